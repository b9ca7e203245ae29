package com.bravirel.swing.view;

import com.bravirel.utils.Logger;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * Reads text for a {@link KitBase}: each run goes through the logger, which hands it back through
 * the host bridge, and the listener puts it into the document with the current attributes.
 * Subclasses read styled text by overriding {@link #readContent()} or {@link #applyStyle()};
 * this class copies plain text.
 */
public class EditorBase
{
    /** The attributes of the text that is read now. */
    protected MutableAttributeSet attributes = new SimpleAttributeSet();
    protected Reader reader;
    protected Reader input;
    protected HostBridge host;
    protected HostBridge kit;
    protected Logger resources;
    protected Logger logger;

    WriterListener notifier;
    /** The attributes that shown text takes: the same set as {@link #attributes}. */
    MutableAttributeSet parent = attributes;

    public EditorBase()
    {
        host = kit = new HostBridge(this);
        resources = logger = new Logger(getClass().getName());
    }

    void read(Reader in, WriterListener listener) throws IOException
    {
        reader = input = in;
        notifier = listener;
        readContent();
    }

    /**
     * Reads the whole input; by default through {@link #applyStyle()}.
     */
    protected void readContent() throws IOException
    {
        applyStyle();
    }

    /**
     * Reads the input as plain text.
     */
    protected void applyStyle() throws IOException
    {
        StringBuffer text = new StringBuffer();
        char[] buffer = new char[4096];
        int n;
        while ((n = input.read(buffer)) != -1)
            text.append(buffer, 0, n);
        logger.append(text.toString(), kit);
    }

    /**
     * Shows a link: the source text with a link to ref.
     */
    void handleLink(String ref, String source)
    {
        SimpleAttributeSet link = new SimpleAttributeSet(attributes);
        HyperlinkAttributes.setLinkRef(link, new LinkRef(ref));
        notifier.show(source, link);
    }
}
