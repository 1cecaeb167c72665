/*
 * A toolbar action that sets the fill color of the LCDTestRenderer behind a Darkstar and repaints
 * it. Given a color, it is a fixed preset named by its hex code. Given none, it becomes a "+"
 * button that asks for a color with JColorChooser on every use and remembers the last pick.
 */
package com.zendelix.colorspace.screen;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;

public class ColorAction extends AbstractAction {

    Darkstar ds;

    Color color;
    boolean customColor;
    public ColorAction(Darkstar ds) {
        this(ds, null);
    }
    public ColorAction(Darkstar ds, Color color) {
        this.ds = ds;
        this.color = color;
        // A null color marks the custom button: black is its starting color and icon until the
        // user picks one.
        if(color == null) {
            this.color = color = Color.BLACK;
            customColor = true;
            putValue(AbstractAction.NAME,"+");
        } else {
            customColor = false;
            putValue(AbstractAction.NAME, View.colorAsHex(color));
        }
        putValue(AbstractAction.SMALL_ICON, new ColorIcon(color));
    }
    public void actionPerformed(ActionEvent e) {

        // The renderer is checked on every use because it can be swapped after the action is
        // built. Any other renderer only gets a warning and nothing is painted.
        if(ds.getRenderer() instanceof LCDTestRenderer) {

            LCDTestRenderer r = (LCDTestRenderer)ds.getRenderer();

            if(customColor) {
                // The dialog always opens on black, not on the last choice. Cancel returns null
                // and keeps the previous color, and the icon is rebuilt either way.
                Color newColor = JColorChooser.showDialog(ds.getRootPane(), Content.getString("color"), Color.BLACK);
                if(newColor != null)
                  color = newColor;


                putValue(AbstractAction.SMALL_ICON,new ColorIcon(color));
            }


            r.setColor(color);
            ds.repaint();
        } else {
            Console.warn(this,"wrong renderer");
        }
    }
}
