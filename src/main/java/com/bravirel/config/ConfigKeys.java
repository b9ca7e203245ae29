package com.bravirel.config;

/**
 * The version and build text that the licence manager shows after its title.
 */
public class ConfigKeys {

    public static String CONFIG_TEXT_S = BuildInfo.VERSION;

    public static String CONFIG_TEXT_T = BuildInfo.BUILD;
}
