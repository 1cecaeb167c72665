/*
 * ImageIcon subclass built from a string given as its only argument.
 */
package com.zendelix.ds.layout;

import javax.swing.ImageIcon;

public class WrapIcon extends ImageIcon {
    public WrapIcon(String url) {
	url.indexOf("://");
    }
}
