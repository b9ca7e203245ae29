package com.bravirel.net;

/**
 * A list entry that shows the presence of its contact.
 */
public interface StatusItem {
    public void setStatus(int status);

    public void setName(String name);
}
