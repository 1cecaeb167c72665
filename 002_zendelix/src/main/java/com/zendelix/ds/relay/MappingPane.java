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

public class MappingPane extends JPanel
{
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
    private TableColumnModel columns;
    private DefaultTableModel model;

    public MappingPane()
    {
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

        setLayout(new BorderLayout());

        actions.setLayout(new BorderLayout());

        commandLabel.setText("Command"); //$NON-NLS-1$
        commandLabel.setName("command"); //$NON-NLS-1$
        insert.add(commandLabel);

        command.setText(""); //$NON-NLS-1$
        command.setPreferredSize(new Dimension(100, 20));
        insert.add(command);

        urlLabel.setText("URL"); //$NON-NLS-1$
        urlLabel.setName("url"); //$NON-NLS-1$
        insert.add(urlLabel);

        url.setText(""); //$NON-NLS-1$
        url.setPreferredSize(new Dimension(200, 20));
        insert.add(url);

        mainParaLabel.setText("Main Parameter"); //$NON-NLS-1$
        mainParaLabel.setName("mainpara"); //$NON-NLS-1$
        insert.add(mainParaLabel);

        primaryparameter.setText(""); //$NON-NLS-1$
        primaryparameter.setPreferredSize(new Dimension(40, 20));
        insert.add(primaryparameter);

        addremove.setLayout(new FlowLayout(FlowLayout.RIGHT));

        importButton.setText("Import"); //$NON-NLS-1$
        importButton.setName("import"); //$NON-NLS-1$

        exportButton.setText("Export"); //$NON-NLS-1$
        exportButton.setName("export"); //$NON-NLS-1$

        add.setText("Add"); //$NON-NLS-1$
        add.setName("add"); //$NON-NLS-1$
        add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addActionPerformed(evt);
            }
        });
        addremove.add(add);

        remove.setText("Remove"); //$NON-NLS-1$
        remove.setName("remove"); //$NON-NLS-1$
        remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });
        addremove.add(remove);

        actions.add(insert, BorderLayout.CENTER);
        actions.add(addremove, BorderLayout.SOUTH);
        add(actions, BorderLayout.SOUTH);

        commandMapping.addMouseListener(commandMapping);
        commandMapping.setName("commandmapping"); //$NON-NLS-1$
        commandMapping.setModel(model = new DefaultTableModel(
                new Object [][] {
                {"verify-address", "http://relay.example/agent/verify/", "$3"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            {"search", "http://google.com", "q"} //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                },
                new String [] {
                "Command", "Command URL", "Main Parameter" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
                ) {
            Class[] types = new Class [] {
                    String.class, String.class, String.class
            };
            public Class<?> getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        cmScroll.setViewportView(commandMapping);
        cmScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        add(cmScroll, BorderLayout.CENTER);
        columns = commandMapping.getColumnModel();
    }

    private void addActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addActionPerformed
        Object[] rowdata = { command.getText(), url.getText(), primaryparameter.getText() };
        model.addRow(rowdata);
    }//GEN-LAST:event_addActionPerformed

    private void removeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeActionPerformed
        int target = commandMapping.getSelectedRow();
        if (target != -1)
        {
            model.removeRow(target);
        }
    }//GEN-LAST:event_removeActionPerformed

    public void updateTableCellSizes()
    {
        Enumeration cols = columns.getColumns();
        int width = commandMapping.getWidth();
        double baseline = width / 100;
        while (cols.hasMoreElements())
        {
            TableColumn c = (TableColumn) cols.nextElement();
            int preferredWidth = 0;
            switch (c.getModelIndex())
            {
            case 0:
                preferredWidth = (int) baseline * 30;
                break;
            case 1:
                preferredWidth = (int) baseline * 55;
                break;
            case 2:
                preferredWidth = (int) baseline * 15;
                break;
            }
            c.setPreferredWidth(preferredWidth);
        }
    }

    public DSTable getCommandMapping() {
        return commandMapping;
    }
}
