/*
 * Checks that ConfigLoader.isVersionAtLeast accepts versions up to the running Java specification
 * version and refuses higher ones, comparing the dotted parts one at a time.
 */
package com.bravirel.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigLoaderTest {

    @Test public void javaVersionIsComparedPartByPart() {
        assertTrue(ConfigLoader.isVersionAtLeast("1.4"));
        assertTrue(ConfigLoader.isVersionAtLeast(System.getProperty("java.specification.version")));
        // Appending ".1" adds one more part to the running version, so with all earlier parts
        // equal the longer string counts as newer and is refused.
        assertFalse(ConfigLoader.isVersionAtLeast(System.getProperty("java.specification.version") + ".1"));
        assertFalse(ConfigLoader.isVersionAtLeast("99"));
        assertTrue(ConfigLoader.isVersionAtLeast(""));
    }
}
