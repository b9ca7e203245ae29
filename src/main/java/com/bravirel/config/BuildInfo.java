package com.bravirel.config;

/**
 * The version and build of this program.
 */
public class BuildInfo {

    public static String configSubdir = "bravirel";

    public static String VERSION = "1.0";

    public static String BUILD = "1";
}
