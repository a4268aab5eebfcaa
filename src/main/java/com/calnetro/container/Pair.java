/*
 * Holds two values in final public fields. It defines no equals or hashCode, so two pairs compare
 * by identity.
 */
package com.calnetro.container;

/** An immutable pair with public fields, shaped like android.util.Pair. */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
