package com.bravirel.ui;

/**
 * The server settings of an account, as the entry editor shows and returns them.
 */
class EntryData {
	String label;
	boolean hasOption;
	int mode;
	String address;
	String port;
	String altAddress;
	String altPort;
}
