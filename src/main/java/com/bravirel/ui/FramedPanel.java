/*
 * A panel whose TitledComponentBorder draws a live component in its title area. The panel uses a
 * null layout, so doLayout places that component in the rectangle the border computes. It then
 * fills the area inside the insets with contentPanel, where callers add their content.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class FramedPanel extends JPanel {

	protected JPanel contentPanel;
	protected TitledComponentBorder border;
	/**
	 * Fixed title border, whose component is laid out in doLayout. The protected border field
	 * starts as the same object, and doLayout asks it for the title rectangle.
	 */
	private final TitledComponentBorder frame;

	protected FramedPanel(TitledComponentBorder titleBorder) {
		frame = titleBorder;
		border = frame;
		contentPanel = new JPanel(new BorderLayout());
		setBorder(border);
		setLayout(null);
		add(frame.component);
		add(contentPanel);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void doLayout() {
		Insets insets = getInsets();
		Rectangle rectangle = getBounds();
		rectangle.x = 0;
		rectangle.y = 0;
		frame.component.setBounds(border.computeTitleRect(this, rectangle, insets));
		// Bounds of 200x100 with insets top 20, left 5, bottom 5, right 5 give content at (5,20),
		// sized 190x75.
		rectangle.x += insets.left;
		rectangle.y += insets.top;
		rectangle.width -= insets.left + insets.right;
		rectangle.height -= insets.top + insets.bottom;
		contentPanel.setBounds(rectangle);
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		Dimension dimension = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
		Dimension preferredSize = contentPanel.getPreferredSize();
		// Width is the wider of the content and the border's minimum, so the title always fits.
		// Height is only the content plus the insets.
		dimension.width += Math.max(preferredSize.width, border.getMinimumSize(this).width);
		dimension.height += preferredSize.height;
		return dimension;
	}
}
