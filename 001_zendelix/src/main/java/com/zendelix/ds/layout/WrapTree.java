package com.zendelix.ds.layout;

import javax.swing.JTree;

/**     JTree
 *
 *      <p>
 *      Easy way to show a JTree with elements
 *
 */
public class WrapTree extends JTree {
    public WrapTree() {
	// The array constructor builds a hidden root with these four strings as its leaf children.
	super(new Object[] {"Entry 1", "Entry 2", "Entry 3", "Entry 4"});
    }
}
