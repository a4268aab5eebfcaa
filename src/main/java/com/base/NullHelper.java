/*
 * coalesce returns the first argument unless it is null, and otherwise the fallback.
 */
package com.base;

public final class NullHelper {
    private NullHelper() {
    }

    public static <T> T coalesce(T value, T otherwise) {
        return value != null ? value : otherwise;
    }
}
