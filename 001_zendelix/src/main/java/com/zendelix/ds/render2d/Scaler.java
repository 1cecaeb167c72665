/*
 * A Swing form panel that gathers settings for batch image scaling: source folder and destination
 * fields with Set buttons, two color rows with swatches and hex labels, output format and scaling
 * algorithm choices, option check boxes, a text area, a progress bar and a Process button. The
 * constructor builds every widget in initComponents and arranges them with the org.jdesktop
 * GroupLayout. The panel registers itself as the ActionListener of its five buttons, and
 * actionPerformed tells them apart by comparing the event source with the button fields. main
 * shows the panel through View.asApplication.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.menu.OpenFile;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Being both the panel and the listener of its own buttons lets actionPerformed compare event
 * sources directly against the private button fields.
 */
public class Scaler extends JPanel implements ActionListener {
    /**
     * The Set button on the image folder row; a click opens an OpenFile dialog.
     */
    private JButton imageFolderButton;
    private JButton backgroundButton;
    private JButton borderButton;
    /**
     * The Process button at the bottom right; a click hands the panel and the event to
     * Console.info.
     */
    private JButton process;
    private JButton jButton5;
    private JButton destinationButton;
    /**
     * Labelled "Image Border" and selected at start.
     */
    private JCheckBox border;
    /**
     * Labelled "Aspect ratio logic" and selected at start; it sits on the options row next to
     * border and html.
     */
    private JCheckBox ignoreAR;
    private JCheckBox overwrite;
    private JCheckBox html;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Starts as "#CCCCCC", the hex form of the 204,204,204 grey used for the jPanel1 swatch and
     * the color chooser, since 204 = 0xCC.
     */
    private JLabel bgHex;
    /**
     * Starts as "#123456"; the vertical layout places it on the second row of the color block,
     * level with borderButton.
     */
    private JLabel borderHex;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * A 22 by 22 color swatch next to backgroundButton; jPanel2 is the matching swatch next to
     * borderButton.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JProgressBar jProgressBar1;
    /**
     * png, jpeg and original share one ButtonGroup, so at most one is selected at a time; png is
     * selected at start.
     */
    private JRadioButton png;
    private JRadioButton jpeg;
    private JRadioButton original;
    /**
     * scale1 and scale2 share a second ButtonGroup, separate from the format group; scale2
     * ("Smooth") is selected at start.
     */
    private JRadioButton scale1;
    private JRadioButton scale2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    /**
     * Holds the image folder path, with "c:\images" as the default.
     */
    private JTextField jTextField1;
    /**
     * jTextField2 starts at "100" and jTextField3 at "74". The vertical layout puts jTextField2 on
     * the same row as jLabel9 ("Width") and jTextField3 on the row with jLabel8 ("Height").
     */
    private JTextField jTextField2;
    private JTextField jTextField3;
    /**
     * Holds the destination path, "scaled/" by default.
     */
    private JTextField jTextField4;

    /**
     * The empty border goes on first. All component fields stay null until initComponents has run,
     * so the panel must not be shown or receive events before the constructor returns.
     */
    public Scaler() {
        setBorder(BorderFactory.createEmptyBorder());
        initComponents();
    }
    
    /**
     * Opens a modal JColorChooser centred on this panel, with the 204,204,204 grey preselected. It
     * blocks until the user closes it and returns the chosen color, or null if the dialog is
     * cancelled.
     */
    private Color color() {
        return JColorChooser.showDialog(this, "Select Color", new Color(204,204,204));
    }

    /**
     * Each branch matches the source with equals against one button field. A source that matches
     * none of the five buttons falls through with no effect, and the destination branch has an
     * empty body.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(process)) {
            // Passes both the panel and the raw event, so Console.info receives the component as
            // well as the action data.
            Console.info(this, e);
        } else if (e.getSource().equals(imageFolderButton)) {
            // Creates the dialog with "*.*" as its third argument and null for the other three,
            // then shows it at once.
            OpenFile o = new OpenFile(null, null, "*.*", null);
            o.showDialog();
        } else if (e.getSource().equals(destinationButton)) {

        } else if (e.getSource().equals(backgroundButton)) {
            // Each color button opens the same chooser via color(); a cancelled dialog leaves c as
            // null.
            Color c = this.color();
        } else if (e.getSource().equals(borderButton)) {
            Color c = this.color();
        }
    }
    
    /**
     * Starts the panel as a stand-alone program under the title "Scaler".
     */
    public static void main(String[] args) {
        View.asApplication("Scaler", new Scaler());
    }

