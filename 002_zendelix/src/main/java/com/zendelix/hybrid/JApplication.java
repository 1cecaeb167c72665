package com.zendelix.hybrid;

import com.zendelix.ds.layout.jxml.Assembly;

import java.awt.PopupMenu;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.w3c.dom.Document;

/**
 * The application hosting an assembly, as its components see it.
 */
public interface JApplication
{

    public JFrame getApplicationFrame();

    public Document getApplicationDescriptor();

    public Assembly getAssembly();

    public JComponent getComponentById(String id);

    public void displayTrayMessage(String message, int type);

    public boolean isTrayMenuAvailable();

    public PopupMenu getTrayMenu();

}
