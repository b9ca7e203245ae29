/*
 * Acts as both the editor kit and its own view factory, building a view for each document element
 * by its name. Content elements get link label views, and names it does not know get a placeholder
 * view. New documents are zoomable documents. A mouse handler tracks links while the kit is
 * installed on a pane, and the two cursor getters give the normal and the hand cursor.
 */
package com.bravirel.swing.view;

import java.awt.Cursor;

import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A styled editor kit whose text shows hyperlinks and follows the mouse over them.
 */
public class LinkEditorKit extends StyledEditorKit implements ViewFactory
{
    public static boolean fallThrough;

    /**
     * One handler per kit, installed and removed together with the kit.
     */
    private final HyperlinkMouseHandler mouseHandler = new HyperlinkMouseHandler();

    public Cursor getNormalCursor()
    {
        return Cursor.getDefaultCursor();
    }

    public Cursor getLinkCursor()
    {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    @Override
    public ViewFactory getViewFactory()
    {
        // Returning itself routes every view creation through create().
        return this;
    }

    public View create(Element elem)
    {
        String kind = elem.getName();
        if (AbstractDocument.ContentElementName.equals(kind))
            return new LinkLabelView(elem);
        if (AbstractDocument.ParagraphElementName.equals(kind))
            return new ParagraphView(elem);
        if (AbstractDocument.SectionElementName.equals(kind))
            return new BoxView(elem, View.Y_AXIS);
        if (StyleConstants.ComponentElementName.equals(kind))
            return new ComponentView(elem);
        if (StyleConstants.IconElementName.equals(kind))
            return new IconView(elem);
        // Any other element name falls through to a placeholder.
        return new PlaceholderView(elem);
    }

    @Override
    public Document createDefaultDocument()
    {
        return new ZoomableDocument();
    }

    @Override
    public void install(JEditorPane pane)
    {
        super.install(pane);
        // Runs after the base install, so the pane is already set up for the kit.
        mouseHandler.install(pane);
    }

    @Override
    public void deinstall(JEditorPane pane)
    {
        // Removed before the base deinstall, the reverse of install.
        mouseHandler.uninstall(pane);
        super.deinstall(pane);
    }
}
