/*
 * Checks that KitBase reads plain text into a ZoomableDocument whose web addresses carry LinkRef
 * attributes. It also checks that its views draw those runs as underlined links with a tooltip,
 * and that mouse moves and clicks over a link fire hyperlink events and change the cursor. The
 * setup reads one fixed line with two addresses into a read-only pane of fixed size and logs every
 * HyperlinkEvent. The helpers fetch the LinkRef at a position and send a mouse event to the screen
 * point of a position.
 */
package com.bravirel.swing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import org.junit.Before;
import org.junit.Test;

public class HyperlinkViewTest
{
    private static final String TEXT = "see http://a.example/x and www.b.example, end";

    private JEditorPane pane;
    private StyledDocument doc;
    /**
     * Each HyperlinkEvent is appended as type, space, description and "; ", so a whole sequence of
     * events can be compared as one string.
     */
    private final StringBuffer events = new StringBuffer();

    @Before
    public void readTextWithTwoLinks() throws Exception
    {
        pane = new JEditorPane();
        pane.setEditorKit(new KitBase());
        doc = (StyledDocument) pane.getDocument();
        pane.getEditorKit().read(new StringReader(TEXT), doc, 0);
        pane.setEditable(false);
        // A size is set so that modelToView, which the mouse helper uses, has a layout to map
        // positions onto.
        pane.setSize(600, 100);
        pane.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                events.append(e.getEventType() + " " + e.getDescription() + "; ");
            }
        });
    }

    private LinkRef linkAt(int pos)
    {
        return HyperlinkAttributes.getLinkRef(doc.getCharacterElement(pos).getAttributes());
    }

    private void mouse(int id, int pos) throws Exception
    {
        Rectangle r = pane.modelToView(pos);
        // Aims one pixel right of the character's left edge and at half its height, so the point
        // falls inside that character; the last arguments give a click count of 1 and no popup
        // trigger.
        pane.dispatchEvent(new MouseEvent(pane, id, 0L, 0, r.x + 1, r.y + r.height / 2, 1, false));
    }

    @Test
    public void plainTextKeepsItsWordsAndLinksItsAddresses()
    {
        assertTrue(doc instanceof ZoomableDocument);
        assertEquals(TEXT, pane.getText());
        assertNull(linkAt(1));
        assertEquals("http://a.example/x", linkAt(TEXT.indexOf("http") + 2).getUrl());
        assertEquals("http://www.b.example", linkAt(TEXT.indexOf("www") + 2).getUrl());
        assertNull(linkAt(TEXT.indexOf(", end") + 2));
        Element second = doc.getCharacterElement(TEXT.indexOf("www"));
        // The trailing comma is left out of the link run, which ends right after the address.
        assertEquals("www.b.example", TEXT.substring(second.getStartOffset(), second.getEndOffset()));
    }

    @Test
    public void viewsShowLinksUnderlinedWithTheirAddress()
    {
        Element link = doc.getCharacterElement(TEXT.indexOf("http"));
        // The view comes from a new kit's factory and is built for the single element, not taken
        // from the pane's view tree.
        LinkLabelView view = (LinkLabelView) new KitBase().getViewFactory().create(link);
        assertEquals(HyperlinkAttributes.getLinkColor(link.getAttributes()), view.getForeground());
        assertTrue(view.isUnderline());
        assertEquals("http://a.example/x", view.getToolTipText(0, 0, null));
        LinkLabelView plain = (LinkLabelView) new KitBase().getViewFactory().create(doc.getCharacterElement(1));
        assertFalse(plain.isUnderline());
        assertNull(plain.getToolTipText(0, 0, null));
    }

    @Test
    public void linkValueIsKeptBesideTheLinkRef()
    {
        int pos = TEXT.indexOf("www");
        assertNull(HyperlinkAttributes.getLinkValue(doc.getCharacterElement(pos).getAttributes()));
        LinkValue value = new LinkValue(null, "http://www.b.example");
        SimpleAttributeSet set = new SimpleAttributeSet();
        HyperlinkAttributes.setLinkValue(set, value);
        // replace=false merges the LinkValue into the existing attributes, so the LinkRef on the
        // run survives beside it.
        doc.setCharacterAttributes(pos, "www.b.example".length(), set, false);
        assertSame(value, HyperlinkAttributes.getLinkValue(doc.getCharacterElement(pos).getAttributes()));
        assertEquals("http://www.b.example", linkAt(pos).getUrl());
    }

    @Test
    public void mouseHandlerEntersLeavesAndActivatesLinks() throws Exception
    {
        int first = TEXT.indexOf("http") + 2;
        int second = TEXT.indexOf("www") + 2;
        mouse(MouseEvent.MOUSE_MOVED, first);
        assertEquals(Cursor.HAND_CURSOR, pane.getCursor().getType());
        mouse(MouseEvent.MOUSE_MOVED, second);
        // Moving from the first link straight to the second gives EXITED for the first before
        // ENTERED for the second. The click then fires ACTIVATED, and moving onto plain text fires
        // EXITED and restores the default cursor.
        mouse(MouseEvent.MOUSE_CLICKED, second);
        mouse(MouseEvent.MOUSE_MOVED, 1);
        assertEquals(Cursor.DEFAULT_CURSOR, pane.getCursor().getType());
        assertEquals("ENTERED http://a.example/x; EXITED http://a.example/x; ENTERED http://www.b.example; "
                + "ACTIVATED http://www.b.example; EXITED http://www.b.example; ", events.toString());
        // Only the clicked link is marked visited; hovering alone leaves the first link unvisited.
        assertTrue(linkAt(second).isVisited());
        assertFalse(linkAt(first).isVisited());
    }
}
