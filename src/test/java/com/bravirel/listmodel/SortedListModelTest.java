/*
 * Checks that SortedListModel keeps its items sorted on insert and fires one ListDataListener
 * event for each change, with no event when a remove or clear changes nothing. Events logs each
 * event as type, first index and last index, and contents joins all items in list order.
 */
package com.bravirel.listmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class SortedListModelTest {

    static class Events implements ListDataListener {
        List list = new ArrayList();

        public void intervalAdded(ListDataEvent e) { record(e); }
        public void intervalRemoved(ListDataEvent e) { record(e); }
        public void contentsChanged(ListDataEvent e) { record(e); }

        void record(ListDataEvent e) {
            list.add(e.getType() + ":" + e.getIndex0() + "-" + e.getIndex1());
        }
    }

    static String contents(SortedListModel model) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < model.getSize(); i++) {
            buffer.append(model.getElementAt(i));
        }
        return buffer.toString();
    }

    @Test
    public void insertPlacesEachItemInNaturalOrder() {
        SortedListModel model = new SortedListModel();
        Events events = new Events();
        model.addListDataListener(events);
        model.insert("c");
        model.insert("a");
        model.insert("b");
        assertEquals("abc", contents(model));
        assertEquals(1, model.indexOf("b"));
        assertTrue(model.indexOf("d") < 0);
        // Type 1 is INTERVAL_ADDED. c goes to 0, then a goes in front of it at 0, and b lands
        // between them at 1.
        assertEquals("[1:0-0, 1:0-0, 1:1-1]", events.list.toString());
    }

    @Test
    public void removeTakesTheItemOutAndIgnoresAnAbsentOne() {
        SortedListModel model = new SortedListModel();
        model.insert("a");
        model.insert("b");
        model.insert("c");
        Events events = new Events();
        model.addListDataListener(events);
        model.remove("b");
        model.remove("x");
        assertEquals("ac", contents(model));
        assertFalse(model.contains("b"));
        // Type 2 is INTERVAL_REMOVED at b's old index 1; removing the absent x logs nothing.
        assertEquals("[2:1-1]", events.list.toString());
    }

    @Test
    public void clearEmptiesTheListAndFiresOnlyWhenItHadItems() {
        SortedListModel model = new SortedListModel();
        Events events = new Events();
        model.insert("a");
        model.insert("b");
        // The listener is added after the inserts, so only the clear events are logged.
        model.addListDataListener(events);
        model.clear();
        model.clear();
        assertTrue(model.isEmpty());
        // The first clear reports the whole range 0 to 1; the second finds an empty list and stays
        // silent.
        assertEquals("[2:0-1]", events.list.toString());
    }
}
