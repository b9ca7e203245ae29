package com.bravirel.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelFocusAdapter extends ComponentAdapter {
	private final EntryEditor editor;

	/**
	 * Construct a listener for the editor.
	 *
	 * @param editor the target editor
	 */
	PanelFocusAdapter(final EntryEditor editor) {
		this.editor = editor;
	}

	/**
	 * Gain keyboard focus upon show.
	 */
	@Override public void componentShown(ComponentEvent event) {
		editor.labelField.requestFocus();
	}

}
