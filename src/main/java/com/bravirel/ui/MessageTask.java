/*
 * Packs a connection and an event into a Runnable whose run passes both to
 * MainWindow.handleMessage, so the call can be queued and made later.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.config.FtpEvent;

class MessageTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;
	private final FtpEvent event;

	MessageTask(MainWindow window, Connection connection, FtpEvent event) {
		this.window = window;
		this.connection = connection;
		this.event = event;
	}

	public void run() {
		window.handleMessage(connection, event);
	}
}
