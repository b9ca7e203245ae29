package com.bravirel.config;

/**
 * An entry of a contact list: the peer's account and the name it is shown under.
 */
public interface FtpCommand extends FtpMessage {

    String getUser();

    String getName();

}
