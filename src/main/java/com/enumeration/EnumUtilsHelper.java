/*
 * Finds an enum constant in reverse, through a caller-supplied mapping from each constant to a
 * value.
 */
package com.enumeration;

public final class EnumUtilsHelper {
    private EnumUtilsHelper() {
    }

    public interface ToValue<E, V> {
        V to(E enumValue);
    }

    /** The first constant whose mapped value equals value, or null. */
    public static <E extends Enum<E>, V> E getMatchingEnum(Class<E> enumClass, V value, ToValue<E, V> mapping) {
        // Constants are tried in declaration order, so when two map to the same value the earlier
        // one wins; a null value matches a constant that maps to null.
        for (E constant : enumClass.getEnumConstants()) {
            V mapped = mapping.to(constant);
            if (mapped == null ? value == null : mapped.equals(value)) return constant;
        }
        return null;
    }
}
