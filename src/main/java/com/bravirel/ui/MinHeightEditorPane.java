package com.bravirel.ui;

import java.awt.Dimension;

import javax.swing.JEditorPane;

/**
 * The pane of the welcome page; its size comes from the update information.
 */
class MinHeightEditorPane extends JEditorPane {
	private final MainWindow window;

	MinHeightEditorPane(MainWindow window) {
		this.window = window;
	}

	@Override public Dimension getPreferredSize() {
		return new Dimension(MainWindow.getColumnWidth(window), MainWindow.getRowHeight(window));
	}

	@Override public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
