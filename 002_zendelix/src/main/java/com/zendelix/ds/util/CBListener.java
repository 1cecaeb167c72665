package com.zendelix.ds.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Mouse listener of a MovableGlassPane: marks the point on the glass pane and passes each
 * event on to the component that lies under it in the content pane. With a button, the
 * point is only marked while the button is selected.
 */
public class CBListener implements MouseListener, MouseMotionListener {
	private AbstractButton button;
	private MovableGlassPane glassPane;
	private Container contentPane;

	public CBListener(AbstractButton button, MovableGlassPane glassPane, Container contentPane) {
		this.button = button;
		this.glassPane = glassPane;
		this.contentPane = contentPane;
	}

	public void mouseMoved(MouseEvent e) {
		redispatchMouseEvent(e, false);
	}

	public void mouseDragged(MouseEvent e) {
		redispatchMouseEvent(e, true);
	}

	public void mouseClicked(MouseEvent e) {
		redispatchMouseEvent(e, false);
	}

	public void mouseEntered(MouseEvent e) {
		redispatchMouseEvent(e, false);
	}

	public void mouseExited(MouseEvent e) {
		redispatchMouseEvent(e, false);
	}

	public void mousePressed(MouseEvent e) {
		redispatchMouseEvent(e, false);
	}

	public void mouseReleased(MouseEvent e) {
		redispatchMouseEvent(e, true);
	}

	private void redispatchMouseEvent(MouseEvent e, boolean repaint) {
		Point glassPanePoint = e.getPoint();
		Point containerPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, contentPane);

		if(containerPoint.y >= 0) {
			Component component = SwingUtilities.getDeepestComponentAt(contentPane, containerPoint.x, containerPoint.y);

			if(component!=null) {
				Point componentPoint = SwingUtilities.convertPoint(glassPane, glassPanePoint, component);
				component.dispatchEvent(new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiersEx(),
					componentPoint.x, componentPoint.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
			}
		}

		if(button==null || button.isSelected()) {
			glassPane.setPoint(glassPanePoint);
		}

		if(repaint || button==null) {
			glassPane.repaint();
		}
	}
}
