package com.bravirel.ui;

import com.bravirel.config.Connection;

class ProjectNode extends StyledEditorPanel {

	ProjectNode(Connection connection, String name, String key, String entry) {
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
}
