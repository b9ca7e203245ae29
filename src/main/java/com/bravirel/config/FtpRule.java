package com.bravirel.config;

/**
 * A list of a connection that decides what passes: its contacts, or those allowed or blocked.
 */
public interface FtpRule {
}
