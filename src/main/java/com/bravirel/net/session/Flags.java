package com.bravirel.net.session;

/**
 * Marks the line-protocol client.
 */
interface Flags {
}
