package com.bravirel.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks every connection idle when the idle timer fires; the next
 * activity clears the mark again.
 */
class IdleTimerAction implements ActionListener {
	private final MainWindow window;

	IdleTimerAction(MainWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent event) {
		window.pendingRefresh = true;
		MainWindow.rootNode.setAllFlag(true);
	}
}
