package com.bravirel.net.session;

/**
 * What a reply list holds: a message read from a session.
 */
interface SessionItem {
}
