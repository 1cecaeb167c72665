/*
 * Translucent black overlay that paints only when the current look and feel's defaults hold a
 * "Platespiller.theme" entry, checked once in the constructor. It starts at alpha 0.4. fade() runs
 * run() on a new thread, which drops alpha to 0, asks for a repaint, queues hiding on the event
 * dispatch thread and leaves alpha at 0.1.
 */
package com.zendelix.ds;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.dnd.DragSourceDragEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.UIManager;

public class MetaGlassPane extends JComponent  implements Runnable {
 
  float alpha;
	Point point; 
  Font font;
	Application application;
	String info;
  boolean paintStuff;
  
  public MetaGlassPane() {
    this(null);
  } 
  
  public MetaGlassPane(Application parent) {
    super();
		alpha = 0.4f;
		application = parent;		
		if (parent != null)
			info = application.getCompany() + " " + application.getApplicationName();			
		point = new Point(200, 200);
    font = new JMenu().getFont().deriveFont(16.5f);

    setVisible(true);
    paintStuff = false;
    
    String theme = "Platespiller.theme";
    Object ok =  UIManager.getLookAndFeel()
                          .getDefaults()
                          .get(theme);
    if (ok != null)
      paintStuff = true;
  }
  
  public void fade() {    
    new Thread(this).start();
  }
  
  /**
   * Calls paint directly and skips the background clear, so the translucent fill blends over what
   * lies beneath.
   */
  public void update(Graphics g) {
    paint(g);
  }
  
  public void run() {
    try {
      alpha = 0;
      repaint();
    } 
    catch (Exception e) { } 
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        setVisible(false);
      }
    });
    
    alpha = 0.1f;
  }
  
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    if (!paintStuff)
      return;
    
    g2.getComposite();

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    // SRC_OVER at alpha 0.4 darkens what is underneath by 40 percent toward black.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));  
    g.setColor(Color.BLACK);
    g2.fillRect(0, 0, getSize().width, getSize().height);
  }
  
  public void dragMouseMoved(DragSourceDragEvent e) { }
}
