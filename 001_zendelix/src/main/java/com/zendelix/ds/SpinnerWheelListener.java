/*
 * Mouse-wheel listener that steps an integer spinner by the wheel rotation and stops stepping at
 * the given minimum and maximum.
 */
package com.zendelix.ds;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JSpinner;

public class SpinnerWheelListener implements MouseWheelListener
{
	JSpinner host;
	int max,minimum;

	public SpinnerWheelListener(JSpinner parent, int minimum, int max)
	{
		this.host=parent;
		this.minimum=minimum;
		this.max=max;
	}

	public void mouseWheelMoved(MouseWheelEvent event)
	{
		// The spinner's model must hold Integer values or this cast fails.
		Integer number=(Integer)host.getValue();

		if(number.intValue() >= max && event.getWheelRotation() < 0)
		{
			return;
		}

		if(number.intValue() <= minimum && event.getWheelRotation() > 0)
		{
			return;
		}

		// Rotation is subtracted, so one notch up (rotation -1) turns 5 into 6.
		host.setValue(new Integer(number.intValue()-event.getWheelRotation()));
	}
}
