/*
 * Hides a set of less important components while the owner is smaller than the preferred size it
 * had at construction, and shows them again once it grows back. Height is compared when
 * verticalAwareness is true, and width otherwise.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

public class AdaptiveLayout extends ComponentAdapter {
    
    /**
     * True unless the system property zendelix.noadaptivelayout is "true".
     */
    static boolean ZENDELIX_ADAPTIVE_LAYOUT = true;
    
    Dimension original;
    Component[] lessImportant;
    boolean verticalAwareness;
     
    static {
        try {
            ZENDELIX_ADAPTIVE_LAYOUT = !Boolean.getBoolean("zendelix.noadaptivelayout");
        } catch(Throwable e) {
            Console.info(AdaptiveLayout.class, e);
        }
    }
        
    public AdaptiveLayout(Component owner, Component[] lessImportant, boolean verticalAwareness) {
        
        // Captured once, so later changes to the owner's preferred size do not move the threshold.
        original = owner.getPreferredSize();
        
        this.lessImportant = lessImportant;
        this.verticalAwareness = verticalAwareness;
        
        owner.addComponentListener(this);
    }
    
    public void componentResized(ComponentEvent e) {
        
        // The event source must be a JComponent, or the cast throws. For example, with an original
        // width of 300, resizing to 280 hides the components and resizing to 300 shows them.
        JComponent c = (JComponent)e.getSource();

        if (verticalAwareness) {
            if (c.getSize().getHeight() < original.getSize().getHeight()) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        } else {
            if (c.getSize().getWidth() < original.getSize().getWidth()) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        }
    }

    /**
     * lessImportant must be non-null; each element is toggled in array order.
     */
    public void setVisible(boolean value) {
        for (int i = 0; i < lessImportant.length; i++) {
            lessImportant[i].setVisible(value);
        }

    }      
    
    public void setVerticalAwareness(boolean verticalAwareness) {
        this.verticalAwareness = verticalAwareness;
    }
    
    public boolean isVerticalAwareness() {
        return (verticalAwareness);
    }
   
}
