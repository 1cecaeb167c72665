/*
 * Combines a JTextArea with a line-number gutter, and puts both in one panel inside a scroll pane
 * so the numbers scroll with the text. The nested NumberPane registers itself on the text area's
 * document and caret. Document changes trigger a repaint. Caret moves write the 1-based line and
 * 0-based column into the shared caretPosition Point. A left press on the gutter selects that
 * line. Painting recomputes the line count and line height that mouse handling later relies on,
 * and widens or narrows the gutter in steps of 10 pixels.
 */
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

public class SmartTextArea extends JPanel {

	private JTextArea accessibleTextComponent;

	private NumberPane numberPane;

	private JScrollPane scroller;

	private JPanel rootPane;

	private JPanel contentPane;
	/**
	 * NumberPane writes this on every caret move: x is the 1-based line and y is the column offset
	 * from that line's start.
	 */
	private Point caretPosition;
	
	public SmartTextArea() {
		contentPane= new JPanel(new BorderLayout());
		caretPosition= new Point();
		// The scroll pane wraps contentPane rather than the text area alone, so the gutter in its
		// west region scrolls together with the text.
		scroller= new JScrollPane(contentPane);
		accessibleTextComponent= new JTextArea();
		// This must come after the text area is created, because the NumberPane constructor
		// attaches its listeners to that text area's document and caret.
		numberPane= new NumberPane(this);
		rootPane= this;
		
		// Goes to super because the overriding setLayout below discards its argument; a 1x1 grid
		// makes the scroll pane fill the whole panel.
		super.setLayout(new GridLayout(1,1));
		
		contentPane.add(accessibleTextComponent, BorderLayout.CENTER);
		contentPane.add(numberPane, BorderLayout.WEST);
		rootPane.add(scroller);
	}
	/**
	 * Replaces the default Point with the caller's one. caretUpdate reads the field afresh each
	 * time, so later caret moves update the caller's object.
	 */
	public SmartTextArea(Point caretReports) {
		this();
		caretPosition= caretReports;
	}
	public SmartTextArea(String text) {
		this();
		setText(text);
	}

	public JTextArea getAccessibleTextComponent() {
			return accessibleTextComponent;
	}
	
	// The layout is fixed; external layout changes are ignored.
	public void setLayout(LayoutManager lm) {
		;;
	}
	public String getText() {
		return accessibleTextComponent.getText();
	}
	public void setText(String text) {
		accessibleTextComponent.setText(text);
	}
	/**
	 * Returns the text area's rows property, not the number of lines in the text, which
	 * getLineCount gives.
	 */
	public int getRowCount() {
		return accessibleTextComponent.getRows();
	}
	public static class NumberPane extends JPanel implements DocumentListener, MouseListener, CaretListener {
		public NumberPane(SmartTextArea textArea) {
			super();
			this.textArea= textArea;
			this.width= 20;
			this.lineCount= 0;
			this.d_height= 0;
			this.defaultForegroundColor= new Color(128,0,0);
			// -1 marks that no line selection is pending.
			this.selection= -1;
			this.foregroundColor= defaultForegroundColor;
			// Only the width matters here, because a BorderLayout stretches a WEST component to
			// the container's height.
			setPreferredSize(new Dimension(width, -1));
			addMouseListener(this);
			textArea.accessibleTextComponent.getDocument().addDocumentListener(this);
			textArea.accessibleTextComponent.addCaretListener(this);
		}
		public void insertUpdate(DocumentEvent de) {
			repaint();
		}
		public void removeUpdate(DocumentEvent de) {
			repaint();
		}
		public void changedUpdate(DocumentEvent de) {
			repaint();
		}
		public void mouseClicked(MouseEvent me) {
		}
		public void mouseReleased(MouseEvent me) {
		}
		public void mouseEntered(MouseEvent me) {
		}
		public void mouseExited(MouseEvent me) {
		}
		public void mousePressed(MouseEvent me) {
			if(SwingUtilities.isLeftMouseButton(me)) {
				selection= (int) (me.getY()/d_height);
				if(selection>=0 && selection<lineCount) {
					select(selection);
					selection= -1;
				}
			}
		}
		/**
		 * Converts the caret offset to a position. For text "ab\ncd" and dot 4, getLineOfOffset
		 * gives 1 and the line start is 3, so x becomes 2 and y becomes 1.
		 */
		public void caretUpdate(CaretEvent ce) {
			try {
				int l= textArea.accessibleTextComponent.getLineOfOffset(ce.getDot());
				int c= textArea.accessibleTextComponent.getLineStartOffset(l);
				l++;
				c= (ce.getDot()-c);
				textArea.caretPosition.x= l;
				textArea.caretPosition.y= c;
			} catch (Exception e) {
				// Offsets outside the document are ignored.
			}
		}
		/**
		 * Selects line i by placing the caret at its start offset and then moving it to its end
		 * offset, which for every line but the last lies after the newline. A bad index is printed
		 * to standard output rather than thrown.
		 */
		public void select(int i) {
			try {
				int s1= textArea.accessibleTextComponent.getLineStartOffset(i);
				int s2= textArea.accessibleTextComponent.getLineEndOffset(i);
				textArea.accessibleTextComponent.setCaretPosition(s1);
				textArea.accessibleTextComponent.moveCaretPosition(s2);
			} catch (Exception r) {
				System.out.println(r);
			}
		}
		private SmartTextArea textArea;
		/**
		 * Current gutter width in pixels; only paint changes it, in steps of 10.
		 */
		private int width;
		/**
		 * lineCount and d_height are refreshed on each paint and read by mousePressed to map
		 * clicks to lines.
		 */
		private int lineCount;
		private int d_height;
		private Color foregroundColor;
		private Color backgroundColor;
		private Color defaultForegroundColor;
		private Color defaultBackgroundColor;
		private Point selectionIndicater;
		private int selection;

		public void paint(Graphics g) {
			super.paint(g);
			Color old= g.getColor();
			g.setColor(foregroundColor);
			lineCount= textArea.accessibleTextComponent.getLineCount();
			FontMetrics fm= textArea.accessibleTextComponent.getFontMetrics(textArea.accessibleTextComponent.getFont());
			d_height= fm.getHeight();
			// Width needed for the widest label plus 4 px padding; using lineCount+1 leaves room
			// for the next line before it exists.
			int pwidth= fm.stringWidth((lineCount+1)+"")+4;
			// Grows when the label no longer fits and shrinks only when more than 10 px would be
			// spare. With width 20 and pwidth 24, width becomes 30; with width 40 and pwidth 28,
			// it becomes 30. Each paint moves at most one step.
			if(pwidth-width>=0) {
				width+= 10;
				setPreferredSize(new Dimension(width,-1));
			} else if(pwidth-width<-10) {
				width-= 10;
				setPreferredSize(new Dimension(width,-1));
			}
			for(int i=0; i<lineCount; i++) {
				// Numbers are 1-based, drawn 2 px from the left with the baseline 4 px above the
				// bottom of row i.
				g.drawString((i+1)+"",2,i*d_height+d_height-4); 
			}
			g.setColor(old);
		}
	}
	/**
	 * Shows an empty SmartTextArea in a 400x400 frame that exits the program when closed.
	 */
	public static void main(String[] args) {
		javax.swing.JFrame f= new javax.swing.JFrame();
		f.getContentPane().setLayout(new java.awt.GridLayout(1,1));
		f.getContentPane().add(new SmartTextArea());
		f.setSize(400,400);
		f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
