/*
 * A holder that treats a null value and emptiness as the same thing, so every empty instance is
 * the single shared EMPTY object. The static helpers also accept a null Optional and treat it as
 * empty.
 */
package com.base;

/** A possibly absent value; unlike java.util.Optional, of(null) gives an empty value. */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        // Casting the one shared instance to any T works because it holds no value.
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    /** Null-safe: a null Optional counts as empty. */
    public static boolean isPresent(Optional<?> optional) {
        return optional != null && optional.isPresent();
    }

    public static <T> T getOrElse(Optional<T> optional, T otherwise) {
        // Reads the field directly: getOrElse(null, x) and getOrElse(empty(), x) both return x.
        return isPresent(optional) ? optional.value : otherwise;
    }

    public static <T> T orElse(Optional<T> optional, T otherwise) {
        // Same behaviour as getOrElse, under a second name.
        return getOrElse(optional, otherwise);
    }

    public boolean isPresent() {
        return value != null;
    }

    /** @throws java.util.NoSuchElementException when empty */
    public T get() {
        if (value == null) throw new java.util.NoSuchElementException("No value present");
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
