package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Undo/Redo bindings for text areas using <tt>UndoManager</tt>.
 * 
 * @see UndoManager
 */
public class AlterUndoRedo{

  /**
   * Fully equip the given <tt>JTextArea</tt> with undo/redo functionality
   * without buttons.
   * 
   * @see UndoManager
   * 
   * @param text the <tt>JTextArea</tt> to undo/redo
   * @return a new <tt>UndoManager</tt>
   */
  public static UndoManager create(JTextArea text){
    return create(text, null, null);
  }
  
  /**
   * Fully equip the given <tt>JTextArea</tt> with undo/redo functionality
   * 
   * <br><br>
   * Allows custom buttons for undo/redo action. "Undo" and "Redo" ActionMap
   * and InputMap bindings are always created.  If a button is set, it gets the
   * matching action and its enabled state follows the UndoManager.  Button
   * text is removed for cleaner visual.
   * 
   * @see UndoManager
   * 
   * @param text the <tt>JTextArea</tt> to undo/redo
   * @param undoButton a <tt>JButton</tt> to bias for undo.
   * @param redoButton a <tt>JButton</tt> to bias for redo.
   * @return a new <tt>UndoManager</tt>
   */
  public static UndoManager create(JTextArea text, final JButton undoButton, final JButton redoButton){
    
    final UndoManager undo = new UndoManager();
    // A negative limit keeps every edit, so the history grows for the life of the document.
    undo.setLimit(-1);
    
    text.getDocument().addUndoableEditListener(new UndoableEditListener(){

      public void undoableEditHappened(UndoableEditEvent evt){
        // Every document edit is recorded and re-enables the undo button and its action.
        undo.addEdit(evt.getEdit());
        if(undoButton != null){
          if(!undoButton.isEnabled()){
            undoButton.setEnabled(true);
            if(undoButton.getAction() != null){
              undoButton.getAction().setEnabled(true);
            }
          }
        }
      }

    });
    
    // Undo action
    text.getActionMap().put("Undo", new AbstractAction("Undo"){
      public void actionPerformed(ActionEvent evt){
        try{
          // The undo button is disabled only on a press that finds nothing left to undo, not right
          // after the last successful undo.
          if(undo.canUndo()){
            undo.undo();
            if(redoButton != null){
              if(!redoButton.isEnabled()){
                redoButton.setEnabled(true);
                if(redoButton.getAction() != null){
                  redoButton.getAction().setEnabled(true);
                }
              }
            }
          }
          else{
            if(undoButton != null){
              undoButton.setEnabled(false);
              if(undoButton.getAction() != null){
                undoButton.getAction().setEnabled(false);
              }
            }
          }
        }
        catch(CannotUndoException exception){
        }
      }
    });
    
    // The menu shortcut mask is Control on most platforms and Command on macOS.
    text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Undo");
    
    // Redo action
    text.getActionMap().put("Redo", new AbstractAction("Redo"){
      public void actionPerformed(ActionEvent evt){
        try{
          if(undo.canRedo()){
            undo.redo();
            if(undoButton != null){
              if(!undoButton.isEnabled()){
                undoButton.setEnabled(true);
                if(undoButton.getAction() != null){
                  undoButton.getAction().setEnabled(true);
                }
              }
            }        
          }
          else{
            if(redoButton != null){
              redoButton.setEnabled(false);
              if(redoButton.getAction() != null){
                redoButton.getAction().setEnabled(false);
              }
            }
          }
        }
        catch(CannotRedoException exception){
        }
      }
    });
    
    // Redo uses Y with the same mask as undo.
    text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "Redo");

    // Refresh action
    text.getActionMap().put("Update", new AbstractAction("Update"){
      public void actionPerformed(ActionEvent evt){
        Console.info(this, "reload");
      }
    });
    
    
    if(undoButton != null){
      // setAction replaces the button's text, icon and enabled state with those of the action. So
      // the icon and state are cached first and restored after, and the text is cleared to leave
      // the icon only.
      Icon tmp = undoButton.getIcon(); // cache icon
      boolean state = undoButton.isEnabled(); // cache state
      undoButton.setAction(text.getActionMap().get("Undo")); // new action
      undoButton.setText(""); // clean text
      undoButton.setIcon(tmp); // reset icon
      undoButton.setEnabled(state); // reset state
    }
    else{
      // A null button is only logged. The Undo and Redo key bindings still work.
      Console.warn(UndoManager.class, "null undoButton");
    }
    
    if(redoButton != null){
      Icon tmp = redoButton.getIcon(); // cache icon
      boolean state = redoButton.isEnabled(); // cache state
      redoButton.setAction(text.getActionMap().get("Redo")); // new action
      redoButton.setText(""); // clean text
      redoButton.setIcon(tmp); // reset icon
      redoButton.setEnabled(state); // reset state
    }
    else{
      Console.warn(UndoManager.class, "null redoButton");
    }
    
    // Returned so the caller can query or reset the edit history.
    return undo;
  }
}
