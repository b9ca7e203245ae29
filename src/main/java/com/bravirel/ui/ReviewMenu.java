package com.bravirel.ui;

/**
* A pulldown menu for reviewing a read-only node: copy only.
*
*/
class ReviewMenu extends ActionMenu {

	ReviewMenu(MenuContext context) {
		super(context);
	}

	@Override void populateMenu() {
		add(copyItem);
	}
}
