/*
 * Holds a name and an int code as a map key; the name is lowercased once at construction, so keys
 * that differ only in letter case are equal and hash alike.
 */
package com.bravirel.net.session;

import java.util.Locale;


public class NamedKey{
    private String name;
    private int code;

    public NamedKey(String name, int code){
        // Locale.ENGLISH keeps the lowercasing independent of the default locale.
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.code = code;
    }


    public boolean equals(Object object){
        if(object instanceof NamedKey){
            NamedKey other = (NamedKey)object;
            return this.code == other.code && this.name.equals(other.name);
        }
        return false;
    }


    public int getCode(){
        return code;
    }


    public String getName(){
        return name;
    }


    public int hashCode(){
        return name.hashCode() + code;
    }
}
