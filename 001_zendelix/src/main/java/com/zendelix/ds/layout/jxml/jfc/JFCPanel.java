/*
 * Lays out an assembly's components in a panel, with one toolbar along the top and every other
 * component stacked vertically beneath it. add routes each component by its type. The panel
 * forwards the toolbar's actions to the adaptor's actionListener, and both inner panels open the
 * adaptor's popup menu on a popup trigger.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;
import com.zendelix.ds.util.Do;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class JFCPanel extends AssemblyAdaptor implements ActionListener, MouseListener
{                 
                private JPanel                  root, base;
                /**
                 * Set by the first toolbar added; any later toolbar is only logged and dropped.
                 */
                private boolean         hasToolbarAlready = false;

    public JFCPanel()
    {
        root = new JPanel();
        root.setName("root");
        root.setLayout(new BorderLayout());
        root.setBorder(null);
        root.addMouseListener(this);
        // Both panels are transparent so whatever lies behind them shows through.
        root.setOpaque(false);
        
        base = new JPanel();
        base.setName("base");
        base.addMouseListener(this);
        base.setLayout(new BoxLayout(base, BoxLayout.Y_AXIS));
        base.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
        base.setOpaque(false);
        
        root.add(base, BorderLayout.CENTER);
    }

    public void add(JComponent c)
    { 
        // A null component is logged and ignored. Menu bars and popup menus go to the inherited
        // add rather than into either panel.
        if(c==null)
        {
            Console.info(this, "Added null item");
        }
        else if( (c instanceof JMenuBar)  || (c instanceof JPopupMenu) )
        {
            super.add(c);
        }
        else if(c instanceof JToolBar)
        {
            if(hasToolbarAlready)
            {
                Console.info(this, "Only one toolbar is supported");
            }
            else
            { 
                JToolBar tmp = (JToolBar)c;
                
                Do.actionListener(tmp, this);
                
                // The toolbar also opens the popup menu on a popup trigger.
                tmp.addMouseListener(this);
                
                root.add(tmp, BorderLayout.NORTH);    
            }
            
            hasToolbarAlready = true;
        }
        else
        {
            base.add(c);
        }
    }
    
    public void actionPerformed(ActionEvent e)
    {
      // Does nothing when no actionListener has been set.
      if(actionListener!=null) actionListener.actionPerformed(e);
    }
    
    private void maybeShowPopup(MouseEvent e)
    {
            // Runs for press, release and click, since platforms differ in which one is the popup
            // trigger. Root and base both listen, so the menu opens over either panel.
            if(e.isPopupTrigger() && getPopupMenu()!=null)
            {
                    getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
            }
    }

    public void mouseClicked(MouseEvent e)          {maybeShowPopup(e);}       
    public void mouseReleased(MouseEvent e)         {maybeShowPopup(e);}
    public void mousePressed(MouseEvent e)          {maybeShowPopup(e);}
    public void mouseEntered(MouseEvent e)          {}
    public void mouseExited(MouseEvent e)           {}
    
    @Override
    public JPanel getPanel()
    {
        return root;
    }
}
