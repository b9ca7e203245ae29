/*
 * Wraps a connection and a description so that MainWindow.handleDisconnect can be called with them
 * later, when the task runs.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;

class StatusTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;
	private final String description;

	StatusTask(MainWindow window, Connection connection, String description) {
		this.window = window;
		this.connection = connection;
		this.description = description;
	}

	public void run() {
		window.handleDisconnect(connection, description);
	}
}
