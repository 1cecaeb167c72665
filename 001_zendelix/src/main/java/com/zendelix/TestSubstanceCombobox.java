/*
 * Shows a panel of three combo boxes holding five, three and three copies of the same string. The
 * default combo model keeps the duplicates as separate items.
 */
package com.zendelix;

import com.zendelix.ds.util.View;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class TestSubstanceCombobox extends JPanel{
	JComboBox cb;
	JComboBox cb2;
	JComboBox cb3;
	
	public TestSubstanceCombobox() {
		add(cb= new JComboBox());
		cb.addItem("dffd");
		cb.addItem("dffd");
		cb.addItem("dffd");
		cb.addItem("dffd");
		cb.addItem("dffd");
		add(cb2= new JComboBox());
		cb2.addItem("dffd");
		cb2.addItem("dffd");
		cb2.addItem("dffd");
		
		add(cb3= new JComboBox());
		cb3.addItem("dffd");
		cb3.addItem("dffd");
		cb3.addItem("dffd");
	}
	
	public static void main(String[] args) {
		View.asApplication("", new TestSubstanceCombobox());
	}
}
