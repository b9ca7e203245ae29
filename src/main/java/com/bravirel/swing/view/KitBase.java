package com.bravirel.swing.view;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The style model of a node's text pane: it reads text into the pane's document through the
 * writer and listener that it creates. This one reads plain text.
 */
public class KitBase extends LinkEditorKit
{
    public EditorBase createWriter()
    {
        return new EditorBase();
    }

    public WriterListener createListener()
    {
        return new WriterListener();
    }

    @Override
    public void read(Reader in, Document doc, int pos) throws IOException, BadLocationException
    {
        WriterListener listener = createListener();
        listener.document = doc;
        listener.offset = pos;
        createWriter().read(in, listener);
    }
}
