package com.bravirel.ui;

/**
* A pulldown menu that offers only the undo item.
*
*/
class UndoMenu extends ActionMenu {
	private final MenuContext context;

	UndoMenu(MenuContext context) {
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
