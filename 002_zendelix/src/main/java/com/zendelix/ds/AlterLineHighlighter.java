package com.zendelix.ds;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

/**
 * Follows the caret of a text area and tells the listener its line and
 * position (both counted from 1) as the new value of a "line" property change.
 */
public class AlterLineHighlighter implements CaretListener {

    /** Line and position of the caret. */
    public static class LineData {
        public int line;
        public int position;

        public LineData(int line, int position) {
            this.line = line;
            this.position = position;
        }
    }

    PropertyChangeListener listener;
    LineData last;

    public AlterLineHighlighter(PropertyChangeListener listener) {
        this.listener = listener;
    }

    public void caretUpdate(CaretEvent e) {
        JTextArea text = (JTextArea) e.getSource();
        try {
            int line = text.getLineOfOffset(e.getDot());
            LineData data = new LineData(line + 1, e.getDot() - text.getLineStartOffset(line) + 1);
            listener.propertyChange(new PropertyChangeEvent(text, "line", last, data));
            last = data;
        } catch (BadLocationException ble) {
            // the caret is outside the document while it changes
        }
    }
}
