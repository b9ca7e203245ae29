package com.bravirel.swing.view;

/**
 * The keys under which the hyperlink attributes are stored.
 */
public class AttributeKeys
{
    public static final Object LINK_VALUE = new Object();
    public static final Object LINK_REF = new Object();
    public static final Object LINK = LINK_REF;
    public static final Object LINK_COLOR = new Object();
    public static final Object VISITED_COLOR = new Object();

    private AttributeKeys()
    {
    }
}
