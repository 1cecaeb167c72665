package com.zendelix.ds;

import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessControlException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A mouse listener for showing either a Swing JPopupMenu or an AWT PopupMenu.
 * <p>
 * On a press or release that is the popup trigger, the popup is shown in the component where the
 * mouse was clicked, or for an AWT menu in the different parent if one is set.
 */
public class Popup implements MouseListener {
	/**
	 * Only one of menu and awtMenu is set, chosen by the constructor; swing records which.
	 */
	JPopupMenu menu;
	PopupMenu awtMenu;
	boolean swing;
	JComponent differentParent;

	public Popup(JPopupMenu menu) {
		this.menu = menu;
		swing = true;
	}

	public Popup(PopupMenu menu) {
		awtMenu = menu;
		swing = false;
	}

	/**
	 * AWT menus have no Swing UI, so only the Swing menu is updated.
	 */
	public void updateUI() {
		if (swing)
			SwingUtilities.updateComponentTreeUI(menu);
	}

	private void maybeShowPopup(MouseEvent e) {

		// Checked on both press and release because platforms differ on which of the two is the
		// popup trigger.
		if (e.isPopupTrigger()) {
			try {
				// The property value is discarded; a denial is ignored and other exceptions are
				// printed, and the popup is shown either way.
				System.getProperty("zendelix.language");
			} catch (AccessControlException ace) {
			} catch (Exception npe) {
				npe.printStackTrace();
			}
			if (swing) {
				menu.show(e.getComponent(), e.getX(), e.getY());
			} else {
				if (differentParent != null) {
					// The event coordinates are relative to the clicked component and are applied
					// unchanged to differentParent.
					awtMenu.show(differentParent, e.getX(), e.getY());
				} else {
					awtMenu.show(e.getComponent(), e.getX(), e.getY());
				}

			}
		}
	}

	/**
	 * The menu opens at the parent's own position within its container, measured from the parent's
	 * corner; a parent at (30, 40) shows it 30 right and 40 down.
	 */
	public void show(JComponent parent) {
		if (swing)
			menu.show(parent, parent.getX(), parent.getY());
		else
			awtMenu.show(parent, parent.getX(), parent.getY());
	}

	public void show(JComponent parent, int x, int y) {
		if (swing)
			menu.show(parent, x, y);
		else
			awtMenu.show(parent, x, y);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	public void setDifferentParent(JComponent differentParent) {
		this.differentParent = differentParent;
	}

	public JComponent getDifferentParent() {
		return differentParent;
	}

}
