/*
 * Subclasses implement run, and executeWithDelay tells the caller whether running should be
 * postponed.
 */
package com.base;

/** A Runnable that can ask to be run later (after the current activity closed) instead of at once. */
public abstract class DelayedRunnable implements Runnable {
    public abstract boolean executeWithDelay();
}
