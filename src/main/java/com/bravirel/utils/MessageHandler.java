package com.bravirel.utils;

/**
 * Receives what a {@link Logger} hands on: plain text runs and links.
 */
public abstract class MessageHandler
{
    /**
     * Shows a run of plain text.
     */
    public abstract void showMessage(String message);

    /**
     * Shows a link: ref is its address, source the text that stands for it.
     */
    public abstract void relay(String ref, String source);
}
