package com.bravirel.config;

/**
 * A message from a peer, or an entry that stands for one.
 */
public interface FtpMessage {

    String getSender();

    String getSenderName();

    String getBody();

}
