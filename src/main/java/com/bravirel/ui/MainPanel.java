package com.bravirel.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of the main frame, with a status bar at its foot.
 */
class MainPanel extends JPanel {
	private final StatusUtil statusBar = new StatusUtil();

	MainPanel() {
		super(new BorderLayout());
		add(statusBar, BorderLayout.SOUTH);
	}

	static StatusUtil getStatusBar(MainPanel panel) {
		return panel.statusBar;
	}
}
