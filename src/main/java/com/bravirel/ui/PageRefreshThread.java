/*
 * A daemon thread that reloads the main window's page on the event thread each time the window's
 * refresh delay passes, waiting for each reload to finish.
 */
package com.bravirel.ui;

import java.awt.EventQueue;

/**
 * Reloads the page of the main window after each refresh delay.
 */
class PageRefreshThread extends Thread {
	private final MainWindow window;

	PageRefreshThread(MainWindow window) {
		this.window = window;
		setDaemon(true);
	}

	public void run() {
		try {
			// The delay is read again every round, so a delay of zero or less ends the loop after
			// the current sleep.
			while (MainWindow.getRefreshDelay(window) > 0) {
				sleep(MainWindow.getRefreshDelay(window));
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						window.refreshPage();
					}
				});
			}
		} catch (InterruptedException e) {
		} catch (java.lang.reflect.InvocationTargetException e) {
		}
	}
}
