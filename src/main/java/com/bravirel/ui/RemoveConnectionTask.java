/*
 * When run, relocates the failed connection inside the root node if the root still holds it, then
 * re-enables the connect item once no connection nodes remain.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;

/**
 * Takes a connection that failed out of the tree.
 */
class RemoveConnectionTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;

	RemoveConnectionTask(MainWindow window, Connection connection) {
		this.window = window;
		this.connection = connection;
	}

	public void run() {
		if (MainWindow.rootNode.contains(connection)) {
			MainWindow.rootNode.relocate(connection);
		}
		if (!MainWindow.rootNode.hasNodes()) {
			window.connectItem.setEnabled(true);
		}
	}
}
