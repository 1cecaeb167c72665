/*
 * Installs a TableSorter between a JTable and its data: the sorter wraps the given model, becomes
 * the table's model, and receives the table's header.
 */
package com.zendelix.ds.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableTool {

    
    public static void addSortedModels(JTable table, TableModel model) {
        TableSorter sorter = new TableSorter(model);
        table.setModel(sorter);
        sorter.setTableHeader(table.getTableHeader());        
    }
    
    /**
     * Wraps whatever model the table holds now, so calling it twice wraps the first TableSorter in
     * a second one.
     */
    public static void addSortedModels(JTable table) {
        addSortedModels(table, table.getModel());        
    }
    
}
