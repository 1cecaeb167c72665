/*
 * Puts a label and a text field in a panel and creates a Binding from the label's text expression
 * to the field's text property, set to update while typing. Then shows the panel as a standalone
 * application window.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

import javax.beans.binding.Binding;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.binding.ParameterKeys;
import javax.swing.binding.TextChangeStrategy;

public class TestBeanBinding {
	public static void main(String[] args) {
		JPanel panel1= new JPanel();
		JLabel l= new JLabel("data");
		JTextField t= new JTextField("dffddf");
		panel1.add(l);
		panel1.add(t);
		Binding b= new Binding(l, "${text}", t, "text");
		b.putParameter(ParameterKeys.TEXT_CHANGE_STRATEGY, TextChangeStrategy.ON_TYPE);
		
		View.asApplication("Bean Binding", panel1);
	}
}
