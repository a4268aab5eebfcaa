/*
 * Scrambles stored password text reversibly by XOR-ing each char with the key char at the same
 * position, taken modulo the key length.
 */
package com.Dalvarel;

/**
 * XOR obfuscation of stored passwords (not encryption); applying it twice gives the text back.
 * An empty key selects the built-in key. Key chars lie in U+0100..U+03FF, so ASCII text never
 * turns into NUL chars and surrogate pairs stay intact.
 */
public final class SymmetricalEncryption {
    private static final String DEFAULT_KEY = "\u0153\u01A7\u0262\u02F1\u0139\u03C4\u0248\u017D";

    private SymmetricalEncryption() {
    }

    public static String xorMessage(String text, String key) {
        // Null text stays null, and empty text gives an empty string.
        if (text == null) return null;
        if (key == null || key.isEmpty()) key = DEFAULT_KEY;
        char[] chars = text.toCharArray();
        // Example with a two-char key k0 k1: chars 0, 2 and 4 are XOR-ed with k0, and chars 1 and
        // 3 with k1. Running the result through again with the same key restores every char.
        for (int i = 0; i < chars.length; i++) chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        return new String(chars);
    }
}
