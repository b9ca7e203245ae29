package com.bravirel.ui;

/**
 * Checks for updates: every minute until the information is read, then once a day.
 */
class UpdatePoller extends Thread {
	private final MainWindow window;

	UpdatePoller(MainWindow window) {
		this.window = window;
		setDaemon(true);
	}

	public void run() {
		try {
			while (true) {
				boolean read = false;
				try {
					read = window.checkForUpdates();
				} catch (RuntimeException e) {
				}
				sleep(read ? MainWindow.DAY_MILLIS : MainWindow.CHECK_INTERVAL);
			}
		} catch (InterruptedException e) {
		}
	}
}
