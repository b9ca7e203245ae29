/*
 * Checks how SortedComboBoxModel keeps its selection while items are inserted, cleared and
 * removed, and when it fires a change event for a new selection.
 */
package com.bravirel.listmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SortedComboBoxModelTest {

    /**
     * Inserts each character of the string as a one-letter item, so model("abc") holds a, b and c,
     * with a selected by the first insert.
     */
    static SortedComboBoxModel model(String items) {
        SortedComboBoxModel model = new SortedComboBoxModel();
        for (int i = 0; i < items.length(); i++) {
            model.insert(items.substring(i, i + 1));
        }
        return model;
    }

    @Test
    public void firstInsertSelectsTheItemAndLaterInsertsKeepIt() {
        SortedComboBoxModel model = model("c");
        model.insert("a");
        assertEquals("c", model.getSelectedItem());
        assertEquals("a", model.getElementAt(0));
    }

    @Test
    public void clearResetsTheSelection() {
        SortedComboBoxModel model = model("ab");
        model.clear();
        assertNull(model.getSelectedItem());
        model.insert("z");
        assertEquals("z", model.getSelectedItem());
    }

    @Test
    public void selectionFiresOnlyOnARealChange() {
        SortedComboBoxModel model = model("ab");
        SortedListModelTest.Events events = new SortedListModelTest.Events();
        model.addListDataListener(events);
        model.setSelectedItem("b");
        model.setSelectedItem("b");
        // Type 0 is CONTENTS_CHANGED with both indices -1. The second call selects the same item
        // and fires nothing.
        assertEquals("[0:-1--1]", events.list.toString());
    }

    @Test
    public void removingTheSelectedItemMovesTheSelection() {
        SortedComboBoxModel model = model("abc");
        model.remove("a");
        assertEquals("b", model.getSelectedItem());
        // After a is removed the items are b and c, so index 1 selects c. Removing c leaves b as
        // the selection, and removing the last item leaves none.
        model.setSelectedItem(model.getElementAt(1));
        model.removeItem("c");
        assertEquals("b", model.getSelectedItem());
        model.removeAt(0);
        assertNull(model.getSelectedItem());
    }

    @Test
    public void removingARangeWithTheSelectionSelectsTheItemBeforeIt() {
        SortedComboBoxModel model = model("abcde");
        model.setSelectedItem(model.getElementAt(2));
        // The range includes both ends, so c and d go, and the selection falls back to b, the item
        // just before the range.
        model.removeRange(2, 3);
        assertEquals("abe", SortedListModelTest.contents(model));
        assertEquals("b", model.getSelectedItem());
        // Nothing lies before the removed a and b, so the selection goes to e, the item that
        // remains.
        model.removeRange(0, 1);
        assertEquals("e", model.getSelectedItem());
    }

    @Test
    public void removingARangeWithoutSelectionKeepsNone() {
        SortedComboBoxModel model = model("abc");
        model.setSelectedItem(null);
        model.removeRange(0, 1);
        assertEquals("c", SortedListModelTest.contents(model));
        assertNull(model.getSelectedItem());
    }
}
