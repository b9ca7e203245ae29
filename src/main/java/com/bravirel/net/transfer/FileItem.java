package com.bravirel.net.transfer;

/**
 * A file on its way to or from a contact.
 */
public interface FileItem {
}
