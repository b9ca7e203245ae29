package com.bravirel.records;

/**
 * Stored account of a protocol client: the account name and its password.
 */
public class ContactRecord
{
    private String account;
    private String password;

    public ContactRecord( String account, String password)
    {
        this.account = account;
        this.password = password;
    }

    public String getAccount()
    {
        return account;
    }

    public String getPassword()
    {
        return password;
    }
}
