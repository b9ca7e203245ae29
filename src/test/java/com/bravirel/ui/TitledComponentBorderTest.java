package com.bravirel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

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
		assertEquals(5 + insets.left, title.x);
		assertEquals(box.getPreferredSize(), title.getSize());
		assertTrue(title.y > 0 && title.y + title.height <= insets.top);
		assertEquals(new Rectangle(insets.left, insets.top, 300 - insets.left - insets.right,
			200 - insets.top - insets.bottom), panel.getContentPanel().getBounds());
		assertTrue(panel.getPreferredSize().width >= border.getMinimumSize(panel).width);
	}
}
