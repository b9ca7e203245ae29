package com.bravirel.utils;

import java.util.HashMap;

/**
 * Named results handed to the session listeners and callbacks.
 */
public class ResultMap extends HashMap
{
}
