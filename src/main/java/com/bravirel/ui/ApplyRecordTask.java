/*
 * Wraps one call to the main window's packet handler for a fixed connection and message, so the
 * call can be queued and run later as a Runnable.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.config.FtpMessage;

class ApplyRecordTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;
	private final FtpMessage command;
	
	ApplyRecordTask(MainWindow window, Connection connection, FtpMessage command) {
		this.window = window;
		this.connection = connection;
		this.command = command;
	}
	
	@Override public void run() {
		window.handlePacket(connection, command);
	}
}
