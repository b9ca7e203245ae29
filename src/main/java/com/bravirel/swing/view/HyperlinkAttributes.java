/*
 * Static helpers that read and write hyperlink data on Swing attribute sets under the
 * AttributeKeys entries. Getters never throw on a missing or mistyped value: the reference and
 * value lookups return null, and both colour lookups fall back to Color.blue. The reference and
 * value setters also tag the set with an extra entry taken from a string table built once when the
 * class loads.
 */
package com.bravirel.swing.view;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;

public class HyperlinkAttributes
{
    private static String[] stringTable;

    /**
     * Fills the table before any setter can run; setLinkValue and setLinkRef index it at 0, 1 and
     * 2, so it must hold at least three entries.
     */
    static
    {
        String[] args = new String[3];
        args[0] = decode("");
        args[1] = decode("");
        args[2] = decode("");
        stringTable = args;
    }

    /**
     * Restores a string that was stored XOR-masked with a five character key.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // positions 0, 5 and 10 share a key; the result is interned so equal results share one
        // instance.
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 86;
                break;

            case 1:
                key = 122;
                break;

            case 2:
                key = 6;
                break;

            case 3:
                key = 45;
                break;

            default:
                key = 100;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return (new String(chars)).intern();
    }

    public static LinkValue getLinkValue(AttributeSet as)
    {
        Object obj = as.getAttribute(AttributeKeys.LINK_VALUE);
        if(obj instanceof LinkValue)
            return (LinkValue)obj;
        else
            return null;
    }

    public static void setLinkValue(MutableAttributeSet mas, LinkValue lv)
    {
        // This setter and setLinkRef both write under the key at index 1, so on the same set the
        // later call replaces the earlier tag.
        mas.addAttribute(stringTable[1], stringTable[0]);
        mas.addAttribute(AttributeKeys.LINK_VALUE, lv);
    }

    public static LinkRef getLinkRef(AttributeSet as)
    {
        Object obj = as.getAttribute(AttributeKeys.LINK_REF);
        if(obj instanceof LinkRef)
            return (LinkRef)obj;
        else
            return null;
    }

    public static void setLinkRef(MutableAttributeSet mas, LinkRef ref)
    {
        mas.addAttribute(stringTable[1], stringTable[2]);
        mas.addAttribute(AttributeKeys.LINK_REF, ref);
    }

    public static Color getLinkColor(AttributeSet as)
    {
        Object obj = as.getAttribute(AttributeKeys.LINK_COLOR);
        if(obj instanceof Color)
            return (Color)obj;
        else
            return Color.blue;
    }

    public static void setLinkColor(MutableAttributeSet mas, Color color)
    {
        mas.addAttribute(AttributeKeys.LINK_COLOR, color);
    }

    /**
     * Defaults to the same Color.blue as getLinkColor, so without a stored visited colour a
     * visited link looks unvisited.
     */
    public static Color getVisitedColor(AttributeSet as)
    {
        Object obj = as.getAttribute(AttributeKeys.VISITED_COLOR);
        if(obj instanceof Color)
            return (Color)obj;
        else
            return Color.blue;
    }

    public static void setVisitedColor(MutableAttributeSet mas, Color color)
    {
        mas.addAttribute(AttributeKeys.VISITED_COLOR, color);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private HyperlinkAttributes()
    {
    }
}
