package com.bravirel.swing.view;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Puts the text that a writer shows into the document that a kit reads into.
 */
public class WriterListener
{
    Document document;
    int offset;

    void show(String text, AttributeSet attributes)
    {
        try
        {
            document.insertString(offset, text, attributes);
            offset += text.length();
        }
        catch (BadLocationException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
