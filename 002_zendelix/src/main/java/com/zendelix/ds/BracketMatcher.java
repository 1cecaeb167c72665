package com.zendelix.ds;

import java.awt.Color;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Highlights the bracket beside the caret and the bracket that matches it.
 */
public class BracketMatcher implements CaretListener {

    static final String OPEN = "([{", CLOSE = ")]}";

    Highlighter.HighlightPainter painter =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(0xC0, 0xE0, 0xFF));
    Object[] tags = new Object[0];

    public void caretUpdate(CaretEvent e) {
        JTextComponent text = (JTextComponent) e.getSource();
        for (int i = 0; i < tags.length; i++) {
            text.getHighlighter().removeHighlight(tags[i]);
        }
        tags = new Object[0];

        String s = text.getText();
        int at = e.getDot() - 1;
        if (at < 0 || at >= s.length() || OPEN.indexOf(s.charAt(at)) + CLOSE.indexOf(s.charAt(at)) == -2) {
            at = e.getDot();
        }
        int match = match(s, at);
        if (match < 0) {
            return;
        }
        try {
            tags = new Object[] {
                text.getHighlighter().addHighlight(at, at + 1, painter),
                text.getHighlighter().addHighlight(match, match + 1, painter) };
        } catch (BadLocationException ble) {
            // the text changed under the caret
        }
    }

    /**
     * @return the index of the bracket that matches the one at <code>at</code>,
     *         -1 if there is no bracket at <code>at</code> or no match
     */
    public static int match(String s, int at) {
        if (at < 0 || at >= s.length()) {
            return -1;
        }
        char c = s.charAt(at);
        int kind = OPEN.indexOf(c), step = 1;
        if (kind == -1) {
            kind = CLOSE.indexOf(c);
            step = -1;
            if (kind == -1) {
                return -1;
            }
        }
        int depth = 0;
        for (int i = at; i >= 0 && i < s.length(); i += step) {
            if (s.charAt(i) == OPEN.charAt(kind)) {
                depth += step;
            } else if (s.charAt(i) == CLOSE.charAt(kind)) {
                depth -= step;
            }
            if (depth == 0) {
                return i;
            }
        }
        return -1;
    }
}
