/*
 * Routes clicks on an item panel's buttons to the matching operation: new, delete, up, down,
 * rename, copy or move. When Config.FLAG is zero, each matched button returns at once. Otherwise
 * checking goes on and the final selection step also runs.
 */
package com.bravirel.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	private final ItemSource owner;

	/**
	 * Construct a listener for the given owner.
	 *
	 * @param owner the target panel
	 */
	ButtonActionListener(final ItemSource owner) {
		this.owner = owner;
	}

	/**
	 * Execute the button action.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		int flag = Config.FLAG;
		Object source = event.getSource();
		// The new button may be absent, so it is compared only when present.
		if (owner.newButton != null) {
			if (source == owner.newButton) {
				owner.newItem();
				if (flag == 0) {
					return;
				}
			}
		}
		if (source == owner.deleteButton) {
			owner.deleteItem();
			if (flag == 0) {
				return;
			}
		}
		if (source == owner.upButton) {
			ItemSource.moveUp(owner);
			if (flag == 0) {
				return;
			}
		}
		if (source == owner.downButton) {
			ItemSource.moveDown(owner);
			if (flag == 0) {
				return;
			}
		}
		if (source == owner.renameButton) {
			owner.renameItem();
			if (flag == 0) {
				return;
			}
		}
		if (source == owner.copyButton) {
			owner.copyItem();
			if (flag == 0) {
				return;
			}
		}
		if (source == owner.moveButton) {
			owner.moveItem();
			if (flag == 0) {
				return;
			}
		}
		// Any other source is treated as an item button, and the entry keyed by that component in
		// the item map is selected.
		ItemSource.select(owner, (ItemEntry) owner.itemMap.get(source));
	}

}
