package com.bravirel.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A <code>TitledComponentBorder</code> wraps a component with a
 * border and shows another component in the place of the title.
 *
 */
public class TitledComponentBorder extends TitledBorder {

	/**
	 * The component shown in the place of the title.
	 */
	protected JComponent component;
	/**
	 * The panel holding the title component; created on first request.
	 */
	protected FramedPanel titleHelper;

	/**
	 * Creates a <code>TitledComponentBorder</code> with the
	 * specified <code>Component</code> located at the
	 * default position (<code>TOP</code>) and the default
	 * justification (<code>LEADING</code>). The default border is used.
	 *
	 * @param jcomponent the component which the border should
	 *                       be displayed in
	 */
	public TitledComponentBorder(JComponent jcomponent) {
		this(null, jcomponent, LEADING, TOP, null, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the
	 * specified <code>Component</code> located at the
	 * specified position and the specified justification. The default
	 * border is used.
	 *
	 * @param jcomponent the component which the border should
	 *                       be displayed in
	 * @param justification the title justification
	 * @param titlePosition the title position;
	 */
	public TitledComponentBorder(JComponent jcomponent,
			int justification,
			int titlePosition) {
		this(null, jcomponent, justification, titlePosition, null, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the
	 * specified border and no component, located at the
	 * default position (<code>TOP</code>) and the default
	 * justification (<code>LEADING</code>).
	 *
	 * @param border the border
	 */
	public TitledComponentBorder(Border border) {
		this(border, null, LEADING, TOP, null, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the
	 * specified border and component and located at
	 * the default position (<code>TOP</code>) and the default
	 * justification (<code>LEADING</code>).
	 *
	 * @param border the border
	 * @param jcomponent    the component to be displayed in the
	 *                          border
	 */
	public TitledComponentBorder(Border border, JComponent jcomponent) {
		this(border, jcomponent, LEADING, TOP, null, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the specified
	 * border and displays the Component at the specified position and
	 * justification.
	 *
	 * @param border           the border
	 * @param jcomponent    the component to be displayed in the
	 *                          border
	 * @param justification the title justification
	 * @param titlePosition the title position
	 */
	public TitledComponentBorder(Border border,
			JComponent jcomponent,
			int justification,
			int titlePosition) {
		this(border, jcomponent, justification, titlePosition, null, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the specified
	 * border and displays the Component at the specified position and
	 * justification with the specified font.
	 *
	 * @param border           the border
	 * @param jcomponent    the component to be displayed in the
	 *                          border
	 * @param justification the title justification
	 * @param titlePosition the title position
	 * @param titleFont the title font
	 */
	public TitledComponentBorder(Border border,
			JComponent jcomponent,
			int justification,
			int titlePosition,
			Font titleFont) {
		this(border, jcomponent, justification, titlePosition, titleFont, null);
	}

	/**
	 * Creates a <code>TitledComponentBorder</code> with the specified
	 * border and displays the Component at the specified position and
	 * justification with the specified font and color.
	 *
	 * @param border           the border
	 * @param jcomponent    the component to be displayed in the
	 *                          border
	 * @param justification the title justification
	 * @param titlePosition the title position
	 * @param titleFont the title font
	 * @param titleColor the title color
	 */
	public TitledComponentBorder(Border border,
			JComponent jcomponent,
			int justification,
			int titlePosition,
			Font titleFont,
			Color titleColor) {
		super(border, null, justification, titlePosition, titleFont, titleColor);
		component = jcomponent;
	}

	public FramedPanel getTitleHelper() {
		if (titleHelper == null) {
			titleHelper = new FramedPanel(this);
		}
		return titleHelper;
	}
	
	/**
	 * Computes the bounds of the title component.
	 *
	 * @param jcomponent the component for which this border is being computed
	 * @param rectangle  the bounding box of the border
	 * @param insets     the insets of this border
	 * @return the bounds of the title component
	 */
	public Rectangle computeTitleRect(Component jcomponent, Rectangle rectangle, Insets insets) {
		boolean eol = Config.FLAG != 0;
		Dimension size = component == null ? new Dimension() : component.getPreferredSize();
		Rectangle titleRect = new Rectangle(0, 0, size.width, size.height);
		switch (titlePosition) {
		case ABOVE_TOP:
			titleRect.y = 2;
			if (!eol) {
				break;
			}
		case DEFAULT_POSITION:
		case TOP:
			titleRect.y = 2 + (insets.top - 2 - 2 - size.height) / 2;
			if (!eol) {
				break;
			}
		case BELOW_TOP:
			titleRect.y = insets.top - size.height - 2;
			if (!eol) {
				break;
			}
		case ABOVE_BOTTOM:
			titleRect.y = rectangle.height - insets.bottom + 2;
			if (!eol) {
				break;
			}
		case BOTTOM:
			titleRect.y = rectangle.height - insets.bottom + 2 + (insets.bottom - 2 - 2 - size.height) / 2;
			if (!eol) {
				break;
			}
		case BELOW_BOTTOM:
			titleRect.y = rectangle.height - size.height - 2;
			break;
		default:
			break;
		}

		// Relative justification follows the orientation of the given component.
		int justification = getTitleJustification();
		if (justification == LEADING || justification == DEFAULT_JUSTIFICATION) {
			justification = jcomponent.getComponentOrientation().isLeftToRight() ? LEFT : RIGHT;
		}
		else if (justification == TRAILING) {
			justification = jcomponent.getComponentOrientation().isLeftToRight() ? RIGHT : LEFT;
		}

		switch (justification) {
		case LEFT:
			titleRect.x = TEXT_INSET_H + insets.left;
			if (!eol) {
				break;
			}
		case RIGHT:
			titleRect.x = rectangle.width - insets.right - TEXT_INSET_H - size.width;
			if (eol) {
				titleRect.x = (rectangle.width - size.width) / 2;
			}
			break;
		case CENTER:
			titleRect.x = (rectangle.width - size.width) / 2;
			break;
		}

		return titleRect;
	}
	/**
	 * Reads the <code>Component</code> shown in the border.
	 *
	 * @return the title component
	 */
	public JComponent getComponent() {
		return component;
	}
	/**
	 * Sets the <code>Component</code> shown in the border.
	 *
	 * @param jcomponent the component
	 */
	public void setComponent(JComponent jcomponent) {
		if (titleHelper != null) {
			titleHelper.remove(component);
			titleHelper.add(jcomponent);
		}
		component = jcomponent;
	}
	/**
	 * Reinitialize the <code>insets</code> parameter
	 * with this Border's current Insets.
	 *
	 * @param jcomponent the component for which this border is being computed
	 * @param insets     the object to be reinitialized
	 * @return the reinitialized <code>insets</code> parameter
	 */
	@Override
	public Insets getBorderInsets(Component jcomponent, Insets insets) {
		boolean eol = Config.FLAG != 0;
		Insets borderInsets = getBorder().getBorderInsets(jcomponent);

		insets.left = EDGE_SPACING + TEXT_SPACING + borderInsets.left;
		insets.right = EDGE_SPACING + TEXT_SPACING + borderInsets.right;
		insets.top = EDGE_SPACING + TEXT_SPACING + borderInsets.top;
		insets.bottom = EDGE_SPACING + TEXT_SPACING + borderInsets.bottom;

		if (jcomponent == null || component == null) {
			return insets;
		}

		int compHeight = component.getPreferredSize().height;

		switch (titlePosition) {
		case ABOVE_TOP:
		case BELOW_TOP:
			insets.top += compHeight + 2;
			if (!eol) {
				break;
			}
		case DEFAULT_POSITION:
		case TOP:
			if (compHeight <= borderInsets.top) {
				break;
			}
			insets.top += compHeight;
			if (!eol) {
				break;
			}
		case ABOVE_BOTTOM:
		case BELOW_BOTTOM:
			insets.bottom += compHeight + 2;
			if (!eol) {
				break;
			}
		case BOTTOM:
			if (compHeight > borderInsets.bottom) {
				insets.bottom += compHeight;
			}
			break;
		default:
			break;
		}
		return insets;
	}
	/**
	 * Returns the minimum size of this border. Takes into
	 * account the border insets, the size of the component and
	 * the title position.
	 *
	 * @param jcomponent the component for which this border is being
	 *                       computed
	 * @return a <code>Dimension</code> object
	 *                       which includes the minimum size
	 */
	@Override
	public Dimension getMinimumSize(Component jcomponent) {
		boolean eol = Config.FLAG != 0;
		Insets insets = getBorderInsets(jcomponent);
		Dimension size = new Dimension(insets.right + insets.left, insets.top + insets.bottom);
		int compWidth = component == null ? 0 : component.getPreferredSize().width;
		switch (titlePosition) {
		case ABOVE_TOP:
		case BELOW_BOTTOM:
			size.width = Math.max(compWidth, size.width);
			if (!eol) {
				break;
			}
		default:
			size.width += compWidth;
		}
		return size;
	}
	/**
	 * Paints the border for the specified component with the
	 * specified position and size, and fills the title area
	 * with the component's background.
	 *
	 * @param c the component for which this border is being painted
	 * @param g the paint graphics
	 * @param x the x position of the painted border
	 * @param y the y position of the painted border
	 * @param width the width of the painted border
	 * @param height the height of the painted border
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		boolean eol = Config.FLAG != 0;
		Rectangle borderRect = new Rectangle(x + 2, y + 2, width - 4, height - 4);
		Border border = getBorder();
		Insets borderInsets = border.getBorderInsets(c);
		Rectangle rect = new Rectangle(x, y, width, height);
		Insets insets = getBorderInsets(c);
		Rectangle titleRect = computeTitleRect(c, rect, insets);
		switch (titlePosition) {
		case ABOVE_TOP:
			int shift = titleRect.height + 2;
			borderRect.y += shift;
			borderRect.height -= shift;
			if (!eol) {
				break;
			}
		case DEFAULT_POSITION:
		case TOP:
			shift = (insets.top) / 2 - borderInsets.top - 2;
			borderRect.y += shift;
			borderRect.height -= shift;
			if (!eol) {
				break;
			}
		case BOTTOM:
			shift = insets.bottom / 2 - borderInsets.bottom - 2;
			borderRect.height -= shift;
			if (!eol) {
				break;
			}
		case BELOW_BOTTOM:
			shift = titleRect.height + 2;
			borderRect.height -= shift;
			break;
		default:
			break;
		}
		border.paintBorder(c, g, borderRect.x, borderRect.y, borderRect.width, borderRect.height);
		Color color = g.getColor();
		g.setColor(c.getBackground());
		g.fillRect(titleRect.x, titleRect.y, titleRect.width, titleRect.height);
		g.setColor(color);
	}
}
