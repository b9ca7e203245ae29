package com.bravirel.messaging;

/**
 * An owner of protocol clients that keeps each account's contact-list version between sessions.
 */
public interface MsgGateway {
    public void saveBuddyListVersion(String accountKey, int version) throws Exception;
}
