/*
 * Lays out a find-and-replace form in a two-column grid: Find and Replace labels beside editable
 * combo boxes, four action buttons, three titled panels of radio buttons for direction, scope and
 * options, and a Preview button. The class only builds widgets and attaches no listeners, so its
 * buttons do nothing yet; main shows it in a window of its own.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.util.View;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SearchReplace extends JPanel {
	private JButton jButton2;
	private JRadioButton jRadioButton1;
	private JLabel jLabel1;
	private JPanel jPanel3;
	private JLabel jLabel2;
	private JRadioButton jRadioButton3;
	private JButton jButton1;
	private JPanel jPanel2;
	private JButton jButton3;
	private JRadioButton jRadioButton8;
	private JRadioButton jRadioButton4;
	private JButton jButton5;
	private JRadioButton jRadioButton7;
	private JRadioButton jRadioButton2;
	private JPanel jPanel1;
	private JRadioButton jRadioButton6;
	private JButton jButton4;
	private JComboBox jComboBox2;
	private JComboBox jComboBox1;
	private JRadioButton jRadioButton5;

	public SearchReplace() {
		initComponents();
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jComboBox1 = new JComboBox();
		jLabel2 = new JLabel();
		jComboBox2 = new JComboBox();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jButton3 = new JButton();
		jButton4 = new JButton();
		jPanel1 = new JPanel();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jPanel2 = new JPanel();
		jRadioButton3 = new JRadioButton();
		jRadioButton4 = new JRadioButton();
		jPanel3 = new JPanel();
		jRadioButton5 = new JRadioButton();
		jRadioButton6 = new JRadioButton();
		jRadioButton7 = new JRadioButton();
		jRadioButton8 = new JRadioButton();
		jButton5 = new JButton();
		// Zero rows lets the grid grow as needed; children fill it left to right in add order, so
		// the twelve components added below make six rows and each label lands beside its combo
		// box.
		setLayout(new GridLayout(0, 2));
		jLabel1.setText("Find:");
		this.add(jLabel1);
		jComboBox1.setEditable(true);
		// GridLayout makes all cells the same size, but this preferred size still counts toward
		// the panel's preferred size, since the layout sizes every cell to the largest child.
		jComboBox1.setPreferredSize(new Dimension(131, 25));
		this.add(jComboBox1);
		jLabel2.setText("Replace:");
		jLabel2.setToolTipText("And replace with...");
		this.add(jLabel2);
		jComboBox2.setEditable(true);
		jComboBox2.setPreferredSize(new Dimension(131, 25));
		this.add(jComboBox2);
		jButton1.setText("Find");
		this.add(jButton1);
		jButton2.setText("Replace");
		// Replace and Replace/Find start disabled, and nothing in this class enables them.
		jButton2.setEnabled(false);
		this.add(jButton2);
		jButton3.setText("Replace/Find");
		jButton3.setEnabled(false);
		this.add(jButton3);
		jButton4.setText("Replace All");
		this.add(jButton4);
		// Each titled panel keeps JPanel's default FlowLayout and fills one grid cell.
		jPanel1.setBorder(new TitledBorder("Direction"));
		jRadioButton1.setText("Foreward");
		jPanel1.add(jRadioButton1);
		jRadioButton2.setText("Backward");
		jPanel1.add(jRadioButton2);
		this.add(jPanel1);
		jPanel2.setBorder(new TitledBorder("Scope"));
		jRadioButton3.setText("All");
		jPanel2.add(jRadioButton3);
		jRadioButton4.setText("Selected lines");
		jPanel2.add(jRadioButton4);
		this.add(jPanel2);
		jPanel3.setBorder(new TitledBorder("Options"));
		jRadioButton5.setText("Case Sensitive");
		jPanel3.add(jRadioButton5);
		jRadioButton6.setText("Wrap Search");
		jPanel3.add(jRadioButton6);
		jRadioButton7.setText("Whole Word");
		jPanel3.add(jRadioButton7);
		jRadioButton8.setText("Incremental");
		jPanel3.add(jRadioButton8);
		this.add(jPanel3);
		jButton5.setText("Preview");
		this.add(jButton5);
	}
	
	public static void main(String args[]) {
		View.asApplication("", new SearchReplace());
	}

}
