package com.bravirel.swing.view;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * The mouse listener that detects a mouse over and click on an hyperlink.
 */
public class HyperlinkMouseHandler
    extends MouseInputAdapter
{ 
    /** The object that represents the last entered link. */
    private LinkRef hoveredLink;

    /** The associated element. */
    private Element hoveredElement;

    /**
     * Get the element that was clicked on.
     *
     * @param pane the text pane that should be an hyperlink viewer
     * @param x the x coordinates of the mouse event.
     * @param y the y coordinates of the mouse event.
     * @return the element at the given pointer coordinates.
     */
    protected static Element getElementAt(JEditorPane pane, int x, int y)
    {
        int pos = pane.viewToModel(new Point(x, y));
                if (pos > -1)
                {
                        return ((StyledDocument)pane.getDocument()).getCharacterElement(pos);
                }
                else
                {
                        return null;
                }
    }

    /**
     * Reset font attributes used to presenting the link to default.
     *
     * @param pane the text pane.
     * @param link The link that has to be styled.
     */
    protected static void clearLinkStyle(JEditorPane pane, Element link)
    {
        int offset = link.getStartOffset ();
        int length = link.getEndOffset () - offset;
        ((StyledDocument)pane.getDocument())
            .setCharacterAttributes(offset, length, SimpleAttributeSet.EMPTY, false);
    }

    /**
     * Installs the mouse listeners in the given pane.
     *
     * @param pane the pane in which the listeners are installed
     */
    public void install(JEditorPane pane)
    {
        pane.addMouseListener(this);
        pane.addMouseMotionListener(this);
    }

    /**
     * Uninstalls the mouse listener from the pane.
     *
     * @param pane the pane to remove the listeners from
     */
    public void uninstall(JEditorPane pane)
    {
        pane.removeMouseListener(this);
        pane.removeMouseMotionListener(this);
    }

    /**
     * This gets called if the text pane is not editable and the text was
     * clicked on.
     *
     * @param event the mouse event
     *
     * @see javax.swing.event.HyperlinkEvent
     */
    public void mouseClicked(MouseEvent event)
    {
        JEditorPane pane = (JEditorPane)event.getSource();

        if (!pane.isEditable())
        {
            Element elem = getElementAt(pane, event.getX(), event.getY());
            LinkRef link = (elem != null
                ? HyperlinkAttributes.getLinkRef(elem.getAttributes()) : null);
            if ( link != null)
            {
                hoveredLink.setVisited(true);
                clearLinkStyle(pane, elem);
                fireLinkEvent(HyperlinkEvent.EventType.ACTIVATED, pane,
                    hoveredLink, hoveredElement);
            }
        }

        mouseMoved(event);
    }
    
    /**
     * This gets called when the mouse button is pressed.
     *
     * @param event the mouse event
     */
   public void mousePressed(MouseEvent event)
    {
        mouseMoved(event);
    }

    /**
     * This gets called when the mouse is released.
     *
     * @param event the mouse event
     */
    public void mouseReleased(MouseEvent event)
    {
        mouseMoved(event);
    }

    /**
     * This gets called when the mouse entered one of the text pane.
     *
     * @param event the mouse event
     */
    public void mouseEntered(MouseEvent event)
    {
        mouseMoved(event);
    }

    /**
     * This gets called when the mouse exited one of the text pane.
     *
     * @param event the mouse event
     */
    public void mouseExited(MouseEvent event)
    {
        mouseMoved(event);
    }    

    public void mouseMoved(MouseEvent event)
    {
        JEditorPane pane = (JEditorPane)event.getSource();
        
        if (!pane.isEditable())
        {
            LinkEditorKit kit = (LinkEditorKit)pane.getEditorKit();
            LinkRef link = null;
            Element elem = getElementAt(pane, event.getX(), event.getY());

            if (elem == hoveredElement) // We were still in the same link
                return;
            if (hoveredLink != null) // We left the previous link
                fireLinkEvent(HyperlinkEvent.EventType.EXITED, pane,
                    hoveredLink, hoveredElement);
            if (elem != null)
                link = HyperlinkAttributes.getLinkRef(elem.getAttributes());

            enterLink:
            {
                if (link == null)
                {
                    if (hoveredLink == null)
                        break enterLink;
                    pane.setCursor(kit.getNormalCursor());
                    if (!LinkEditorKit.fallThrough)
                        break enterLink;
                }
                if (hoveredLink == null)
                    pane.setCursor(kit.getLinkCursor());
                fireLinkEvent(HyperlinkEvent.EventType.ENTERED, pane, link, elem);
            }
            hoveredLink = link;
            hoveredElement = elem;

        }
    }

    /**
     * This gets called when the mouse enters or leaves an hyperlink.
     *
     * @param type type of hyperlink event to fire.
     * @param pane the text pane
     * @param link the link object which is entered/exited
     * @param element the element of the link
     */
    protected void fireLinkEvent(HyperlinkEvent.EventType type, JEditorPane pane,
                                 LinkRef link,Element element)
    {
        try
        {
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, type, new URL(link.getUrl()), link.getUrl()));
        } catch (MalformedURLException e) {
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, type, null, link.getUrl()));
        }
    }
}
