/*
 * Paints text runs that carry a LinkRef as underlined hyperlinks in a link or visited colour and
 * offers the URL as tooltip; runs without one render as plain labels.
 */
package com.bravirel.swing.view;

import java.awt.Color;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.LabelView;

public class LinkLabelView extends LabelView
{
    private LinkRef linkRef;
    private Color linkForeground;
    
    public LinkLabelView(Element elem)
    {
        super(elem);
    }

    @Override
    public Color getForeground()
    {
        Color normalForeground = super.getForeground();
        return linkRef == null ? normalForeground : linkForeground;
    }

    @Override
    public String getToolTipText(float x, float y, Shape shape)
    {
        return linkRef == null ? null : linkRef.getUrl();
    }
    
    /**
     * Swing calls this when attributes change, so the link fields are refreshed here for
     * getForeground and the tooltip. When LinkEditorKit.fallThrough is true the early return is
     * skipped and a visited link ends with the link colour.
     */
    @Override
    protected void setPropertiesFromAttributes()
    {
        AttributeSet set = getAttributes();
        super.setPropertiesFromAttributes();
        this.linkRef = HyperlinkAttributes.getLinkRef(getAttributes());
        if(linkRef != null)
        {
            setUnderline(true);
            if(linkRef.isVisited())
            {
                linkForeground = HyperlinkAttributes.getVisitedColor(set);
                if(!LinkEditorKit.fallThrough) return;
            }         
            linkForeground = HyperlinkAttributes.getLinkColor(set);
        }
    }    
}
