/*
 * Mutable hyperlink target holding a URL and a visited flag; equality compares only the URL, so a
 * visited and an unvisited reference to the same address are equal.
 */
package com.bravirel.swing.view;

public class LinkRef
{
    private String url;

    private boolean visited;

    public LinkRef(String url)
    {
        this.url = url;
    }

    public boolean isVisited()
    {
        return visited;
    }

    public void setVisited(boolean visited)
    {
        this.visited = visited;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public boolean equals(Object other)
    {
        if(other instanceof LinkRef)
        {
            LinkRef otherLink = (LinkRef)other;
            return url.equals(otherLink.url);
        }           
        return false;
    }    
}
