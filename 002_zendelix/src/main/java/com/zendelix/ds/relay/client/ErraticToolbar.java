/*
 * Non-floating toolbar holding a single Server button, with this object passed to
 * Do.actionListener as both arguments. Action events are printed to stdout unless they come from
 * the doc, frg or usr toggle buttons. The key listener methods do nothing.
 */
package com.zendelix.ds.relay.client;

import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ErraticToolbar
    extends JToolBar
    implements ActionListener, KeyListener
{
    private Icon iLeft;
    private Icon iRight;
    private Icon iLeftOn;
    private Icon iRightOn;
    private JToggleButton doc;
    private JToggleButton frg;
    private JToggleButton usr;
    private JLabel query;
    private JLabel server;

    public ErraticToolbar(){
        setFloatable(false);
        add(new JButton("Server"));
        Do.actionListener(this, this);
    }

    public void keyPressed(KeyEvent e){
    }

    public void keyReleased(KeyEvent e){
    }

    public void keyTyped(KeyEvent e){
    }

    public void actionPerformed(ActionEvent e){
        if(!(e.getSource().equals(doc) || e.getSource().equals(frg) ||
            e.getSource().equals(usr))){
            System.out.println(e);
        }
    }
}
