package com.bravirel.xmpp;

/**
 * Marks a client whose state is refreshed while it is online. No caller uses a member of it.
 */
interface Refreshable {
}
