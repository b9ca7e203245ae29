/*
 * Styled document that scales every font it resolves by a zoom percentage; setZoomPercent alone
 * does not notify views, so call refresh afterwards to fire a change event over the whole text.
 */
package com.bravirel.swing.view;

import java.awt.Font;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;

public class ZoomableDocument extends DefaultStyledDocument
{
    private int zoomPercent = 100;

    public ZoomableDocument()
    {
    }

    public int getZoomPercent()
    {
        return zoomPercent;
    }

    public void setZoomPercent(int zoomPercent)
    {
        this.zoomPercent = zoomPercent;
    }

    @Override
    public Font getFont(AttributeSet set)
    {
        Font font = super.getFont(set);
        if(zoomPercent != 100)
        {
            // Example: 12 points at 150 percent gives 12 * 150 = 1800, then 1800 / 100.0 = 18.0
            // points.
            float scaledSize = font.getSize() * zoomPercent / 100.0F;
            font = font.deriveFont(scaledSize);
        }
        return font;
    }

    public void refresh()
    {
        fireChangedUpdate(new AbstractDocument.DefaultDocumentEvent
        (0, getLength(), DocumentEvent.EventType.CHANGE));
    }

}
