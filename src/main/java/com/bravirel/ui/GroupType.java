package com.bravirel.ui;

/**
 * Describes one protocol: its names and the external command that goes with it, if any.
 */
class GroupType {
	final int id;
	final String name;
	final String title;
	final String label;
	final String command;

	GroupType(int id) {
		this.id = id;
		name = String.valueOf(id);
		title = name;
		label = name;
		command = null;
	}
}
