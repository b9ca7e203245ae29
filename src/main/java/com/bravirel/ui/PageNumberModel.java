/*
 * A combo box model of the integers 8 through 38, derived from the index rather than stored.
 */
package com.bravirel.ui;

import javax.swing.DefaultComboBoxModel;

public class PageNumberModel extends DefaultComboBoxModel {
	@Override public Object getElementAt(int index) {
		if ((index >= 0) && (index < getSize())) {
			return new Integer(8 + index);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}
	@Override public int getSize() {
		return 31;
	}
}
