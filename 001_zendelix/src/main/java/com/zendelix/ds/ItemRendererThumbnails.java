/*
 * Draws each list entry as a panel with a fixed icon in the centre and, along the bottom, the
 * entry's string on the left and a small "PNG" label on the right. One instance is reused for
 * every cell. getListCellRendererComponent restyles it and returns itself, and on its first call
 * it also attaches a click listener and a key listener to the list it is rendering. The overridden
 * colour setters pass each colour on to the bottom strip, so the whole cell shares one background.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ItemRendererThumbnails extends JPanel implements ListCellRenderer {

  JLabel label;
  JLabel text;
  JLabel deleteButton;
  JPanel bottom;
  /**
   * Starts true and is cleared after the first render, so the listeners are added once, to the
   * first list this renderer serves.
   */
  boolean once = true;

  public ItemRendererThumbnails() {
    setLayout(new BorderLayout());

    label = new JLabel("", JLabel.CENTER);
    label.setVerticalTextPosition(JLabel.BOTTOM);
    label.setHorizontalTextPosition(JLabel.CENTER);
    label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    add(label,BorderLayout.CENTER);
    deleteButton = new JLabel( "PNG" );

    bottom = new JPanel();
    bottom.setLayout(new BorderLayout());
    text = new JLabel();
    bottom.add(text,BorderLayout.WEST);
    deleteButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    try {
      deleteButton.setForeground(deleteButton.getForeground().darker().darker());
    } catch (Exception e) {
      Console.warn(this,e);
    }
    bottom.add(deleteButton,BorderLayout.EAST);
    add(bottom,BorderLayout.SOUTH);

  }

	public Component getListCellRendererComponent(JList list,
												  Object value,
												  int index,
												  boolean isSelected,
												  boolean cellHasFocus) {

    // listeners are attached to the list only on the first render
    if( once) {
      list.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int index = list.locationToIndex(e.getPoint());
          Object item = list.getModel().getElementAt(index);
          Rectangle rect = list.getCellBounds(index, index);
          list.repaint(rect);
          // The click is logged with its item only when its point lies inside deleteButton's
          // visible rectangle; every click still repaints the clicked cell.
          if (deleteButton.getVisibleRect().contains(e.getPoint())) {
            Console.info(this, item);
          }
        }
      });
      list.addKeyListener(new KeyAdapter(){
        public void keyTyped(KeyEvent e) {
          Console.info(this,list.getSelectedValues());
        }
      });
      once = false;
    }
		String s = value.toString();

    text.setText(s);
    label.setIcon( View.icon("/images/tango/categories/applications-graphics.png") );

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else {
			setBackground(list.getBackground());
			// Unselected cells get the list's foreground darkened one step, so their text is a
			// shade dimmer than the list default.
			setForeground(list.getForeground().darker());
		}

	  label.setEnabled(list.isEnabled());
		// A plain 10-point face is derived from the list's font on each render, so a 12-point bold
		// list font gives 10-point plain; deleteButton then takes the same face.
		text.setFont(list.getFont().deriveFont(Font.PLAIN,10f));
    deleteButton.setFont(text.getFont());
		setOpaque(true);
		return this;
	}

  public void setBackground(Color c) {
    super.setBackground(c);
    // bottom is still null while the JPanel constructor runs and installs its look-and-feel
    // colours, so this guard lets those early calls reach only the panel itself.
    if (bottom == null) return;
    bottom.setBackground(c);
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    if (bottom == null) return;
    bottom.setForeground(c);
  }


  public static void main(String[] args) {
    JList x = new JList(new Object[]{"145"});
    x.setCellRenderer(new ItemRendererThumbnails());
    View.asApplication("df",x);

  }

}
