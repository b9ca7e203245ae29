/*
 * Keeps objects in the order they were added. Each method locks the instance, so several threads
 * can add, count and read by zero-based position at once.
 */
package com.bravirel.utils;

import java.util.ArrayList;

/**
 * A growing list of objects, read by position.
 */
public class ObjectList
{
    private final ArrayList items = new ArrayList();


    public synchronized void add( Object o)
    {
        items.add( o);
    }


    public synchronized Object get( long i)
    {
        return items.get( (int) i);
    }


    public synchronized int size()
    {
        return items.size();
    }
}
