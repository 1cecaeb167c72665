/*
 * Offers a "Format" menu of color notations, each item labelled with the notation and red written
 * in it as an example. All eleven items share one ButtonGroup, so choosing one clears the rest and
 * exactly one stays selected, starting with web hex. actionPerformed reports the group's current
 * selection to the Console. The main method puts the menu on a bare test frame.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class FormatMenu extends JMenu implements ActionListener {

    /**
     * Kept as fields so the group can be filled and the default chosen; the user sees the labels,
     * not these names.
     */
    private JRadioButtonMenuItem webHex,
        webRgb,
        webRgbAlpha,
        programmerHex,
        programmerHexRgb,
        programmerHexRgbAlpha,
        programmerRgb,
        programmerRgbAlpha,
        hls,
        hlsAlpha,
        decimal;

    private ButtonGroup group;


    public FormatMenu() {
        super("Format");

        // The \t in the first two labels is a tab character in the menu text. The separators split
        // the items into web, programmer, HLS and decimal blocks.
        add(webHex = new JRadioButtonMenuItem("Web Hex\t - #FF0000"));
        add(webRgb = new JRadioButtonMenuItem("Web RGB\t - rgb(255,0,0)"));
        add(webRgbAlpha = new JRadioButtonMenuItem("Web RGB Alpha - rgba(255,0,0,1)"));
        addSeparator();
        add(programmerHex = new JRadioButtonMenuItem("Programmer Hex - 0xFF0000"));
        add(programmerHexRgb = new JRadioButtonMenuItem("Programmer Hex RGB - 0xFF,00,00"));
        add(programmerHexRgbAlpha = new JRadioButtonMenuItem("Programmer Hex RGB Alpha - 0xFF,00,00,1"));
        add(programmerRgb = new JRadioButtonMenuItem("Programmer RGB - 255,0,0"));
        add(programmerRgbAlpha = new JRadioButtonMenuItem("Programmer RGB Alpha - 255,0,0,1"));
        addSeparator();
        add(hls = new JRadioButtonMenuItem("HLS - hls(100%,0,0)"));
        add(hlsAlpha = new JRadioButtonMenuItem("HLS Alpha - hls(100%,0,0,1)"));
        addSeparator();
        add(decimal = new JRadioButtonMenuItem("Decimal - 255.0.0"));

        // This item is selected before the group exists. ButtonGroup keeps a selected button when
        // it is the first selected one added, so web hex becomes the starting choice.
        webHex.setSelected(true);

        // only one format can be selected at a time
        group = new ButtonGroup();
        // webHex must be the only selected item when it is added; a group that already had a
        // selection would clear it.
        group.add(webHex);
        group.add(webRgb);
        group.add(webRgbAlpha);
        group.add(programmerHex);
        group.add(programmerHexRgb);
        group.add(programmerHexRgbAlpha);
        group.add(programmerRgb);
        group.add(programmerRgbAlpha);
        group.add(hls);
        group.add(hlsAlpha);
        group.add(decimal);
        addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                }
            }
                          );
        addMenuListener(new MenuListener() {
                public void menuCanceled(MenuEvent e) {
                }
                public void menuDeselected(MenuEvent e) {
                }
                public void menuSelected(MenuEvent e) {
                }
            }
                        );


    }

    public void actionPerformed(ActionEvent e) {
        // getSelection is not null here because web hex starts selected, and clicking a selected
        // radio item in a ButtonGroup does not deselect it.
        Console.info(this, group.getSelection().getActionCommand());
    }
    public static void main(String[] args) {
        // The frame exists only to hold the menu bar; validate lays it out again after the bar is
        // added.
        JFrame f = View.asApplication("",new JLabel("test"));

        f.setJMenuBar(new JMenuBar() {{add(new FormatMenu());}});
        f.validate();

    }
}
