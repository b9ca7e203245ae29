package com.bravirel.ui;

import java.awt.Desktop;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.bravirel.device.LicenseManager;
import com.bravirel.i.settings.ItemListPanel;
import com.bravirel.i.settings.LookAndFeelSettings;
import com.bravirel.i.settings.ProxySettingsPanel;
import com.bravirel.i.settings.Settings;
import com.bravirel.ui.prefs.WindowState;
import com.bravirel.utils.Logger;
import com.bravirel.utils.PreferenceStore;

/**
 * The whole configuration of the program, kept in the data file: look
 * and feel, display settings and window bounds. It also answers the
 * registration, opens web pages and shows the preferences.
 */
class AppSettings {
	private final PreferenceStore prefs = new PreferenceStore();
	private final LookAndFeelSettings lookAndFeel = new LookAndFeelSettings();
	private final Settings displaySettings = new Settings();
	private final WindowState windowState = new WindowState();
	private final Logger logger = new Logger(MainWindow.appTag);
	private JDialog preferences;

	LookAndFeelSettings getLookAndFeel() {
		return lookAndFeel;
	}

	Settings getDisplaySettings() {
		return displaySettings;
	}

	WindowState getWindowState() {
		return windowState;
	}

	Logger getLogger() {
		return logger;
	}

	AppSettings getRegistration() {
		return this;
	}

	/**
	 * The licence check: the product slot of the licence must be granted.
	 */
	boolean isRegistered() {
		return LicenseManager.getSlotStatus(0) == LicenseManager.statusGranted;
	}

	/**
	 * Reads the data file.
	 */
	void load() throws IOException {
		InputStream in = new FileInputStream(MainWindow.getDataFile());
		try {
			prefs.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Hands what was read, or the defaults, to the settings.
	 */
	void initialize() {
		lookAndFeel.load(prefs);
		windowState.load(prefs);
	}

	void save() throws IOException {
		lookAndFeel.save(prefs);
		windowState.save(prefs);
		OutputStream out = new FileOutputStream(MainWindow.getDataFile());
		try {
			prefs.store(out, null);
		} finally {
			out.close();
		}
	}

	String getLastPath() {
		return System.getProperty("user.home");
	}

	void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
		}
	}

	void showPreferences() {
		if (preferences == null) {
			preferences = new JDialog(MainWindow.frame);
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(new ProxySettingsPanel());
			panel.add(new ItemListPanel());
			preferences.getContentPane().add(panel);
			preferences.pack();
			UiUtils.center(preferences);
		}
		preferences.show();
	}
}
