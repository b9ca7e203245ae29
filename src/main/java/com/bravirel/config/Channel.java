/*
 * Declares a connection that can be relabeled and exposes its output rule.
 */
package com.bravirel.config;

public interface Channel extends Connection {

    void setLabel(String label);
	
    FtpRule getOutput();
    
}
