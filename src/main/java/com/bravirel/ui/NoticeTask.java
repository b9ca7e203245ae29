/*
 * Packs a connection and an event into a Runnable whose run passes both to
 * MainWindow.handleNotice, so the call can be queued and run later.
 */
package com.bravirel.ui;

import com.bravirel.config.Connection;
import com.bravirel.config.FtpEvent;

class NoticeTask implements Runnable {
	private final MainWindow window;
	private final Connection connection;
	private final FtpEvent event;
	
	NoticeTask(MainWindow window, Connection connection, FtpEvent event) {
		this.window = window;
		this.connection = connection;
		this.event = event;
	}
	
	@Override public void run() {
		window.handleNotice(connection, event);
	}
}
