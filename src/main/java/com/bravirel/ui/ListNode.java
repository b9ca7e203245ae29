package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.swing.view.KitBase;

/**
 * A compact, read-only node editor with a plain style model
 * and its own action menu.
 *
 */
class ListNode extends Config {

	/**
	 * Construct an editor for the given entry.
	 *
	 * @param connection the protocol connection
	 * @param name the entry name
	 * @param key the entry key
	 * @param entry the entry
	 */
	ListNode(Connection connection, String name, String key, String entry) {
		super(connection,name,key,entry);
	}

	/**
	 * Answers that this node is compact.
	 *
	 * @return <code>true</code>
	 */
	@Override boolean isCompact() {
		return true;
	}

	/**
	 * Answers that this object is read-only.
	 *
	 * @return <code>true</code>
	 */
	@Override boolean isReadOnly() {
		return true;
	}

	/**
	 * Answers a new style model.
	 *
	 * @return the style model
	 */
	@Override KitBase createStyleModel() {
		return new KitBase();
	}

	/**
	 * Answers a new action menu.
	 *
	 * @return the action menu
	 */
	@Override ActionMenu createMenu() {
		return new ReviewMenu(this);
	}
}
