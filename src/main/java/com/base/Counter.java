/*
 * An immutable pair of a start id and a maximum id, created only through the of factory.
 */
package com.base;

/** An id range [start, max] handed out per notification channel. */
public final class Counter {
    private final int start;
    private final int max;

    private Counter(int start, int max) {
        this.start = start;
        this.max = max;
    }

    public static Counter of(int start, int max) {
        return new Counter(start, max);
    }
}
