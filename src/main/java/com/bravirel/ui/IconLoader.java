package com.bravirel.ui;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the toolbar icons from the bundled images.
 */
class IconLoader {

	static Icon getIcon(String name) {
		URL url = IconLoader.class.getResource("icons/" + name + ".png");
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}
}
