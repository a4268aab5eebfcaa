/*
 * Immutable holder of two values whose toString prints "(a, b)". It serializes only if both
 * non-null elements are Serializable.
 */
package com.draritra;

import java.io.Serializable;

public class Tuple<A, B> implements Serializable {
    private final A element1;
    private final B element2;

    public Tuple(A element1, B element2) {
        this.element1 = element1;
        this.element2 = element2;
    }

    public A getElement1() {
        return element1;
    }

    public B getElement2() {
        return element2;
    }

    @Override
    public String toString() {
        return "(" + element1 + ", " + element2 + ")";
    }
}
