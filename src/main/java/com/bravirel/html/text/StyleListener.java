/*
 * Base listener whose methods all do nothing, so subclasses override only the events they need;
 * debugFlag is one static switch shared by the tokenizer, callback and parser.
 */
package com.bravirel.html.text;

public class StyleListener {

    public static boolean debugFlag;

    public StyleListener() {
        super();
    }

    public void onText(String text) {
    }

    public void onBold(boolean on) {
    }

    public void onItalic(boolean on) {
    }

    public void onUnderline(boolean on) {
    }

    public void onColor(String color) {
    }

    public void onFontFamily(String family) {
    }

    public void onFontSize(int size) {
    }

    public void onFontReset() {
    }

    public void onEnd() {
    }

}
