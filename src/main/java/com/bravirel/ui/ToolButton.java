package com.bravirel.ui;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A toolbar button that pops up a menu at an offset from itself.
 */
class ToolButton extends JButton {
	private Point popupOffset = new Point(0, 0);

	ToolButton(Icon icon) {
		super(icon);
		setFocusable(false);
	}

	void setPopupOffset(Point offset) {
		popupOffset = offset;
	}

	Point getPopupOffset() {
		return popupOffset;
	}
}
