/*
 * Shows a history of colors as a wrapping grid of 40-pixel swatches. ColorHistoryList keeps
 * HexColor values in a DefaultListModel and appends new ones through addColor. Each list built
 * here uses this class as its cell renderer, which turns a value into a solid square with a raised
 * bevel when selected. A double click on a swatch reaches listeners as a "color" property change
 * carrying that swatch, so callers pick colors by listening on the list rather than on its
 * selection. The main method shows an empty list in a scroll pane for trying it out.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColorspaceHistoryItemRenderer extends JComponent implements ListCellRenderer {

    /**
     * The preferred size matches the 40x40 label that getListCellRendererComponent returns for
     * each cell.
     */
    public ColorspaceHistoryItemRenderer() {
        setPreferredSize(new Dimension(40,40));
        setOpaque(false);
    }
    public static class ColorHistoryList extends JList {

        /**
         * The same object the JList displays; addColor writes through this reference, so it must
         * stay the list's model.
         */
        DefaultListModel model;

        static DefaultListModel defaultModel = new DefaultListModel() {
            {
                addElement(new HexColor(Color.RED));
                addElement(new HexColor(Color.BLUE));
                addElement(new HexColor(Color.GREEN));
                addElement(new HexColor(Color.CYAN));
                addElement(new HexColor(Color.MAGENTA));
                addElement(new HexColor(Color.ORANGE));
                addElement(new HexColor(Color.PINK));
                addElement(new HexColor(Color.YELLOW));
            }
        };
        Colorspace colorspace;
        public ColorHistoryList() {
            this(null);
        }
        public ColorHistoryList(Colorspace target) {
            // An empty DefaultListModel, so the list shows no swatches until addColor is called.
            this(target, new DefaultListModel());
            model = (DefaultListModel)getModel();
        }
        /**
         * Every other constructor ends here. It installs the swatch renderer, flows cells left to
         * right with wrapping, and allows only one contiguous range to be selected; a visible row
         * count of -1 lets the list width decide how many swatches fit per row. The target is only
         * stored and may be null, as the no-argument constructor passes.
         */
        public ColorHistoryList(Colorspace target, DefaultListModel model) {
            super(model);
            this.model = model;
            colorspace = target;
            setCellRenderer(new ColorspaceHistoryItemRenderer());
            setLayoutOrientation(JList.HORIZONTAL_WRAP);
            setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            setVisibleRowCount(-1);

            // print the selected color as hex while the selection is adjusting
            addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // getValueIsAdjusting is true while the mouse is still pressed or
                        // dragging, so each intermediate selection is printed but the final
                        // settled event is not.
                        if(e.getValueIsAdjusting() == true) {
                            System.out.println(View.colorAsHex((Color)getSelectedValue()));
                        }
                    }
                });
            // a double click fires a "color" property change with the clicked item
            addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if(e.getClickCount() == 2) {
                            // locationToIndex gives the nearest cell and returns -1 when the model
                            // is empty, so a double click in blank space may still pick the
                            // closest swatch.
                            int index = locationToIndex(e.getPoint());
                            ListModel dlm = getModel();
                            if(dlm != null) {
                                if (index != -1) {
                                    Object item = dlm.getElementAt(index);
                                    ensureIndexIsVisible(index);
                                    // With null as the old value the change fires every time, even
                                    // when the same swatch is double-clicked twice. The cast works
                                    // because HexColor is a Color subclass.
                                    ColorHistoryList.this.firePropertyChange("color", null, (Color)item);
                                }
                            }
                        }
                    }
                });
        }
        /**
         * Appending fires the model's interval-added event, so the list repaints with the new
         * swatch at the end.
         */
        public void addColor(HexColor color) {
            model.addElement(color);
        }
    }
    /**
     * A new JLabel filled with the cell's color is built for every cell on every repaint, and the
     * bevel border marks the selected swatch. The value must be a HexColor, or the cast throws.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        HexColor c = (HexColor)value;
        setBackground(c);
        setOpaque(true);


        // diorama behind color selection
        JLabel d = new JLabel();
        d.setPreferredSize(new Dimension(40,40));
        d.setBackground(c);
        d.setOpaque(true);
        if (isSelected)
            d.setBorder(BorderFactory.createRaisedBevelBorder());
        else
            d.setBorder(BorderFactory.createCompoundBorder());
        View.removeWatermark(d);

        return d;
    }

    class ColorspaceHistoryItem implements ListModel {

        public Object getElementAt(int index) {
            return null;
        }
        public int getSize() {
            return 0;
        }
        public void addListDataListener(ListDataListener l) {
        }
        public void removeListDataListener(ListDataListener l) {
        }
    }
    public static void main(String[] args) {
        View.asApplication("ColorspaceHistory", new JPanel() {
                {
                    setLayout(new BorderLayout());
                    ColorHistoryList list = new ColorHistoryList();
                    add(new JScrollPane(list), BorderLayout.CENTER);
                }
            });
    }
}
