/*
 * Equality that handles null: two nulls are equal, null differs from any object, and otherwise
 * a.equals(b) decides. The other two methods only delegate to it.
 */
package com.baseclass;

public final class EqualsHelper {
    private EqualsHelper() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean doObjectsEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static <T> boolean doEquals(T a, T b) {
        return equals(a, b);
    }
}
