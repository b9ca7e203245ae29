/*
 * Modal dialog owned by the main frame that shows the version and build in a centered, padded
 * label and hides when closed.
 */
package com.bravirel.ui;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

import com.bravirel.config.BuildInfo;

/**
 * The about box: shows the version and build.
 */
class AboutDialog extends JDialog {

	AboutDialog() {
		super(MainWindow.frame, true);
		JLabel label = new JLabel(BuildInfo.VERSION + " (" + BuildInfo.BUILD + ")", JLabel.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		getContentPane().add(label);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
}
