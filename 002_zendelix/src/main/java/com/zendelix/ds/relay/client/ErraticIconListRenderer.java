/*
 * List cell renderer that shows ErraticUser entries by their trimmed nick, with an icon built from
 * the user's icon source and cached per user. Any other value is shown as plain text without an
 * icon.
 */
package com.zendelix.ds.relay.client;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

@SuppressWarnings("serial")
public class ErraticIconListRenderer
    extends DefaultListCellRenderer
{
    private Hashtable<Object, ImageIcon> iconCache;

    public ErraticIconListRenderer(){
        iconCache=new Hashtable<Object, ImageIcon>();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean hasFocus){
        JLabel label;
        if(value instanceof com.zendelix.ds.relay.client.ErraticUser){
            // Nicks are trimmed because the user-list parsing in ErraticPane leaves a leading
            // space on the first name.
            label=(JLabel)super.getListCellRendererComponent(list,
                ((com.zendelix.ds.relay.client.ErraticUser)value).getNick().trim(), index, isSelected, hasFocus);
        }else{
            label=(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
        }

        if(value instanceof com.zendelix.ds.relay.client.ErraticUser){
            com.zendelix.ds.relay.client.ErraticUser user=(com.zendelix.ds.relay.client.ErraticUser)value;
            ImageIcon icon=(ImageIcon)iconCache.get(value);
            if(icon==null){
                try{
                    icon=new ImageIcon(user.getIcon());
                    iconCache.put(value, icon);
                }catch(NullPointerException e){
                    icon=null;
                }
            }
            label.setIcon(icon);
        }else{
            // DefaultListCellRenderer hands back the same label for every row, so an icon left
            // from an earlier user row has to be cleared here.
            label.setIcon(null);
        }
        return label;
    }
}
