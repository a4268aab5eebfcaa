/*
 * Helpers for lists and maps that accept null: emptiness checks, de-duplication, index selection,
 * building, removal and combining. Most methods that take a list return a new ArrayList.
 * intoStringDistinctList, removeFromList and the removeNull methods change the list they are
 * given, so that list must be modifiable.
 */
package com.listutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ListHelper {
    private ListHelper() {
    }

    public static boolean HasValues(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean HasValues(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** A view from index from to the end of the list. */
    public static <T> List<T> sublist(List<T> list, int from) {
        // Changes to the view write through to the list. from must lie in 0..size; from equal to
        // size gives an empty view.
        return list.subList(from, list.size());
    }

    /** A new list without duplicates, in first-seen order. */
    public static <T> List<T> distinct(List<T> list) {
        // LinkedHashSet keeps first occurrences in order: [b, a, b, c] gives [b, a, c].
        return list == null ? new ArrayList<T>() : new ArrayList<>(new LinkedHashSet<>(list));
    }

    /** invert=false: the elements at the given indexes; invert=true: all elements not at them. */
    public static <T> List<T> extractListIndexes(List<T> list, List<Integer> indexes, boolean invert) {
        List<T> result = new ArrayList<>();
        if (list == null) return result;
        for (int i = 0; i < list.size(); i++) {
            // i is boxed to an Integer, so contains compares it with the Integer entries by value.
            boolean listed = indexes != null && indexes.contains(i);
            // Example: list [a, b, c] with indexes [1] gives [b] when invert is false and [a, c]
            // when invert is true. Indexes outside the list are ignored.
            if (listed != invert) result.add(list.get(i));
        }
        return result;
    }

    public static List<String> intoStringList(String... values) {
        // Copies into an ArrayList so the result can grow, which a plain Arrays.asList view
        // cannot.
        return values == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(values));
    }

    /** Adds value if the list does not hold it yet; returns the (possibly new) list. */
    public static List<String> intoStringDistinctList(List<String> list, String value) {
        if (list == null) list = new ArrayList<>();
        // A non-null list is changed in place.
        if (!list.contains(value)) list.add(value);
        return list;
    }

    public static List<String> removeFromList(List<String> list, String value) {
        if (list == null) return new ArrayList<>();
        // remove(Object) deletes one occurrence per call, so the loop repeats until none is left:
        // [a, b, a] without a gives [b].
        while (list.remove(value)) {
        }
        return list;
    }

    @SafeVarargs
    public static <T> List<T> of(T... values) {
        // values must not be null, unlike in intoStringList.
        return new ArrayList<>(Arrays.asList(values));
    }

    public static List<String> CombineListsDistinct(List<String> first, List<String> second) {
        LinkedHashSet<String> all = new LinkedHashSet<>();
        if (first != null) all.addAll(first);
        if (second != null) all.addAll(second);
        // First occurrences keep their order: [a, b] and [b, c] give [a, b, c].
        return new ArrayList<>(all);
    }

    public static <T> T FirstOrNull(List<T> list) {
        return HasValues(list) ? list.get(0) : null;
    }

    public static void removeNullValues(List<?> list) {
        if (list == null) return;
        for (Iterator<?> it = list.iterator(); it.hasNext(); ) {
            // Iterator.remove avoids the ConcurrentModificationException that list.remove inside
            // the loop would raise.
            if (it.next() == null) it.remove();
        }
    }

    public static void removeNullAndEmptyValues(List<String> list) {
        if (list == null) return;
        for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
            String value = it.next();
            if (value == null || value.isEmpty()) it.remove();
        }
    }

    public static boolean areEqualLength(List<?> first, List<?> second) {
        // A null list counts as length 0, so null and an empty list count as equal length.
        return (first == null ? 0 : first.size()) == (second == null ? 0 : second.size());
    }
}
