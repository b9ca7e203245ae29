package com.bravirel.core.model;

/**
 * A named text record, as the disk cache stores it.
 */
public class Record {
    private String name;
    private String text;

    public Record(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
