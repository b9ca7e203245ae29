package com.bravirel.ui;

/**
 * An event from the platform integration.
 */
public class PlatformEvent {
}
