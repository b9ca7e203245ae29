/*
 * Immutable pairing of a model Destination with a URL string, stored on text attributes through
 * HyperlinkAttributes.
 */
package com.bravirel.swing.view;

import com.bravirel.app.model.Destination;

public class LinkValue
{
    private Destination destination;

    private String url;

    public LinkValue(Destination destination, String url)
    {
        this.destination = destination;
        this.url = url;
    }

    public Destination getDestination()
    {
        return destination;
    }

    public String getUrl()
    {
        return url;
    }
}
