package com.bravirel.ui;

import javax.swing.plaf.ToolTipUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * The user interface of a {@link CustomToolTip}.
 */
class CustomToolTipUI extends BasicToolTipUI {

	static ToolTipUI create() {
		return new CustomToolTipUI();
	}
}
