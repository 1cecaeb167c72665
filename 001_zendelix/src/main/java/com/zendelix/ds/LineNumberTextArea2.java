/*
 * Builds a JTextArea with 16-point plain text, tabs two columns wide and 100-pixel margins on
 * every side. It lays out a line-number pane as a child at its west edge only when showNumberPane
 * is true.
 */
package com.zendelix.ds;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

public class LineNumberTextArea2 extends JTextArea {

  Font defaultFont;
  AlterNumberPane numbers;

  public LineNumberTextArea2(boolean showNumberPane) {

    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    setTabSize(2);
    setDragEnabled(true);
    setFont(defaultFont = getFont().deriveFont(Font.PLAIN, 16f));

    setMargin( new Insets(100,100,100,100));
    numbers = new AlterNumberPane(this); // default panel
    if (showNumberPane) {
      add(numbers, BorderLayout.WEST);
    }

  }
}
