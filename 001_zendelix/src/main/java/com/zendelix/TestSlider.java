/*
 * Shows a default slider that moves one step per mouse-wheel event: positive rotation raises the
 * value, and zero or negative rotation lowers it.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

public class TestSlider {
	static javax.swing.JSlider slider;
	public static void main(String[] args) {
		slider= new javax.swing.JSlider();
		slider.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
			public void mouseWheelMoved(java.awt.event.MouseWheelEvent e) {
				if(e.getWheelRotation()>0) {
					slider.setValue(slider.getValue()+1);
				} else {
					slider.setValue(slider.getValue()-1);
				}
			}
		});
		View.asApplication("Scrollable Slider", slider);
	}
}
