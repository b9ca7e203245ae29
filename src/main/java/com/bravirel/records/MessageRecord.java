package com.bravirel.records;

/**
 * Stored job a client or download is created for: its title and the location it names.
 */
public class MessageRecord
{
    private String title;
    private String location;

    public MessageRecord( String title, String location)
    {
        this.title = title;
        this.location = location;
    }

    public String getTitle()
    {
        return title;
    }

    public String getLocation()
    {
        return location;
    }
}
