package com.zendelix.ds;

import javax.swing.JPanel;

/**
 * Base of the framework's form panels.
 */
public class JPanelBase extends JPanel {
}
