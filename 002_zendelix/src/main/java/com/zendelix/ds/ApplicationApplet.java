package com.zendelix.ds;

import javax.swing.JApplet;

/**
 * The applet the framework's applets extend: a JApplet whose host gives its parameters and
 * document base.
 */
public class ApplicationApplet extends JApplet {
}
