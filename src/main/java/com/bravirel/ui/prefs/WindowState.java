/*
 * Holds the four bounds values of the window and moves them to and from a preference store as
 * decimal strings under the window.x, window.y, window.width and window.height keys.
 */
package com.bravirel.ui.prefs;

import com.bravirel.utils.PreferenceStore;

/**
 * The saved bounds of the main window; a width of 0 means none are saved.
 */
public class WindowState {
	private int x, y, width, height;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void load(PreferenceStore prefs) {
		// Missing keys read as 0. A stored value that is not an integer throws
		// NumberFormatException, leaving the fields before it updated and the later ones
		// unchanged.
		x = Integer.parseInt(prefs.getString("window.x", "0"));
		y = Integer.parseInt(prefs.getString("window.y", "0"));
		width = Integer.parseInt(prefs.getString("window.width", "0"));
		height = Integer.parseInt(prefs.getString("window.height", "0"));
	}

	public void save(PreferenceStore prefs) {
		// Values are written as decimal strings so that load can parse them back with
		// Integer.parseInt.
		prefs.entry("window.x").setString(String.valueOf(x));
		prefs.entry("window.y").setString(String.valueOf(y));
		prefs.entry("window.width").setString(String.valueOf(width));
		prefs.entry("window.height").setString(String.valueOf(height));
	}
}
