package com.zalvono.sylib.syhttp3.util;

/**
 * Standard base64 (RFC 4648, with padding, no line breaks) for CgiEncryption.
 */
public class Base64 {
    public static String byteArrayToBase64(byte[] bytes) {
        // For example, two bytes encode to four characters ending in one "=".
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] base64ToByteArray(String text) {
        // Throws IllegalArgumentException on text that is not valid standard base64.
        return java.util.Base64.getDecoder().decode(text);
    }
}
