/*
 * Wraps a database row id and folds every negative value into the single undefined value -1. The
 * static helpers accept null and treat it as undefined, so callers can pass ids around without
 * null checks.
 */
package com.draritra;

import java.io.Serializable;

/** Row id of the app database; -1 (also what a failed insert returns) means undefined. */
public final class DatabaseId implements Serializable {
    private static final long UNDEFINED = -1;
    private final long id;

    private DatabaseId(long id) {
        // Example: of(-5) stores -1, so it equals undefined() and isDefined returns false for it.
        this.id = id < 0 ? UNDEFINED : id;
    }

    public static DatabaseId of(long id) {
        return new DatabaseId(id);
    }

    public static DatabaseId of(int id) {
        return new DatabaseId(id);
    }

    public static DatabaseId undefined() {
        return new DatabaseId(UNDEFINED);
    }

    public static DatabaseId undefinedIfNull(DatabaseId id) {
        return id == null ? undefined() : id;
    }

    public static boolean isDefined(DatabaseId id) {
        return id != null && id.id != UNDEFINED;
    }

    public static long asLong(DatabaseId id) {
        // A null id reads as -1, so asString(null) gives "-1".
        return id == null ? UNDEFINED : id.id;
    }

    public static String asString(DatabaseId id) {
        return Long.toString(asLong(id));
    }

    @Override
    public boolean equals(Object other) {
        // Equality depends only on the id value, so any two undefined ids are equal.
        return other instanceof DatabaseId && ((DatabaseId) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return Long.toString(id);
    }
}
