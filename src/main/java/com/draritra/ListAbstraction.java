/*
 * Collects elements under the instance lock and returns snapshots as arrays of the runtime type
 * given at construction.
 */
package com.draritra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A thread-safe list that hands its content out as a typed array. */
public class ListAbstraction<T> {
    /**
     * A generic T[] cannot be created without a runtime class, so the caller passes one, e.g.
     * String[].class.
     */
    private final Class<T[]> arrayType;
    private final List<T> elements = new ArrayList<>();

    public ListAbstraction(Class<T[]> arrayType) {
        this.arrayType = arrayType;
    }

    public synchronized void AddElement(T element) {
        elements.add(element);
    }

    public synchronized void AddElement(List<T> toAdd) {
        if (toAdd != null) elements.addAll(toAdd);
    }

    public synchronized T[] GetElements() {
        return Arrays.copyOf(elements.toArray(), elements.size(), arrayType);
    }

    public synchronized T[] GetElementsAndClear() {
        // Taking the snapshot and clearing happen under one lock, so an element that another
        // thread adds cannot slip in between and be lost.
        T[] result = GetElements();
        elements.clear();
        return result;
    }

    public synchronized void Clear() {
        elements.clear();
    }
}
