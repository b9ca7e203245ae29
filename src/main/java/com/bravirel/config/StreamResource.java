package com.bravirel.config;

/**
 * A connection whose stream can be secured.
 */
public interface StreamResource {

    /**
     * @param secure use a secure stream if the server offers one
     * @param required refuse to go on without a secure stream
     */
    void setSecureMode(boolean secure, boolean required);
}
