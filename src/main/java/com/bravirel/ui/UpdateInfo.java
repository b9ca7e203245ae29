/*
 * Wraps update properties in typed getters that supply defaults. Integer keys fall back to their
 * default when missing or unparsable.
 */
package com.bravirel.ui;

import java.util.Properties;

/**
 * The update information read from the update server.
 */
class UpdateInfo extends Properties {

	String getBuild() {
		return getProperty("build", "0");
	}

	String getVersion() {
		return getProperty("version", "0");
	}

	int getRowHeight() {
		return getInt("rowHeight", 50);
	}

	int getColumnWidth() {
		return getInt("columnWidth", 150);
	}

	int getRefreshSeconds() {
		return getInt("refreshSeconds", 0);
	}

	String getPageUrl() {
		return getProperty("pageUrl", "");
	}

	private int getInt(String key, int value) {
		try {
			// A missing key fails to parse and returns the default. For example, an absent or
			// "abc" rowHeight gives 50, while " 70 " trims to 70.
			return Integer.parseInt(getProperty(key, "").trim());
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
