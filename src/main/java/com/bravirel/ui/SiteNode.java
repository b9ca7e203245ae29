package com.bravirel.ui;

/**
 * A contact or site of a connection, under one of its groups.
 */
class SiteNode extends ItemEntry {

	SiteNode(String sender) {
		super(sender);
	}

	ItemEntry getItem() {
		return this;
	}

	ItemSource getSource() {
		return ((GroupNode) getParent()).getSource();
	}
}
