package com.zendelix.ds;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out in one column, top to bottom, each at its preferred height
 * and the full width of the container.
 */
public class ColumnLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Dimension size = new Dimension(0, 0);
		Component[] components = parent.getComponents();

		for(int i=0; i<components.length; i++) {
			if(components[i].isVisible()) {
				Dimension d = components[i].getPreferredSize();
				size.width = Math.max(size.width, d.width);
				size.height += d.height;
			}
		}

		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		Component[] components = parent.getComponents();

		for(int i=0; i<components.length; i++) {
			if(components[i].isVisible()) {
				int height = components[i].getPreferredSize().height;
				components[i].setBounds(insets.left, y, width, height);
				y += height;
			}
		}
	}
}
