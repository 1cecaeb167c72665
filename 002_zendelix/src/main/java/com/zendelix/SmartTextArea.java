package com.zendelix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * A SmartTextArea gives you a JTextArea with a resizable line number panel. It
 * also tracks the current line number and column number of the caret in a
 * Point.
 * 
 * The component also provides methods for setting the text and getting the text.
 * To access the JTextArea component, you use getAccessibleTextComponent.
 */
public class SmartTextArea extends JPanel {
	/**
	 * The scroller provides scrolling.
	 */
	private JScrollPane scroller;
	
	/**
	 * The text component holding the lines.
	 */
	private JTextArea accessibleTextComponent;

	/**
	 * The numberPane displays the row numbers.
	 */
	private NumberPane numberPane;
	
	/**
	 * The contentPane holds the number pane and the text component.
	 */
	private JPanel contentPane = new JPanel(new BorderLayout());
	
	/**
	 * The rootPane holds the scroller.
	 */
	private JPanel rootPane;
	
	/* Keep track of the caret position. First component is row number, second is the column number. */
	private Point caretPosition;

	public SmartTextArea() {
		scroller = new JScrollPane(contentPane);	
		accessibleTextComponent = new JTextArea();
		// Must come after the text area is created, because the NumberPane constructor registers
		// listeners on it.
		numberPane = new NumberPane();
		rootPane = this;
		caretPosition = new Point();	
		
		// Uses super because this class's setLayout drops every call. GridLayout(1,1) makes the
		// scroller fill the panel.
		super.setLayout(new GridLayout(1,1));
		contentPane.add(accessibleTextComponent, BorderLayout.CENTER);
		contentPane.add(numberPane, BorderLayout.WEST);
		rootPane.add(scroller);		
	}

	/**
	 * Updates point with caret information.
	 * @param caretReports
	 */
	public SmartTextArea(Point caretReports) {
		this();
		// Replaces the default Point, so caret updates land in the caller's object. caretUpdate
		// reads this field at every event.
		caretPosition = caretReports;
	}

	public SmartTextArea(String text) {
		this();
		setText(text);
	}

	public JTextArea getAccessibleTextComponent() {
		return accessibleTextComponent;
	}
	
	@Override
	public void setLayout(LayoutManager lm) {
		/* The layout is fixed in the constructor. */
	}

	public String getText() {
		return accessibleTextComponent.getText();
	}

	public void setText(String text) {
		accessibleTextComponent.setText(text);
	}
	
	public int getRowCount() {
		return accessibleTextComponent.getRows();
	}

	/**
	 * This class displays the number panel.
	 */
	public class NumberPane extends JPanel implements MouseListener,CaretListener,  DocumentListener {
		private int width = 20;
		private int lineCount = 0;
		private int d_height = 0;

		private Color foregroundColor;
		private Color backgroundColor;

		private Color defaultForegroundColor = new Color(128,0,0);
		private Color defaultBackgroundColor = null;

		private Point selectionIndicater;

		private int selection = -1;

		public NumberPane() {
			this.foregroundColor = defaultForegroundColor;
			// A height of -1 lets BorderLayout.WEST stretch the pane vertically, so only the width
			// is used.
			setPreferredSize(new Dimension(width,-1));
			super.addMouseListener(this);
			accessibleTextComponent.getDocument().addDocumentListener(this);
			accessibleTextComponent.addCaretListener(this);
		}

		public void insertUpdate(DocumentEvent de) {
			super.repaint();
		}

		public void removeUpdate(DocumentEvent de) {
			super.repaint();
		}

		public void changedUpdate(DocumentEvent de) {
			super.repaint();
		}

		public void mouseClicked(MouseEvent me) {

		}

		public void mouseEntered(MouseEvent me) {

		}

		public void mouseExited(MouseEvent me) {

		}


		public void mousePressed(MouseEvent me) {
			if(SwingUtilities.isLeftMouseButton(me)) {
				selection = me.getY()/d_height;
				if(selection >= 0 && selection < lineCount) {
					select(selection);
					selection = -1;
				}
			}
		}

		public void mouseReleased(MouseEvent me) {

		}

		public void caretUpdate(CaretEvent ce) {
			int l,c;
			try {
				l=accessibleTextComponent.getLineOfOffset(ce.getDot());
				c=accessibleTextComponent.getLineStartOffset(l);
				// Line becomes one-based for display, while the column stays zero-based from the
				// line start. For example, dot 12 on a line starting at 10 gives column 2.
				l++;
				c=ce.getDot()-c;
				caretPosition.x = l;
				caretPosition.y = c;
			} catch (Exception e) {
			}
		}

		public void select(int i) {
			try {
				int s1,s2;
				s1=accessibleTextComponent.getLineStartOffset(i);
				s2=accessibleTextComponent.getLineEndOffset(i);
				// Selects from the line start to the line end offset, which includes the line's
				// newline except on the last line.
				accessibleTextComponent.setCaretPosition(s1);
				accessibleTextComponent.moveCaretPosition(s2);
			} catch (Exception r) {
				System.out.println(r);
			}
		}

		public void paint(Graphics g) {
			super.paint(g);

			Color old = g.getColor();
			g.setColor(foregroundColor);
			// lineCount and d_height are refreshed only here and are read by mousePressed.
			lineCount = accessibleTextComponent.getLineCount();
			FontMetrics fm = accessibleTextComponent.getFontMetrics(accessibleTextComponent.getFont());
			d_height = fm.getHeight();
			int pwidth = fm.stringWidth(""+(lineCount+1))+4;
			// Grows by 10 once the widest number plus 4px padding reaches the width, and shrinks
			// only with more than 10px spare, so the width does not flip back and forth. For
			// example, 99 lines give "100" at 7px per digit, so 25, and 20 becomes 30.
			if(pwidth - width >= 0) {
				width += 10;
				setPreferredSize(new Dimension(width, -1));
			} else if (pwidth - width < -10) {
				width -= 10;
				setPreferredSize(new Dimension(width,-1));
			}
			for(int i = 0; i < lineCount; i++) {
				// The baseline sits 4px above the bottom of each line's slot.
				g.drawString(""+(i+1), 2, i*d_height+d_height-4);
			}
			g.setColor(old);
		}
	}

	/**
	 * Test main.
	 * @param args Arguments
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.getContentPane().setLayout(new GridLayout(1,1));
		f.getContentPane().add( new SmartTextArea());
		f.setSize(400,400);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
