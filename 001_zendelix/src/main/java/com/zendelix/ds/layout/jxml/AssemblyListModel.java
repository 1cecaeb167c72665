package com.zendelix.ds.layout.jxml;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**	AssemblyListModel
 *
 *	Easy interface for your DefaultMutableTreeNode
 *	fill it with stuff immediately
 *
 */
public class AssemblyListModel extends DefaultTreeModel {

	public AssemblyListModel(Vector data) {
		// The root is an empty node. Each element becomes a direct leaf child in Vector order, so
		// an empty Vector leaves a childless root.
		super(new DefaultMutableTreeNode());

		Enumeration em = data.elements();

		while (em.hasMoreElements()) {
			((DefaultMutableTreeNode)getRoot()).add(new DefaultMutableTreeNode(em.nextElement()));
		}
	}
}
