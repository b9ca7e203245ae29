package com.bravirel.config.transfer;

/**
 * A file that a connection offers to a peer.
 */
public interface FileItem {
}
