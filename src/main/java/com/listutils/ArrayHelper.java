/*
 * Helpers for object arrays that accept null: presence checks, first-element access, membership,
 * building, joining, appending and filtering. Methods that build new arrays create them through
 * java.lang.reflect.Array with a runtime component type, taken from a Class argument or from an
 * input array, so the result is e.g. a real String[] and not an Object[].
 */
package com.listutils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayHelper {
    private ArrayHelper() {
    }

    public static <T> boolean HasValues(T[] array) {
        return array != null && array.length > 0;
    }

    public static <T> boolean HasIndex(T[] array, int index) {
        return array != null && index >= 0 && index < array.length;
    }

    public static <T> T ReturnFirstOrNothing(T[] array) {
        return HasValues(array) ? array[0] : null;
    }

    /** For texts "nothing" is the empty string. */
    public static String ReturnFirstOrNothing(String[] array) {
        // A null first element also gives "".
        return HasValues(array) && array[0] != null ? array[0] : "";
    }

    public static <T> boolean contains(T[] array, T value) {
        // Membership uses equals, so contains(new String[]{"a"}, "a") is true, and a null value
        // matches a null element.
        return array != null && Arrays.asList(array).contains(value);
    }

    @SafeVarargs
    public static <T> T[] toArray(T... values) {
        // Returns the varargs array itself, not a copy.
        return values;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> type, List<? extends T> list) {
        T[] result = (T[]) Array.newInstance(type, list == null ? 0 : list.size());
        // The list fills the array created with its exact size; a null list gives an empty array
        // of the type.
        return list == null ? result : list.toArray(result);
    }

    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T[] concatenateArrays(T[]... arrays) {
        List<T> all = new ArrayList<>();
        for (T[] array : arrays) {
            if (array != null) all.addAll(Arrays.asList(array));
        }
        // At run time arrays is a T[][], so the component type of its component type is the
        // element type; e.g. two String[] arguments give a String[] result. Null arguments are
        // skipped.
        return all.toArray((T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), all.size()));
    }

    /** A copy of array without every element equal to one of toRemove. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T[] removeIfPresent(T[] array, T... toRemove) {
        if (array == null) return null;
        List<T> kept = new ArrayList<>();
        for (T element : array) {
            // Relies on contains, so a null toRemove removes nothing, and null elements are
            // removed only when toRemove holds null.
            if (!contains(toRemove, element)) kept.add(element);
        }
        // The result keeps the input's runtime array type: removeIfPresent({"a","b","a"}, "a")
        // gives the String[] {"b"}.
        return kept.toArray((T[]) Array.newInstance(array.getClass().getComponentType(), kept.size()));
    }

    public static <T> T[] copyOfRange(T[] array, int from, int to) {
        // Follows the bounds rules of Arrays.copyOfRange; to may exceed the length, and the extra
        // slots are null.
        return Arrays.copyOfRange(array, from, to);
    }

    public static String combineArray(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) sb.append(separator);
                // Null entries print as "null", so {"a", null} joined with "," gives "a,null".
                sb.append(array[i]);
            }
        }
        // A null array gives the empty string.
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] addElementToArray(Class<T> type, T[] array, T element) {
        int length = array == null ? 0 : array.length;
        // Always a new array one longer than the input; e.g. a null array gives a one-element
        // array that holds element.
        T[] result = (T[]) Array.newInstance(type, length + 1);
        if (array != null) System.arraycopy(array, 0, result, 0, length);
        result[length] = element;
        return result;
    }

    /** The given values without null entries; a null varargs array (or a single null) gives an empty array. */
    public static String[] UnlimitedArgumentsNullChecker(String... values) {
        List<String> kept = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                if (value != null) kept.add(value);
            }
        }
        return kept.toArray(new String[0]);
    }
}
