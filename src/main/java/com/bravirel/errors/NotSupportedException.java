package com.bravirel.errors;

/**
 * Thrown when a client is created for a feature that this edition does not support.
 */
public class NotSupportedException extends RuntimeException {
}
