package com.bravirel.device;

import com.bravirel.utils.Md5Digest;
import java.io.File;
import java.net.InetAddress;

/** Codes shown and stored by the licence manager: four hex digits. */
class CodeUtil {
    static String formatCode(int code) {
        String text = Integer.toHexString(code).toUpperCase();
        while(text.length() < 4) {
            text = "0" + text;
        }
        return text;
    }

    static int parseCode(String text) {
        return (int) Long.parseLong(text.trim(), 16);
    }

    static long fileTime(File file) {
        return file.lastModified();
    }

    /** This machine's code, 1 to 0xFFFF, taken from its host name; a key bound to a machine holds it. */
    static int localCode(int seed) {
        String host = "";
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch(Exception e) {}
        int code = Integer.parseInt(new Md5Digest(host + seed).digestHex().substring(0, 4), 16);
        return code != 0 ? code : 1;
    }
}
