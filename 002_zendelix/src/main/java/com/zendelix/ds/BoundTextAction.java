package com.zendelix.ds;

import com.zendelix.ds.content.Content;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Runs the action a text component has bound under a key of its action map
 * ("Undo" and "Redo" of AlterUndoRedo, "delete-next", "select-all" ...), so a
 * button or menu item does what the key does in the text.
 */
public class BoundTextAction extends TextAction {
    String key;

    /**
     * @param name the text key of the action's name
     * @param key the key in the text component's action map
     */
    public BoundTextAction(String name, String key) {
        super(name);
        this.key = key;
        putValue(Action.NAME, Content.getString(name));
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent text = getTextComponent(e);
        if (text != null) {
            Action bound = text.getActionMap().get(key);
            if (bound != null) {
                bound.actionPerformed(new ActionEvent(text, e.getID(), key));
            }
            text.requestFocusInWindow();
        }
    }
}
