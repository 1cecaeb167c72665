/*
 * JScrollPane that sets an empty border at construction, so it draws no frame.
 */
package com.zendelix.ds;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Scroll pane without a border.
 */
public class ScrollPane extends JScrollPane {
    
  public ScrollPane() {
    super();
    setBorder(BorderFactory.createEmptyBorder());
  }
}
