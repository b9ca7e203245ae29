package com.bravirel.ui;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Holds a lock on a file in the data directory while the program runs.
 */
public class SessionStore {
	private RandomAccessFile file;
	private FileLock lock;

	public void open() {
		try {
			file = new RandomAccessFile(new File(MainWindow.dataDir, "session.lock"), "rw");
			lock = file.getChannel().tryLock();
		} catch (IOException e) {
		}
	}

	public void close() {
		try {
			if (lock != null) {
				lock.release();
			}
			if (file != null) {
				file.close();
			}
		} catch (IOException e) {
		}
		lock = null;
		file = null;
	}
}
