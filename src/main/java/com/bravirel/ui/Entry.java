/*
 * Holds one saved account of a protocol, keeping every setting as a string in a Properties table
 * and converting on each read: flags through Boolean parsing with a default, numbers through
 * integer parsing that falls back to zero. The instance accessors and the static helpers that take
 * an entry read and write the same keys, so both views always agree.
 */
package com.bravirel.ui;

import java.util.Properties;

/**
 * One saved account of a protocol: its name, and its options, which hold the
 * password, the server, the connection mode and the check boxes of the account dialog.
 */
public class Entry {
	public static final String PASSWORD = "password";
	static final String ENABLED = "enabled";
	static final String REMEMBERED = "remembered";
	static final String AUTO_LOGIN = "autoLogin";
	static final String LABEL = "label";
	static final String MODE = "mode";
	static final String ADDRESS = "address";
	static final String PORT = "port";
	static final String ALT_ADDRESS = "altAddress";
	static final String ALT_PORT = "altPort";
	static final String ALIAS = "alias.";

	/** Connection modes: through the server and port, direct, or secure. */
	static final int MODE_DIRECT = 1;
	/**
	 * Mode 0, the value when no mode is stored, is neither direct nor secure.
	 */
	static final int MODE_SECURE = 2;

	private static int count;

	private final int protocol;
	private final String name;
	/**
	 * Ids come from a counter shared by all entries: the first entry made gets 1, the next 2, and
	 * so on.
	 */
	private final int id = ++count;
	private final Properties options = new Properties();
	private final ConnectionLog log = new ConnectionLog();

	Entry(int protocol, String name) {
		this.protocol = protocol;
		this.name = name;
	}

	int getProtocol() {
		return protocol;
	}

	String getAccount() {
		return name;
	}

	int getId() {
		return id;
	}

	ConnectionLog getLog() {
		return log;
	}

	Properties getOptions() {
		return options;
	}

	String getPassword() {
		// A missing password reads as the empty string, not null.
		return options.getProperty(PASSWORD, "");
	}

	void setPassword(String password) {
		options.setProperty(PASSWORD, password);
	}

	boolean isEnabled() {
		// An account with no stored flag counts as enabled, while remembered and auto-login
		// default to false.
		return flag(ENABLED, true);
	}

	void setEnabled(boolean value) {
		options.setProperty(ENABLED, String.valueOf(value));
	}

	boolean isRemembered() {
		return flag(REMEMBERED, false);
	}

	void setRemembered(boolean value) {
		options.setProperty(REMEMBERED, String.valueOf(value));
	}

	boolean isAutoLogin() {
		return flag(AUTO_LOGIN, false);
	}

	void setAutoLogin(boolean value) {
		options.setProperty(AUTO_LOGIN, String.valueOf(value));
	}

	/** Reconnects after a lost connection when the account logs in by itself. */
	boolean isAutoReconnect() {
		return isAutoLogin();
	}

	String getLabel() {
		// With no label set, the account name is shown instead.
		return options.getProperty(LABEL, name);
	}

	String getServerName() {
		return options.getProperty(ADDRESS, "");
	}

	int getPort() {
		return number(PORT);
	}

	boolean isDirect() {
		return getMode(this) == MODE_DIRECT;
	}

	boolean useSecureMode() {
		return getMode(this) == MODE_SECURE;
	}

	/** The name this account gives the peer, or null. */
	String getAlias(String peer) {
		// The key is the prefix plus the peer, so peer p1 is read from key alias.p1.
		return options.getProperty(ALIAS + peer);
	}

	private boolean flag(String key, boolean def) {
		// Boolean.valueOf is true only for the text true in any case, so other stored text such as
		// yes reads as false.
		return Boolean.valueOf(options.getProperty(key, String.valueOf(def))).booleanValue();
	}

	private int number(String key) {
		try {
			// A missing key gives 0, and text such as 80x fails to parse and also gives 0, so
			// callers cannot tell unset from invalid.
			return Integer.parseInt(options.getProperty(key, "0"));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	static String getLabel(Entry entry) {
		return entry.getLabel();
	}

	static void setLabel(Entry entry, String label) {
		entry.options.setProperty(LABEL, label);
	}

	static Properties getOptions(Entry entry) {
		return entry.options;
	}

	static int getMode(Entry entry) {
		// Mode reads through number, so an unparsable stored mode also counts as 0.
		return entry.number(MODE);
	}

	static void setMode(Entry entry, int mode) {
		entry.options.setProperty(MODE, String.valueOf(mode));
	}

	static String getAddress(Entry entry) {
		return entry.getServerName();
	}

	static void setAddress(Entry entry, String address) {
		entry.options.setProperty(ADDRESS, address);
	}

	static int getPort(Entry entry) {
		return entry.getPort();
	}

	static void setPort(Entry entry, int port) {
		entry.options.setProperty(PORT, String.valueOf(port));
	}

	static String getAltAddress(Entry entry) {
		return entry.options.getProperty(ALT_ADDRESS, "");
	}

	static void setAltAddress(Entry entry, String address) {
		entry.options.setProperty(ALT_ADDRESS, address);
	}

	static int getAltPort(Entry entry) {
		return entry.number(ALT_PORT);
	}

	static void setAltPort(Entry entry, int port) {
		entry.options.setProperty(ALT_PORT, String.valueOf(port));
	}
}
