/*
 * Filters insertions into a text field's document so that only strings made entirely of digits get
 * in.
 */
package com.bravirel.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that takes digits only, e.g. for a port number.
 */
public class NumericDocument extends PlainDocument {

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        // The whole insert is checked before anything is added, so a paste such as "80a" is
        // dropped entirely with a beep instead of entering "80".
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }
        super.insertString(offset, text, attributes);
    }
}
