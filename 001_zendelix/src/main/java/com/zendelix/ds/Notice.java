/*
 * Non-focusable window that sits near the top right of its owner frame and shows an update message
 * with Download and Later buttons. The constructor takes or builds an UpdatePanel, hands it this
 * window and the URL, packs, registers moveTracker on the owner and positions the window once
 * before showing it. moveTracker recomputes the position on every move or resize of the owner. The
 * pack override reruns it, so a size change caused by new text keeps the alignment.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Small tooltip-like window used to display quick
 * information like updates.
 */
public class Notice extends JWindow implements ActionListener, Runnable { 
	
  private Point offset = new Point(-20, -20);
  private ComponentListener moveTracker = new ComponentAdapter() {
    public void componentMoved(ComponentEvent e) {
      // x = owner x + owner width - notice width - 10 and y = owner y + 30; an owner at (100, 50)
      // that is 800 wide, with a notice 200 wide, gives (690, 80). The owner must be showing,
      // since getLocationOnScreen requires that.
      Point where = e.getComponent().getLocationOnScreen();
      Notice.this.setLocation(
        where.x + owner.getWidth() - getSize().width - 10,
        where.y + 30
      );
    }
    // A resize changes the owner's width, and the right-aligned x depends on it.
    public void componentResized(ComponentEvent e) {
      componentMoved(e);
    }
  };
  
  JFrame owner;
  
  private PropertyChangeListener pcl;
  
  /**
   * Implementations passed to the constructor must also be JComponents, because the constructor
   * casts the view to add it.
   */
  interface UpdatePanel {
    void setUrl(String url);
    void setParent(JWindow parent);
    void setHTML(String html);
    void setText(String text);
  }
  
  static class UpdatePanelImpl extends JPanel implements ActionListener, UpdatePanel {
    JWindow parent;
    JButton download, ignore;
    JLabel label;
    String url;
    final Notice notice;
    
    public UpdatePanelImpl(Notice notice) {
      super();
        
      this.notice = notice;
      this.url = "";
        
      setLayout(new BorderLayout());
      ImageIcon icon = new ImageIcon(getClass().getResource("/images/zendelix.png"));
      label = new JLabel("<html>Update available !<br>" + "<b>Surface 2.5.1</b>", icon, JLabel.CENTER);
      label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      add(label, BorderLayout.CENTER);
        
      JPanel group = new JPanel();
        group.add(download = new JButton(Content.getString("download")));
        group.add(ignore = new JButton(Content.getString("later")));
      download.addActionListener(this);
      ignore.addActionListener(this);
      add(group, BorderLayout.SOUTH);
        
      setBorder(BorderFactory.createRaisedBevelBorder());
    }
      
    public void setUrl(String url) {
      this.url = url;
    }
      
    public void setParent(JWindow parent) {
      this.parent = parent;
      notice.pcl = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          Console.info(this, "df");
          SwingUtilities.updateComponentTreeUI(notice.getContentPane());
        }
      };
    }
      
    public void setHTML(String html) {
      label.setText(html);
      notice.pack();
    }
      
    public void setText(String text) {
      label.setText("<html>" + Content.getString("update-available") + "<br>" + 
                    "<b>" + text + "</b>");
      notice.pack();  
    }
        
    /**
     * Both buttons close the window; only Download first opens url through View.browse.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(download))
        View.browse(url);
           
      if (parent != null) {
        parent.removePropertyChangeListener(notice.pcl);
        parent.dispose();
      }
    }
  }
  
  UpdatePanel view;
  Application application;
  String url;
  
  public Notice(JFrame owner, String url) {
    this(owner, null, url);
  }
  
  public Notice(Application owner, String url) {
    this(owner.getApplicationFrame(), null, url);
    // Set after the delegated constructor has run, so application is still null while the window
    // is built and shown.
    application = owner;
  }
  
  public Notice(JFrame owner, UpdatePanel updatePanel, String url) {
    super(owner);
    this.owner = owner;
    this.view = updatePanel;
    
    // Keeps the notice from taking keyboard focus away from the owner frame.
    setFocusableWindowState(false); 
    setLocationRelativeTo(owner);
    
    if (view == null) view = new UpdatePanelImpl(this);
    view.setParent(this);
    view.setUrl(url);
    
    add((JComponent) view);
    pack();
    
    owner.addComponentListener(moveTracker);
    // Id 100 is ComponentEvent.COMPONENT_MOVED; this sets the first position before the window is
    // shown.
    moveTracker.componentMoved(new ComponentEvent(owner, 100));
    setVisible(true);
  }
  
  public void pack() {
    super.pack();
    moveTracker.componentMoved(new ComponentEvent(owner, 100));
  }
  
  public void actionPerformed(ActionEvent e) {
    setVisible(false);
  }
  
  public void run() {
    
  }
  
  public void paint(Graphics g) {
    g.setColor(Color.RED);
    super.paint(g);
  }
  
  /**
   * Stores the owner's screen position minus the given point; an owner at (100, 50) and a point of
   * (80, 40) give an offset of (20, 10).
   */
  public void setAnchorLocation(int x, int y) {
  	if (owner != null) {
  		Point ref = owner.getLocationOnScreen();
    	offset = new Point(ref.x - x, ref.y - y);
    }  
  }
  
  public Notice.UpdatePanel getView() {
    return view;
  }
  
  /**
   * Separate from the panel's url: the constructor's URL goes only to the view, and this pair
   * neither reads nor writes it.
   */
  public void setUrl(String url) {
    this.url = url;
  }
	
  public String getUrl() {
    return url;
  }
  
  protected void finalize() throws Throwable {
    Console.finalizeEvent(this);
  }
     
  public static void main(String[] args) {
    JFrame f = View.asApplication("", new JLabel("Start"), true);
    Notice info = new Notice(f, "http://vendor.example");
  }
}
