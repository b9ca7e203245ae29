package com.bravirel.net.session;

import java.util.Locale;


public class NamedKey{
    private String name;
    private int code;

    public NamedKey(String name, int code){
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.code = code;
    }


    public boolean equals(Object object){
        if(object instanceof NamedKey){
            NamedKey rid = (NamedKey)object;
            return this.code == rid.code && this.name.equals(rid.name);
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