    /**
     * Creates every widget first, then sets texts, defaults and listeners, and only then builds
     * the GroupLayout trees. The layout calls refer to each component, so every widget must exist
     * before the final two layout blocks run.
     */
    private void initComponents() {
        jTextField1 = new JTextField();
        jLabel1 = new JLabel();
        imageFolderButton = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        border = new JCheckBox();
        backgroundButton = new JButton();
        borderButton = new JButton();
        bgHex = new JLabel();
        borderHex = new JLabel();
        jLabel6 = new JLabel();
        png = new JRadioButton();
        jpeg = new JRadioButton();
        original = new JRadioButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel7 = new JLabel();
        scale1 = new JRadioButton();
        scale2 = new JRadioButton();
        ignoreAR = new JCheckBox();
        jLabel8 = new JLabel();
        jTextField2 = new JTextField();
        jLabel9 = new JLabel();
        jTextField3 = new JTextField();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jProgressBar1 = new JProgressBar();
        process = new JButton();
        overwrite = new JCheckBox();
        jLabel10 = new JLabel();
        jTextField4 = new JTextField();
        destinationButton = new JButton();
        html = new JCheckBox();

        // The doubled backslash is a Java escape, so the field shows c:\images.
        jTextField1.setText("c:\\images");

        jLabel1.setText("Image folder");

        imageFolderButton.setText("Set");
        // All five buttons register this panel as their listener. A new button also needs a branch
        // in actionPerformed, or its clicks do nothing.
        imageFolderButton.addActionListener(this);

        jLabel2.setText("Background color");

        jLabel3.setText("Border color");

        border.setText("Image Border");
        // Zero border and zero margin on each check box and radio button keep them flush with the
        // plain labels in the baseline-aligned rows.
        border.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        border.setMargin(new Insets(0, 0, 0, 0));
        // Like ignoreAR, overwrite and html, this box starts selected.
        border.setSelected(true);

        backgroundButton.setText("Set");
        backgroundButton.addActionListener(this);
        
        borderButton.setText("Set");
        borderButton.addActionListener(this);

        bgHex.setText("#CCCCCC");

        borderHex.setText("#123456");

        jLabel6.setText("Output image format");

        png.setSelected(true);
        png.setText("PNG");
        png.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        png.setMargin(new Insets(0, 0, 0, 0));

        jpeg.setText("JPEG");
        jpeg.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jpeg.setMargin(new Insets(0, 0, 0, 0));

        original.setText("Same as original");
        original.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        original.setMargin(new Insets(0, 0, 0, 0));
        // The group makes the three format buttons mutually exclusive. Because png was selected
        // before it was added, it stays the selected member.
        ButtonGroup bgo = new ButtonGroup();
        bgo.add(png);
        bgo.add(jpeg);
        bgo.add(original);

        // The same grey as the bgHex text and the chooser's starting color.
        jPanel1.setBackground(new Color(204,204,204));

        // A single 0 to 22 to Short.MAX_VALUE gap in both directions gives the empty swatch a
        // preferred size of 22 by 22. The main layout then adds the swatch with its minimum and
        // maximum set to PREFERRED_SIZE, which pins it at exactly 22 pixels.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 22, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 22, Short.MAX_VALUE)
        );

        // Uses the same grey as jPanel1, even though borderHex starts with different text.
        jPanel2.setBackground(new Color(204,204,204));

