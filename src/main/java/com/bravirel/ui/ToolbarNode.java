package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.swing.view.KitBase;
import com.bravirel.html.text.StyledKit;

class ToolbarNode extends StyledEditorPanel {

	ToolbarNode(Connection connection, String name, String key, String entry) {
		super(connection,name,key,entry);
	}
	/**
	 * Answers a new style model.
	 *
	 * @return the style model
	 */
	@Override KitBase createStyleModel() {
		return new StyledKit();
	}
	/**
	 * Answers a new action menu.
	 *
	 * @return the action menu
	 */
	@Override ActionMenu createMenu() {
		return new FileEditMenu(this);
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
	 * Answers that this node is not editable.
	 */
	@Override boolean isEditable() {
		return false;
	}
}
