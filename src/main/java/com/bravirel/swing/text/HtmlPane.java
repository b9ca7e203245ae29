package com.bravirel.swing.text;

import javax.swing.JEditorPane;

/**
 * An editor pane that shows HTML.
 */
public class HtmlPane extends JEditorPane {

    public HtmlPane() {
        setContentType("text/html");
    }
}
