/*
 * Task that adds the connection to the tree's root node, or updates it there, and then disables
 * the window's connect item.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;

/**
 * Puts a new connection into the tree.
 */
class AddConnectionTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;

	AddConnectionTask(MainWindow window, Connection connection) {
		this.window = window;
		this.connection = connection;
	}

	public void run() {
		MainWindow.rootNode.addOrUpdate(connection);
		window.connectItem.setEnabled(false);
	}
}
