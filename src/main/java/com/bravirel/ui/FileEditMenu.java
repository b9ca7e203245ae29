package com.bravirel.ui;

/**
* A pulldown menu with file and text editing items.
*
*/
class FileEditMenu extends ActionMenu {
	private final ToolbarNode node;

	FileEditMenu(ToolbarNode node) {
		super(node);
		this.node = node;
	}
	
	/**
	 * Populates the menu with its sub-components.
	 */
	@Override void populateMenu() {
		add(newItem);
		addSeparator();
		add(openItem);
		add(saveItem);
		add(saveAsItem);
		addSeparator();
		add(cutItem);
		add(copyItem);
		addSeparator();
		add(undoItem);
	}		
}
