package com.bravirel.ui;

/**
 * The kinds of operation that a {@link ToolAction} passes on to the tree.
 * The text of an operation is its own name.
 */
enum ActionType {
	NONE, OPEN_FILE, NEW, SAVE, SAVE_AS, CUT, COPY, UNDO;

	String getText() {
		return name();
	}
}
