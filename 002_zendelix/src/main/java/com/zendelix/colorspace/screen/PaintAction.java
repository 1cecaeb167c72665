/*
 * Toggles one display mode of the LCDTestRenderer behind a Darkstar and repaints; the mode is
 * chosen by the type key the action was built with. The same key gives the action's text through
 * Content.getString.
 */
package com.zendelix.colorspace.screen;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PaintAction extends AbstractAction {

    public static String SPLIT = "split";
    public static String GRADIENT = "gradient";
    public static String INFO = "info";

    private String type;
    private Darkstar ds;

    public PaintAction(Darkstar ds, String type) {
        this.ds = ds;
        this.type = type;
        putValue(AbstractAction.NAME,Content.getString(type));
    }

    public void actionPerformed(ActionEvent e) {
        if(ds.getRenderer() instanceof LCDTestRenderer) {
            LCDTestRenderer r = (LCDTestRenderer)ds.getRenderer();
            // Flips the renderer flag without reading the checkbox. The split and gradient boxes
            // match their modes only because both start unselected and false.
            if(type.equals(SPLIT)) {
                r.setSplit(!r.isSplit());
            } else if (type.equals(GRADIENT)) {
                r.setGradient(!r.isGradient());

            } else if (type.equals(INFO)) {
                r.setInfoGraphics(!r.isInfoGraphics());
            } else {
                // An unknown type is only logged, and the repaint below still runs.
                Console.warn(this, "unknown: "+type);
            }
            ds.repaint();
        } else {
            Console.warn(this,"wrong renderer");
        }
    }
}
