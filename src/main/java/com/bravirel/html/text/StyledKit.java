/*
 * Factory that pairs StyledHtmlWriter as the writer with StyledWriterListener as the listener for
 * this kit.
 */
package com.bravirel.html.text;

import com.bravirel.swing.view.EditorBase;
import com.bravirel.swing.view.KitBase;
import com.bravirel.swing.view.WriterListener;

public class StyledKit extends KitBase {

    public StyledKit() {
        super();
    }

    public EditorBase createWriter() {
        return new StyledHtmlWriter();
    }

    public WriterListener createListener() {
        return new StyledWriterListener();
    }
}
