/*
 * Panel that tiles four GLCanvas instances in a 2 by 2 grid, each with its own timer, native calls
 * and popup.
 */
package com.zendelix.ds.opengl;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Quad extends JPanel {
    
    public GLCanvas topLeft;
    
    public GLCanvas bottomLeft;
    
    public GLCanvas topRight;
    
    public GLCanvas bottomRight;
    
    private Color borderColor = new Color(56, 56, 56);
    
    public Quad() {
        
        // Two rows, two columns and 2 px gaps, through which the dark background shows as
        // dividers.
        setLayout(new GridLayout(2, 2, 2, 2));
        
        setBackground(borderColor);
        
        setBorder(BorderFactory.createLineBorder(borderColor));
                
        topLeft = new GLCanvas();
        
        topRight = new GLCanvas();

        bottomLeft = new GLCanvas();
        
        bottomRight = new GLCanvas();
        
        // GridLayout fills row by row, so this order puts topRight beside topLeft and the bottom
        // pair on the second row.
        add(topLeft);

        add(topRight);
        
        add(bottomLeft);
        
        add(bottomRight);
        
    }

}
