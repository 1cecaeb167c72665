package com.zendelix.ds;

import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * In flux.
 */
public class ApplicationProgressDialog extends JPanel {
	private JLabel label;
	private JPanel p1;
	private JPanel p2;
	private JTextArea console;
	private JProgressBar progress;
	private String parentName;
	
	/**
	 * Instantiates a new application progress dialog.
	 * 
	 * @param parent the parent
	 * @param name the name
	 */
	public ApplicationProgressDialog(final JFrame parent, String name) {
		parentName = name;
		
			p1 = new JPanel();
			label = new JLabel();
			progress = new JProgressBar();
			p2 = new JPanel();
			console = new JTextArea();
			
			//======== this ========
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			
			//======== p1 ========
			{
				// Two rows in one column: the label sits above and the progress bar below.
				p1.setLayout(new GridLayout(2, 1));
				// This is the EmptyBorder from this package, which takes an Insets, not the Swing
				// class.
				p1.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));
				// Minimum and preferred are both 176x60, so the top block asks for the same size
				// either way.
				p1.setMinimumSize(new Dimension(176, 60));
				p1.setPreferredSize(new Dimension(176, 60));
				
				//---- label ----
				label.setText("Processing messages..");
				p1.add(label);
				
				//---- progress ----
				progress.setBorder(new EmptyBorder(new Insets(6, 6, 6, 6)));
				progress.setMaximumSize(new Dimension(100, 30));
				progress.setMinimumSize(new Dimension(10, 30));
				progress.setPreferredSize(new Dimension(158, 10));
				// The bar is indeterminate because no count of work is known; it animates with no
				// value.
				progress.setIndeterminate(true);
				p1.add(progress);
			}
			add(p1);
			
			//======== p2 ========
			{
				p2.setLayout(new BorderLayout());
				
				//---- console ----
				console.setEditable(false);
				// This is fixed sample text; callers replace it through getConsole.
				console.setText("demo@host1.example - ok\n" +
					"demo@host2.example - ok\n" +
					"demo@host3.example - ok\n" +
					"\n" +
					"Done!");
				console.setMargin(new Insets(6, 6, 6, 6));
				p2.add(console, BorderLayout.CENTER);
			}
			add(p2);
	}
	
	/**
	 * Get the console JTextArea object.
	 * 
	 * @return console JTextArea
	 */
	public JTextArea getConsole() {
		return console;
	}
	
	/**
	 * Sets the label of the label text.
	 * 
	 * @param value the new value for the text label
	 */
	public void setLabelText(String value) {
		label.setText(value);
	}
	
	/**
	 * Shows the dialog.
	 */
	public static void showDialog() {
		// HIDE_ON_CLOSE only hides the frame when it is closed; main leaves the frame's default
		// close operation instead.
		View.asApplication("Cases", new ApplicationProgressDialog(null, "Cases"), 440, 280, true).setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	}

	/**
	 * Standalone main for stand alone use case.
	 * 
	 * @param args the arguments.
	 */
	public static void main(String[] args) {
		View.asApplication("Cases", new ApplicationProgressDialog(null, "Cases"),440, 280, true);
	}
}
