/*
 * Scroll pane whose preferred size is fixed at construction instead of being computed from its
 * view.
 */
package com.bravirel.listmodel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class SizedScrollPane extends JScrollPane {
    private Dimension preferredSize;

    public SizedScrollPane(final Component view, final int vsbPolicy, final int hsbPolicy, final Dimension size) {
        super(view, vsbPolicy, hsbPolicy);
        preferredSize = size;
    }

    /**
     * Layout managers receive the constructor's Dimension object itself, not a copy.
     */
    public Dimension getPreferredSize() {
        return preferredSize;
    }
}
