/*
 * Builds a screen-check window around a Darkstar surface whose LCDTestRenderer fills the view with
 * one color. A toolbar picks that color and toggles split and gradient modes, with menus above and
 * a status bar below. Each toolbar control wraps an action that holds the surface's Darkstar. The
 * action changes the renderer's fields and repaints, so the renderer is the only state the
 * controls share. The component fields and getters stay null until create() has run.
 */
package com.zendelix.colorspace.screen;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.menu.MenuFile;
import com.zendelix.ds.menu.MenuHelp;
import com.zendelix.ds.menu.MenuView;
import com.zendelix.ds.render2d.Effects2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * A simple Darkstar surface whose renderer fills the screen with the selected color,
 * optionally split in two colors or drawn as a gradient.
 */
public class LCDTest extends Application {
    private StatusBar status;

    private static final String NAME = "Screen Check";
    private static final String VERSION = "1.1";
    private static final String BUILD = "2010.04";

    private JMenuBar menubar;
    private MenuHelp help;
    private MenuView view;

    private Effects2D surface;

    private JToolBar toolbar;
    private JCheckBox split;
    private JCheckBox gradient;
    private JCheckBox info;


    /**
     * Requests a window of 640+96 by 480+24, which is 736x504, and shows it at once.
     */
    public LCDTest(String[] args) {
        super(NAME, "Examplesoft", "http://installer.vendor.example",args, new Dimension(640+96,480+24));
        showApplication();
    }
    public void create() {

        // application version
        setVersion(VERSION);
        setBuild(BUILD);

        getApplicationFrame().getContentPane().setLayout(new BorderLayout());

        // The status bar (south), the surface (center) and the toolbar (north) share one
        // BorderLayout, so each region holds a single component.
        getApplicationFrame().getContentPane().add(status = new StatusBar(), BorderLayout.SOUTH);

        // application menu
        menubar = new JMenuBar();
        menubar.add(new MenuFile(this));
        menubar.add(view = new MenuView(this, false));
        menubar.add(help = new MenuHelp(this));
        getApplicationFrame().setJMenuBar(menubar);

        getApplicationFrame().getContentPane().add(surface = new Effects2D(), BorderLayout.CENTER);
        LCDTestRenderer r;
        // The actions look the renderer up on every click, so whatever renderer is installed on
        // this Darkstar at that moment is the one they change.
        surface.getDarkstar().setRenderer(r = new LCDTestRenderer());
        // Info graphics start off, so the overlay images are not drawn until this flag is turned
        // on.
        r.setInfoGraphics(false);

        // Create toolbar
        toolbar = new JToolBar();

        // preset colors and a custom color
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar(), Color.BLACK)));
        // The toolbar holds five presets with hex labels and then one custom "+" button that opens
        // a color chooser.
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar(), Color.WHITE)));
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar(), Color.RED)));
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar(), Color.GREEN)));
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar(), Color.BLUE)));
        toolbar.add(new JButton(new ColorAction(surface.getDarkstar())));
        toolbar.addSeparator();

        // special effects paint mode
        toolbar.add(split = new JCheckBox(new PaintAction(surface.getDarkstar(),PaintAction.SPLIT)));
        toolbar.add(gradient = new JCheckBox(new PaintAction(surface.getDarkstar(), PaintAction.GRADIENT)));
        toolbar.add(info = new JCheckBox(new PaintAction(surface.getDarkstar(), PaintAction.INFO)));
        // The info toggle is built but hidden, so only split and gradient can be reached from the
        // toolbar.
        info.setVisible(false);
        // split screen in two colors
        // gradient between the color and a second color
        // informational graphics

        split.setText(Content.getString(PaintAction.SPLIT));
        gradient.setText(Content.getString(PaintAction.GRADIENT));
        info.setText(Content.getString(PaintAction.INFO));
        // The component names equal the PaintAction keys, so each box can be found by its mode
        // name.
        split.setName(PaintAction.SPLIT);
        gradient.setName(PaintAction.GRADIENT);
        info.setName(PaintAction.INFO);

        info.setSelected(true);



        getApplicationFrame().getContentPane().add(toolbar,BorderLayout.NORTH);
    }



    /**
     * Hides or shows the menu bar and toolbar together, leaving only the surface and status bar.
     * Calling it before create() throws because both fields are still null.
     */
    public void setMenuToolbarVisible(boolean visible) {
        menubar.setVisible(visible);
        toolbar.setVisible(visible);
    }


    /**
     * Puts the given surface in the center of the content pane and makes getSurface return it. It
     * installs no renderer, and the toolbar actions, built around the old surface's Darkstar, keep
     * acting on that Darkstar.
     */
    public void setSurface(Effects2D surface) {
        this.surface = surface;
        getApplicationFrame().getContentPane().add(surface, BorderLayout.CENTER);
    }
    public Effects2D getSurface() {
        return surface;
    }
    public StatusBar getStatusbar() {
        return status;
    }
    public MenuView getMenuView() {
        return view;
    }

    public static void main(String[] args) {
        launch(LCDTest.class, args);
    }

}
