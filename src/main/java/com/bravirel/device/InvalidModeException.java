package com.bravirel.device;

/**
 * Thrown when an entry is created in a mode its host does not allow.
 */
public class InvalidModeException extends RuntimeException
{
}