        // Mirrors the jPanel1 layout, so both swatches measure 22 by 22.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 22, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(0, 22, Short.MAX_VALUE)
        );

        jLabel7.setText("Scaling algorithm");

        scale1.setText("AffineTransform");
        scale1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        scale1.setMargin(new Insets(0, 0, 0, 0));

        // Selecting scale2 before the group exists is kept when it is added, so "Smooth" is the
        // default algorithm.
        scale2.setSelected(true);
        scale2.setText("Smooth");
        scale2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        scale2.setMargin(new Insets(0, 0, 0, 0));
        // A separate group, so choosing an algorithm does not clear the output format choice.
        ButtonGroup bgo2 = new ButtonGroup();
        bgo2.add(scale1);
        bgo2.add(scale2);

        ignoreAR.setText("Aspect ratio logic");
        ignoreAR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ignoreAR.setMargin(new Insets(0, 0, 0, 0));
        ignoreAR.setSelected(true);

        // In the horizontal layout, jLabel8 and jLabel9 share one column and the two size fields
        // share the next column.
        jLabel8.setText("Height");

        jTextField2.setText("100");

        jLabel9.setText("Width");

        jTextField3.setText("74");

        // Twenty columns and five rows set only the area's own preferred size. The main layout
        // overrides this with 568 pixels of width and 165 of height, and both can grow.
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        // The text area starts with a one-line banner, and the scroll pane wraps it so longer text
        // can scroll.
        jTextArea1.setText("Scaler 1.0 - Copyright 2006 Examplesoft");
        jScrollPane1.setViewportView(jTextArea1);

        process.setText("Process");
        process.addActionListener(this);

        overwrite.setSelected(true);
        overwrite.setText("Overwrite scaled images without warning");
        overwrite.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        overwrite.setMargin(new Insets(0, 0, 0, 0));

        jLabel10.setText("Destination");

        // A relative path, with no drive or leading separator, unlike the image folder default.
        jTextField4.setText("scaled/");

        destinationButton.setText("Set");
        destinationButton.addActionListener(this);

        html.setText("Create HTML");
        html.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Explicitly enabled and selected, so "Create HTML" starts checked like the other option
        // boxes.
        html.setEnabled(true);
        html.setMargin(new Insets(0, 0, 0, 0));
        html.setSelected(true);

        // The main layout is attached to the panel itself. Each component must appear in both the
        // horizontal and the vertical group; GroupLayout complains at layout time about a
        // component placed in only one.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The horizontal tree is one parallel group of rows. The rows are: the scroll pane; the
        // progress bar and overwrite/process row; the folder rows; the color block; the format and
        // algorithm rows; and the options row. Text fields prefer 430 pixels and grow. The Set
        // buttons sit in a non-resizable parallel group, and imageFolderButton has an unbounded
        // maximum, so it stretches to the width of destinationButton. A 153 to Short.MAX_VALUE gap
        // pushes the size labels and fields right, and trailing container gaps of 241 and 287
        // pixels keep the short rows left-aligned.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                                                .addContainerGap()
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jProgressBar1, GroupLayout.DEFAULT_SIZE, 568, Short.MAX_VALUE)
                                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                                                .add(overwrite)
                                                                .addPreferredGap(LayoutStyle.RELATED, 70, Short.MAX_VALUE)
                                                                .add(process)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jLabel10)
                                                                        .add(jLabel1)
                                                                )
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                                        .add(jTextField4, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                                                        .add(jTextField1, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
                                                                )
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                                        .add(imageFolderButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .add(destinationButton)
                                                                )
                                                        )
                                                )
                                                .addContainerGap()
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel2)
                                                        .add(jLabel3)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(backgroundButton)
                                                        .add(borderButton)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .add(11, 11, 11)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(borderHex)
                                                        .add(bgHex)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED, 153, Short.MAX_VALUE)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(jLabel8)
                                                        .add(jLabel9)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                        .add(jTextField3)
                                                        .add(jTextField2, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .add(72, 72, 72)
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(layout.createSequentialGroup()
                                                                .add(jLabel6)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(png)
                                                                .add(9, 9, 9)
                                                                .add(jpeg)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(original)
                                                        )
                                                        .add(layout.createSequentialGroup()
                                                                .add(jLabel7)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(scale2)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(scale1)
                                                                .addPreferredGap(LayoutStyle.RELATED, 56, GroupLayout.PREFERRED_SIZE)
                                                        )
                                                )
                                                .addContainerGap(241, Short.MAX_VALUE)
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(ignoreAR)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(border)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(html)
                                                .addContainerGap(287, Short.MAX_VALUE)
                                        )
                                )
                        )
        );
        // The vertical tree stacks the rows top to bottom in this order: image folder,
        // destination, color block, format, algorithm, options, text area, progress bar, and
        // process/overwrite. Most rows use BASELINE alignment, so labels, fields and buttons line
        // up on their text. The color block is a parallel group of three stacked columns: the
        // label and button pairs, the two swatches, and the size fields with the hex labels. Only
        // the scroll pane, preferring 165 pixels, can grow vertically, while the progress bar is
        // fixed at 25.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .addContainerGap()
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(imageFolderButton)
                                        .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel1)
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(destinationButton)
                                        .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel10)
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel2)
                                                        .add(backgroundButton)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jLabel3)
                                                        .add(borderButton)
                                                )
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(jPanel1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jPanel2,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .add(layout.createSequentialGroup()
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel9)
                                                        .add(bgHex)
                                                )
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                        .add(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .add(jLabel8)
                                                        .add(borderHex)
                                                )
                                        )
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel6)
                                        .add(png)
                                        .add(jpeg)
                                        .add(original)
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(jLabel7)
                                        .add(scale2)
                                        .add(scale1)
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(ignoreAR)
                                        .add(border)
                                        .add(html)
                                )
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jProgressBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(process)
                                        .add(overwrite)
                                )
                                .addContainerGap()
                        )
        );
    }

}
