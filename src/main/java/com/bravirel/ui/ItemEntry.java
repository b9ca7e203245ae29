package com.bravirel.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An item of a connection: a contact or site, known by its sender and
 * shown under a name that the user may change.
 */
class ItemEntry extends DefaultMutableTreeNode {
	private final String sender;

	ItemEntry(String sender) {
		super(sender, false);
		this.sender = sender;
	}

	String getSender() {
		return sender;
	}
}
