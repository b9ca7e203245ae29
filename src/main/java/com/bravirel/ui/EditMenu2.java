package com.bravirel.ui;

/**
* A pulldown menu that offers only the undo item.
*
*/
class EditMenu2 extends ActionMenu {
	private final MenuContext context;

	EditMenu2(MenuContext context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Populates the menu with its sub-components.
	 */
	@Override void populateMenu() {
		add(undoItem);
	}
}
