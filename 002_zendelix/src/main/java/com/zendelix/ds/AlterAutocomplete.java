/*
 * Offers word completion in a text area. The completions come from a text resource, one popup item
 * per line. Pressing exactly Ctrl+Space shows the popup at the caret, and choosing an item inserts
 * its text plus a trailing space at the current caret.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class AlterAutocomplete implements ActionListener,
        KeyListener {

    JTextArea text;
    int caretPosition;
    JPopupMenu autoCompleteMenu;
    JPopupMenu attributes;
    KeyListener  tmp;

    public AlterAutocomplete(JTextArea current) {
        // Reads the list from the AutoComplete.text resource beside this class; if no such
        // resource exists the stream is null and only a placeholder item appears.
        this(current, AlterAutocomplete.class.getResourceAsStream("AutoComplete.text"));
    }

    public AlterAutocomplete(JTextArea current, InputStream is) {
        text = current;

        autoCompleteMenu = new JPopupMenu();
        attributes = new JPopupMenu();

        BufferedInputStream text = new BufferedInputStream(is);
        if (is!=null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String newLine = null;
            JMenuItem item = null;
            boolean afterSeparator = false;
            try {
                while ( (newLine=br.readLine()) != null ) {
                    // The flag is set before the item is built, so the "###" line itself and every
                    // line after it go to attributes rather than to the completion popup.
                    if (newLine.equals("###")) {
                        afterSeparator = true;
                    }
                    item = new JMenuItem(newLine);
                    item.addActionListener(this);
                    if (afterSeparator)
                        attributes.add(item);
                    else
                        autoCompleteMenu.add(item);
                }
            } catch (IOException ioe) {
                Console.warn(this,ioe);
            }
        }

        // The placeholder item has no listener, so picking it inserts nothing. The UI listener is
        // added only for a real list; it refreshes the popup's look and feel, since a popup that
        // is not showing is not in the text area's component tree.
        if (autoCompleteMenu.getComponentCount()==0) {
            autoCompleteMenu.add(new JMenuItem("No auto complete available"));
        } else {
            // respond to UI change
            current.addPropertyChangeListener("UI", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    SwingUtilities.updateComponentTreeUI(autoCompleteMenu);
                }
            });
        }
    }    

    private JPopupMenu updatedPopup() {
        // always the same menu for now
        return autoCompleteMenu;
    }

    public void keyReleased(KeyEvent e) {
        // do nothing
    }
    public void keyTyped(KeyEvent e) {
                
        // do nothing
    }

    public void actionPerformed(ActionEvent evt) {
        JMenuItem mi = (JMenuItem) evt.getSource();
        String newValue = mi.getText() + " ";
        
        // Inserts at the caret as it is when the item is chosen: picking "public" with the caret
        // at offset 5 puts "public " at offset 5.
        text.insert(newValue, text.getCaretPosition());

        Console.info(this,evt);
    }

    public void keyPressed(KeyEvent e) {
        
        if (e.getKeyCode()==KeyEvent.VK_SPACE &&
                e.getModifiersEx()==java.awt.event.KeyEvent.CTRL_DOWN_MASK) {
            caretPosition = text.getCaretPosition();

            // display menu
            autoCompleteMenu = updatedPopup();
            
            // The magic caret position can be null, in which case the popup opens at the text
            // area's top-left corner.
            Point p = text.getCaret().getMagicCaretPosition();
            
            // open next to caret
            if (p==null) p = new Point(0,0);
            autoCompleteMenu.show(text, p.x, p.y);
        } 
    }

    public JPopupMenu getAutoCompleteMenu() {
        return autoCompleteMenu;
    }
}
