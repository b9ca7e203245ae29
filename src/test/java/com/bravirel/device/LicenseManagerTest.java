/*
 * Checks LicenseManager slot reporting when no licence is stored, checks that DeviceConfig refuses
 * an unreadable key without granting any level, and checks the layout of the printed slot table.
 */
package com.bravirel.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class LicenseManagerTest {
    @Test
    public void noStoredLicenceGrantsNoSlot() {
        LicenseManager.setSlotNames(new String[] {"Chat", "Files"});
        assertTrue(LicenseManager.getSlotStatus(1) != LicenseManager.statusGranted);
        assertEquals(LicenseManager.statusUnknown, LicenseManager.getSlotStatus(0));
    }

    @Test
    public void aKeyThatDoesNotReadIsRefusedAndGrantsNothing() {
        DeviceConfig config = new DeviceConfig();
        try {
            config.loadConfig("0123-4567-89AB-CDEF-0123-4567-89AB-CDEF");
            fail();
        } catch(IllegalArgumentException e) {
        }
        // After the refused key, the level of each slot from 0 to 5 and the encoded value must
        // still be zero, so a failed load leaves no partial state behind.
        for(int slot = 0; slot < 6; slot++) {
            assertEquals(0, config.getLevel(slot));
        }
        assertEquals(0, config.getEncodedA());
    }

    @Test
    public void printStatusPrintsTheSlotTable() {
        LicenseManager.setSlotNames(new String[] {"Chat", "Files"});
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Captures standard output through an auto-flushing stream; the finally block restores the
        // original stream so later tests print to the console again.
        System.setOut(new PrintStream(buffer, true));
        try {
            LicenseManager.printStatus();
        } finally {
            System.setOut(out);
        }
        String text = buffer.toString();
        String padding = "                                     ";
        String end = System.lineSeparator();
        // Each slot line holds only its name followed by spaces. "Files" is one character longer
        // than "Chat" and gets one space fewer, so both lines end at the same column. The platform
        // line separator keeps the check valid on any system.
        assertTrue(text, text.contains(end + "Chat" + padding + end + "Files" + padding.substring(1) + end));
    }
}
