/*
 * Non-modal dialog owned by a frame and centred on it, sized either explicitly or 100 pixels
 * smaller than the parent in each dimension.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal {@link JDialog} sized relative to its parent frame and centered
 * on it.
 */
public class ApplicationDialog extends JDialog{

    private String dialogName;

    private Image logo;

    private Image background;

    private ApplicationDialog self = this;

    public ApplicationDialog(JFrame parent, String name){
        // Reads the parent's size, so the parent must not be null; an 800x600 parent gives a
        // 700x500 dialog.
        this(parent, name, parent.getWidth() - 100, parent.getHeight() - 100);
    }

    public ApplicationDialog(JFrame parent, String name, int width, int height){
        super(parent, name, false);
        addWindowListener(new WindowAdapter(){
            public void windowClosed(WindowEvent arg0){
            }
        });
        setSize(width, height);
        // With a null parent, as in main, the dialog is centred on the screen.
        setLocationRelativeTo(parent);
    }

    private JPanel createTopPane(){
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pane.add(new JLabel("<html><body text=black><b>" + dialogName, JLabel.LEFT),
                BorderLayout.CENTER);
        return pane;
    }

    protected void finalize() throws Throwable{
        // Reports finalization to the Console before the superclass finalization runs.
        Console.finalizeEvent(this);
        super.finalize();
    }

    public static void main(String[] args){
        new ApplicationDialog(null, "WhatEver", 400, 300).setVisible(true);
    }
}
