/*
 * Strips the weak-validator prefix from an ETag after trimming the surrounding whitespace.
 */
package com.talbenia.helper;

/** ETag normalisation: a weak ETag W/"x" is used as the strong "x" for If-Match and comparisons. */
public class ETAGHelper {
    public static String convertWeakIntoStrongEtag(String etag) {
        if (etag == null) return null;
        String trimmed = etag.trim();
        // The prefix check ignores case, so w/"a" and W/"a" both become "a"; a null ETag stays
        // null.
        return trimmed.regionMatches(true, 0, "W/", 0, 2) ? trimmed.substring(2) : trimmed;
    }
}
