/*
 * Offers word completion for a text area. Lines read from a text resource become items in a popup
 * menu, which Ctrl+Space opens at the caret. Choosing an item inserts its text plus a space at the
 * caret. The instance is both the key listener that opens the popup and the action listener of
 * every item, so the text area given to the constructor is the one target of both.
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

public class AlterAutocomplete implements KeyListener, ActionListener {
    JTextArea text;
    int caretPosition;
    JPopupMenu autoCompleteMenu, attributes;

    KeyListener tmp;

    /**
     * Loads AutoComplete.text from this class's package; a missing resource yields null, which the
     * second constructor handles.
     */
    public AlterAutocomplete(JTextArea current) throws ClassNotFoundException {
        this(current, AlterAutocomplete.class.getResourceAsStream("AutoComplete.text"));
    }

    public AlterAutocomplete(JTextArea current, InputStream is) {
        this.text = current;

        autoCompleteMenu = new JPopupMenu();
        attributes = new JPopupMenu();

        InputStream text =
            new BufferedInputStream(is);

        // With no stream, only the placeholder item below is added. Lines are decoded with the
        // platform default charset.
        if (is != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            boolean afterSeparator = false;

            try {
                while ((line = br.readLine()) != null) {
                    // From the "###" line onward, that line included, items go into the attributes
                    // menu instead of the autocomplete menu.
                    if (line.equals("###"))
                        afterSeparator = true;

                    JMenuItem item = new JMenuItem(line);
                    item.addActionListener(this);

                    if (afterSeparator)
                        attributes.add(item);
                    else
                        autoCompleteMenu.add(item);
                }
            } catch (IOException e) {
                Console.warn(this, e);
            }
        }

        // The UI listener is added only when real entries exist; it restyles the popup after a
        // look-and-feel change, since the popup is not in the text area's component tree.
        if (autoCompleteMenu.getComponentCount() == 0)
            autoCompleteMenu.add(new JMenuItem("No auto complete available"));
        else
            current.addPropertyChangeListener("UI",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        SwingUtilities.updateComponentTreeUI(autoCompleteMenu);
                    }
                });
    }

    private JPopupMenu updatedPopup() {
        return autoCompleteMenu;
    }

    public void actionPerformed(ActionEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();

        String data = item.getText() + " ";

        // Inserts at the caret as it stands when the item is chosen: picking "table" with the
        // caret at 5 puts "table " at offsets 5 to 10.
        text.insert(data, text.getCaretPosition());

        Console.info(this, e);
    }

    public void keyPressed(KeyEvent e) {
        // getModifiersEx must equal CTRL_DOWN_MASK exactly, so Ctrl+Shift+Space does not open the
        // popup.
        if (e.getKeyCode() == KeyEvent.VK_SPACE &&
            e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
            // show the popup...
            caretPosition = text.getCaretPosition();

            autoCompleteMenu = updatedPopup();

            // The magic caret position can be null; the popup then opens at the text area's
            // top-left corner.
            Point pos = text.getCaret().getMagicCaretPosition();

            pos = pos == null ? new Point(0, 0) : pos;
            autoCompleteMenu.show(text, pos.x, pos.y);

        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public JPopupMenu getAutoCompleteMenu() {
        return autoCompleteMenu;
    }
}
