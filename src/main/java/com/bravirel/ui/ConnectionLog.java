package com.bravirel.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the details of a connection attempt and writes them to the
 * error stream when the attempt is over.
 */
class ConnectionLog {
	private final List lines = new ArrayList();

	void add(String key, String value) {
		lines.add(key + "=" + value);
	}

	void flush() {
		for (int i = 0; i < lines.size(); i++) {
			System.err.println(lines.get(i));
		}
		lines.clear();
	}
}
