package com.bravirel.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The base of the root node of the connection tree.
 */
class TreeModelBase extends DefaultMutableTreeNode {

	TreeModelBase(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}
}
