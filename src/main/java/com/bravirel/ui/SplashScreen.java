/*
 * Builds a borderless startup window that shows the build version in a padded, etched label.
 */
package com.bravirel.ui;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

import com.bravirel.config.BuildInfo;

/**
 * The window shown while the program starts.
 */
class SplashScreen extends JWindow {

	SplashScreen() {
		JLabel label = new JLabel(BuildInfo.VERSION, JLabel.CENTER);
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(30, 60, 30, 60)));
		getContentPane().add(label);
		// pack must come before centring, because the centred position depends on the final size.
		pack();
		UiUtils.center(this);
	}
}
