/*
 * Checks how TitledComponentBorder lays out and sizes. With a title component, its helper
 * FramedPanel puts that component in the top border area and gives the content panel the whole
 * inner area. Without a title component, the border still sizes and paints.
 */
package com.bravirel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class TitledComponentBorderTest {

	@Test public void framedPanelPutsTheTitleComponentInTheTopEdgeAndTheContentInside() {
		JCheckBox box = new JCheckBox("title");
		TitledComponentBorder border = new TitledComponentBorder(box);
		FramedPanel panel = border.getTitleHelper();
		panel.getContentPanel().add(new JLabel("content"));
		panel.setSize(300, 200);
		panel.doLayout();

		Insets insets = panel.getInsets();
		Rectangle title = box.getBounds();
		// The title sits 5 pixels right of the left inset, at its preferred size, below the
		// panel's top edge and inside the top inset.
		assertEquals(5 + insets.left, title.x);
		assertEquals(box.getPreferredSize(), title.getSize());
		assertTrue(title.y > 0 && title.y + title.height <= insets.top);
		// The content panel gets exactly the 300 by 200 panel minus the insets on each side.
		assertEquals(new Rectangle(insets.left, insets.top, 300 - insets.left - insets.right,
			200 - insets.top - insets.bottom), panel.getContentPanel().getBounds());
		assertTrue(panel.getPreferredSize().width >= border.getMinimumSize(panel).width);
	}

	@Test public void insetsAreSetAfreshInAReusedObject() {
		TitledComponentBorder border = new TitledComponentBorder(new JCheckBox("title"));
		FramedPanel panel = border.getTitleHelper();
		// The Insets passed in start at 7 on every side, so equality with a fresh result shows all
		// four fields are overwritten.
		assertEquals(border.getBorderInsets(panel), border.getBorderInsets(panel, new Insets(7, 7, 7, 7)));
	}

	@Test public void aBorderWithoutTitleComponentSizesAndPaints() {
		TitledComponentBorder border = new TitledComponentBorder(BorderFactory.createEtchedBorder());
		JPanel panel = new JPanel();
		Insets insets = border.getBorderInsets(panel);
		// With no title component, the minimum width is just the left plus right insets; the paint
		// call passes if it throws nothing.
		assertEquals(insets.left + insets.right, border.getMinimumSize(panel).width);
		border.paintBorder(panel, new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0, 100, 50);
	}
}
