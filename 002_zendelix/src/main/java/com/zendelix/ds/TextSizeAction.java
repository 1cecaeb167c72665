package com.zendelix.ds;

import com.zendelix.ds.content.Content;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Makes the text of the text component one point larger or smaller, or
 * gives it back the font it had before the first change.
 */
public class TextSizeAction extends TextAction {
    static final String DEFAULT_FONT = "default-font";
    int step;

    /**
     * @param name the text key of the action's name
     * @param step points to add to the size, 0 for the font it had at first
     */
    public TextSizeAction(String name, int step) {
        super(name);
        this.step = step;
        putValue(Action.NAME, Content.getString(name));
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent text = getTextComponent(e);
        if (text == null) {
            return;
        }
        Font font = text.getFont();
        if (text.getClientProperty(DEFAULT_FONT) == null) {
            text.putClientProperty(DEFAULT_FONT, font);
        }
        if (step == 0) {
            text.setFont((Font) text.getClientProperty(DEFAULT_FONT));
        } else if (font.getSize() + step >= 1) {
            text.setFont(font.deriveFont(Font.PLAIN, font.getSize() + step));
        }
        text.requestFocusInWindow();
    }
}
