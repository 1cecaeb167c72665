package com.zendelix.ds;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs may carry a close button. With the first tab locked, the first
 * tab added has none and stays.
 */
public class DSTabbedPane extends JTabbedPane {
	private boolean closable, firstTabLocked;

	public DSTabbedPane() {
		this(false);
	}

	public DSTabbedPane(boolean closable) {
		this.closable = closable;
	}

	public void setFirstTabLocked(boolean firstTabLocked) {
		this.firstTabLocked = firstTabLocked;
	}

	public boolean isFirstTabLocked() {
		return firstTabLocked;
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);

		if(closable && !(firstTabLocked && index==0)) {
			setTabComponentAt(index, new CloseTab(component));
		}
	}

	private class CloseTab extends JPanel {
		CloseTab(final Component component) {
			super(new FlowLayout(FlowLayout.LEFT, 2, 0));
			setOpaque(false);

			add(new JLabel() {
				public String getText() {
					int i = indexOfComponent(component);
					return i==-1 ? "" : getTitleAt(i);
				}
			});

			JButton close = new JButton("x");
			close.setMargin(new Insets(0, 2, 0, 2));
			close.setFocusable(false);
			close.setToolTipText("Close");
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DSTabbedPane.this.remove(component);
				}
			});
			add(close);
		}
	}
}
