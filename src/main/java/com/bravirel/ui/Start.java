package com.bravirel.ui;

import java.awt.EventQueue;

/**
 * Starts the program: creates the main window on the event thread.
 */
public class Start implements Runnable {

	public static void main(String[] args) {
		EventQueue.invokeLater(new Start());
	}

	public void run() {
		new MainWindow();
	}
}
