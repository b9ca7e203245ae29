package com.bravirel.net;

/**
 * Told when the server signs the account out and when the contact list gets a new version.
 */
public interface AccountListener {
    public void onSignedOut(int reasonCode);

    public void onListVersion(int version);
}
