package com.zendelix.ds;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTextArea;

/**
 * Mouse wheel sizing of a JTextArea font.
 * Calls setFont on the text area in relation to mouse wheel events when assigned with the 
 * {@link JTextArea#addMouseWheelListener(MouseWheelListener)} method.
 * Sizing is relative to the current font.
 */
public class MouseWheelTextSizer implements MouseWheelListener {
    JTextArea text;
    public MouseWheelTextSizer(JTextArea host) {
        text = host;
    }
    /**
     * Calls JTextArea.setFont when a MouseWheelEvent occurs and only Ctrl is pressed at the same time.
     * Up makes the font one point bigger, down one point smaller; the event is then consumed.
     * <p>
     * At size 1 no more down movement is done.
     * 
     * @param e
     *            MouseWheelEvent when Ctrl is down
     * @see java.awt.event.MouseWheelEvent
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        int notches = e.getWheelRotation();
        // Exact equality means Ctrl alone; with Shift also held the event passes through
        // unconsumed.
        if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
            // One point per event whatever the notch count, e.g. 12 becomes 13.
            if (notches < 0) {
                Font larger = text.getFont().deriveFont(Font.PLAIN, text.getFont().getSize() + 1);
                text.setFont(larger);
            } else {
                // Returns before consume, so at size 1 a downward event is left for other
                // listeners.
                if (text.getFont().getSize() <= 1) {
                    return;
                }
                Font smaller = text.getFont().deriveFont(Font.PLAIN, text.getFont().getSize() - 1);
                text.setFont(smaller);
            }
            e.consume();
        }
    }
}
