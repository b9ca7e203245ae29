/*
 * Collects plain text for a PlainTextConverter by appending each text event to its buffer; style
 * events keep the inherited no-op behaviour.
 */
package com.bravirel.html.text;

class BufferListener extends StyleListener {

    private final PlainTextConverter owner;

    private BufferListener(PlainTextConverter converter) {
        this.owner = converter;
    }

    public void onText(String text) {
        PlainTextConverter.getBuffer(this.owner).append(text);
    }

    BufferListener(PlainTextConverter converter, ConstructorTag tag) {
        this(converter);
    }
}
