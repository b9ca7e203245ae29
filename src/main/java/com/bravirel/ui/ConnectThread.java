/*
 * Connects an account off the event thread, passing status bar changes to the event queue before
 * and after.
 */
package com.bravirel.ui;

import java.awt.EventQueue;

/**
 * Connects an account in its own thread, showing progress in the status bar meanwhile.
 */
class ConnectThread extends Thread {
	private final MainWindow window;
	private final Entry entry;
	private final int groupId;
	private final String folderName;

	ConnectThread(MainWindow window, Entry entry, int groupId, String folderName) {
		this.window = window;
		this.entry = entry;
		this.groupId = groupId;
		this.folderName = folderName;
	}

	public void run() {
		final MainPanel panel = ((MainFrame) MainWindow.frame).panel;
		// The status bar is a Swing component, so marking it busy is queued to the event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				StatusUtil.setBusy(MainPanel.getStatusBar(panel), true);
			}
		});
		ConnectResult result = window.connectSession(entry, groupId, folderName);
		// Status 4 means logged in and stops the progress display; every other status resets the
		// panel.
		EventQueue.invokeLater(result.getStatus() == 4 ? new ProgressStopTask(panel) : new ResetTask(panel));
	}
}
