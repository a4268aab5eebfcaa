/*
 * Thin wrappers over java.util.Base64: encoding uses the basic alphabet with no line breaks, and
 * decoding uses the MIME decoder, which also skips any character outside the Base64 alphabet.
 */
package com.Dalvarel;

/** Standard Base64 (RFC 4648) with the call names the licence code uses. */
public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Line breaks inside the text are ignored. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
