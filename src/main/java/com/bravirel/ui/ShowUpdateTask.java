package com.bravirel.ui;

import javax.swing.JOptionPane;

/**
 * Tells the user that a newer version is available.
 */
class ShowUpdateTask implements Runnable {
	private final UpdateInfo info;

	ShowUpdateTask(MainWindow window, UpdateInfo info) {
		this.info = info;
	}

	public void run() {
		JOptionPane.showMessageDialog(MainWindow.frame, info.getVersion() + " (" + info.getBuild() + ")", "",
			JOptionPane.INFORMATION_MESSAGE);
	}
}
