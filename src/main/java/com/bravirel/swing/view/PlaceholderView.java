/*
 * A Swing text View that takes no space and draws nothing. Its preferred span is 0 on both axes,
 * every model position maps to an empty rectangle at 0,0, and every point maps back to offset 0.
 */
package com.bravirel.swing.view;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

public class PlaceholderView extends View {

	/**
	 * Constructor
	 */
	public PlaceholderView(Element elem) {
		super(elem);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.View#getPreferredSpan(int)
	 */
	@Override
	public float getPreferredSpan(int axis) {
		// Zero on both axes, so layout gives this element no room.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.View#modelToView(int, java.awt.Shape, javax.swing.text.Position.Bias)
	 */
	@Override
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		// Returns an empty rectangle for any position, so the caret for this element sits at the
		// origin of the view.
		return new Rectangle(0, 0);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.View#viewToModel(float, float, java.awt.Shape, javax.swing.text.Position.Bias[])
	 */
	@Override
	public int viewToModel(float x, float y, Shape a, Position.Bias[] b) {
		// Always offset 0, whatever the point, and the bias array is not filled in.
		return 0;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.text.View#paint(java.awt.Graphics, java.awt.Shape)
	 */
	@Override
	public void paint(Graphics g, Shape a) {
	}
	
}
