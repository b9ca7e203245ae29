package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.html.text.StyledKit;
import com.bravirel.swing.view.KitBase;

/**
 * A chat window that shows the talk with styles.
 */
class StyledEditorPanel extends Config {

	StyledEditorPanel(Connection connection, String name, String key, String entry) {
		super(connection, name, key, entry);
	}

	@Override KitBase createStyleModel() {
		return new StyledKit();
	}
}
