/*
 * Packs a list of strings into one escaped text and reads it back. CreateDataString and
 * ParseDataString undo each other, except that a null item comes back as "" and a null list as an
 * empty list. TryParseDataString wraps the parser for callers that want an empty list instead of
 * an exception.
 */
package com.valretor;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs a list of strings into one readable string (for contact data columns and preferences):
 * every item is followed by '|', with '\' and '|' inside items escaped by '\'. Packed lists may be
 * nested as items. Example: [a, b|c] packs to "a|b\|c|"; an empty list packs to "".
 */
public final class MultiStringStore {
    private static final char SEPARATOR = '|';
    private static final char ESCAPE = '\\';

    private MultiStringStore() {
    }

    public static String CreateDataString(List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (item != null) {
                    for (char c : item.toCharArray()) {
                        // The escape goes in first, so a separator inside an item is never read as
                        // the end of that item.
                        if (c == SEPARATOR || c == ESCAPE) sb.append(ESCAPE);
                        sb.append(c);
                    }
                }
                // The separator ends every item, including the last one and empty ones. So [""]
                // packs to "|", which stays distinct from the empty list's "".
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /** @throws IllegalArgumentException if data is null or not a packed list */
    public static List<String> ParseDataString(String data) {
        if (data == null) throw new IllegalArgumentException("No packed list given");
        List<String> items = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean escaped = false;
        for (char c : data.toCharArray()) {
            if (escaped) {
                current.append(c);
                escaped = false;
            } else if (c == ESCAPE) {
                escaped = true;
            } else if (c == SEPARATOR) {
                items.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        // Text left after the last separator, or a dangling escape, means the input is not a
        // packed list. For example, both "a|b" and "a\" throw.
        if (escaped || current.length() > 0) throw new IllegalArgumentException("Not a packed list: " + data);
        return items;
    }

    /** Like ParseDataString, but gives an empty list for null or malformed data. */
    public static List<String> TryParseDataString(String data) {
        try {
            return ParseDataString(data);
        } catch (IllegalArgumentException ex) {
            return new ArrayList<>();
        }
    }
}
