package com.zendelix.ds.layout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**     JSplitPane
 *
 *      <p>
 *      The first added component goes left or top, later ones right or bottom.
 *
 */
public class WrapSplitPane extends JSplitPane {
    int count = 0;
    String orientation = "vertical";

    public void setOrientation(String newOrientation) {
	// An empty string keeps the current orientation, and null throws.
	if (!newOrientation.equals("")) {
	    orientation = newOrientation;
	    // "vertical" means a vertical divider, so it maps to HORIZONTAL_SPLIT with left and right
	    // components. Any other non-empty value maps to VERTICAL_SPLIT.
	    setOrientation(orientation.equals("vertical") ? HORIZONTAL_SPLIT : VERTICAL_SPLIT);
	}
    }

    public void add(JComponent x) {
	if (orientation.equals("vertical")) {
	    // The first add fills left or top. Every later add replaces right or bottom, so only the
	    // last one stays.
	    if (count == 0)
		setLeftComponent(x);
	    else setRightComponent(x);
	    count++;
	} else {
	    if (count == 0)
		setTopComponent(x);
	    else setBottomComponent(x);
	    count++;
	}
    }
}
