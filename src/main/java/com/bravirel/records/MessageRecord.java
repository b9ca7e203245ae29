package com.bravirel.records;

/**
 * Stored job a client or download is created for.
 */
public class MessageRecord
{
}
