package com.zendelix.ds.opengl;

import javax.swing.JPanel;

/**
 * Holds the place of a component that comes later (the GL panel) and is removed when it does.
 */
public class RemoveablePanel extends JPanel {
}
