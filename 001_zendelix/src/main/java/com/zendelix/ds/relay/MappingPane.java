/*
 * Builds a panel for editing command mappings, each row holding a command, a URL and a main
 * parameter in an editable table. Three text fields and Add and Remove buttons sit below the
 * table. Add appends a row from the fields' current text and Remove deletes the selected row, both
 * through the same DefaultTableModel the table shows. The table starts with two sample rows.
 * updateTableCellSizes splits the table's current width among its three columns, so it must run
 * after layout has given the table a width.
 */
package com.zendelix.ds.relay;

import com.zendelix.ds.DSTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Holds logic for addding service mappings
 * 
 *
 */

public class MappingPane extends JPanel {
	
    /**
     * actions holds the input row (insert) in its centre and the button row below it; actions
     * itself sits at the bottom of this panel.
     */
    private JPanel actions = new JPanel();
    private JButton add;
    private JPanel addremove;
    private JScrollPane cmScroll;
    private JTextField command;
    private JLabel commandLabel;
    private DSTable commandMapping;
    private JButton exportButton;
    private JButton importButton;
    private JPanel insert = new JPanel();
    private JLabel mainParaLabel;
    private JTextField primaryparameter;
    private JButton remove;
    private JTextField url;
    private JLabel urlLabel;
    /**
     * Kept from the constructor so resizing can walk the table's columns without looking them up
     * again.
     */
    private TableColumnModel columns;
    private DefaultTableModel model;

    /**
     * Creates a new instance of MappingPane
     */
    public MappingPane() {
    	commandLabel = new JLabel();
        command = new JTextField();
        urlLabel = new JLabel();
        url = new JTextField();
        mainParaLabel = new JLabel();
        primaryparameter = new JTextField();
        addremove = new JPanel();
        importButton = new JButton();
        exportButton = new JButton();
        add = new JButton();
        remove = new JButton();
        cmScroll = new JScrollPane();
        commandMapping = new DSTable();

        this.setLayout(new BorderLayout());
        actions.setLayout(new BorderLayout());

        commandLabel.setText("Command");
        commandLabel.setName("command");
        insert.add(commandLabel);

        command.setText("");
        command.setPreferredSize(new Dimension(100, 20));
        insert.add(command);

        urlLabel.setText("URL");
        urlLabel.setName("url");
        insert.add(urlLabel);

        url.setText("");
        url.setPreferredSize(new Dimension(200, 20));
        insert.add(url);

        mainParaLabel.setText("Main Parameter");
        mainParaLabel.setName("mainpara");
        insert.add(mainParaLabel);

        primaryparameter.setText("");
        primaryparameter.setPreferredSize(new Dimension(40, 20));
        insert.add(primaryparameter);

        // A right-aligned row that holds the Add and Remove buttons.
        addremove.setLayout(new FlowLayout(FlowLayout.RIGHT));

        importButton.setText("Import");
        importButton.setName("import");

        exportButton.setText("Export");
        exportButton.setName("export");

        add.setText("Add");
        add.setName("add");
        add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addActionPerformed(evt);
            }
        });

        addremove.add(add);

        remove.setText("Remove");
        remove.setName("remove");
        remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });

        addremove.add(remove);

        actions.add(insert, BorderLayout.CENTER);
        actions.add(addremove, BorderLayout.SOUTH);

        this.add(actions, BorderLayout.SOUTH);

        // The table is registered as its own mouse listener, so DSTable implements MouseListener
        // and handles its own mouse events.
        commandMapping.addMouseListener(commandMapping);
        commandMapping.setName("commandmapping");
        // The model is kept in a field because add and remove edit rows through it rather than
        // through the table.
        commandMapping.setModel(model = new DefaultTableModel(
            new Object [][] {
                {"verify-address", "http://relay.example/agent/verify/", "$3"},
                {"search", "http://google.com", "q"}
            },
            new String [] {
                "Command", "Command URL", "Main Parameter"
            }
        ) {
            // Every column reports String as its class, so the table treats every cell as text.
            Class[] types = new Class [] {
                String.class, String.class, String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        cmScroll.setViewportView(commandMapping);
        cmScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        this.add(cmScroll, BorderLayout.CENTER);

        columns = commandMapping.getColumnModel();
    }

    private void addActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// Takes the fields' text as it is, with no check, so empty fields add a row of empty
    	// strings.
    	final Object[] rowdata = { command.getText(), url.getText(), primaryparameter.getText() };
    	this.model.addRow(rowdata);
    }

    private void removeActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	final int target = this.commandMapping.getSelectedRow();
    	// getSelectedRow returns -1 when no row is selected, and in that case nothing is removed.
    	if (target != -1) this.model.removeRow(target);
    }
    
    public void updateTableCellSizes()
    {
    	final Enumeration cols = this.columns.getColumns();
    	final int width = this.commandMapping.getWidth();
    	// Integer division drops the remainder before the cast, so a table 765 pixels wide gives a
    	// baseline of 7 and widths of 210, 385 and 105, which total 700.
    	final double baseline = width / 100;
    	while (cols.hasMoreElements())
    	{
    		int preferredWidth = 0;
    		final TableColumn c = (TableColumn)cols.nextElement();
    		// Matching on the model index keeps each share with its data column even after columns
    		// are dragged into another order; any further column gets width 0.
    		switch (c.getModelIndex())
    		{
	    		case 0: preferredWidth = (int)baseline * 30; break;
	    		case 1: preferredWidth = (int)baseline * 55; break;
	    		case 2: preferredWidth = (int)baseline * 15; break;
	    		default: ; break;
    		}	
    		c.setPreferredWidth(preferredWidth);
    	}
    }
    
    public DSTable getCommandMapping()
    {
    	return this.commandMapping;
    }
}
