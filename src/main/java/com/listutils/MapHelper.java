/*
 * Looks up string keys in a map while allowing other spellings of the key. The key is tried as
 * given and then each modifier's rewrite in array order. get reads the value under the first key
 * that matched.
 */
package com.listutils;

import java.util.Map;

public final class MapHelper {
    private MapHelper() {
    }

    /** Rewrites a key into an alternative spelling (e.g. an URL with "@" encoded as "%40"). */
    public interface KeyMofidier<K> {
        K modify(K key);
    }

    public static <V> boolean contains(Map<String, V> map, String key, KeyMofidier[] modifiers) {
        return findKey(map, key, modifiers) != null;
    }

    public static <V> V get(Map<String, V> map, String key, KeyMofidier[] modifiers) {
        String found = findKey(map, key, modifiers);
        // Returns null both when no key matches and when the matched key maps to null.
        return found == null ? null : map.get(found);
    }

    /** The key itself if present, else the first modified key that is present, else null. */
    @SuppressWarnings("unchecked")
    private static String findKey(Map<String, ?> map, String key, KeyMofidier[] modifiers) {
        if (map == null || key == null) return null;
        // The exact key wins over any rewrite, even when a rewritten key is present too.
        if (map.containsKey(key)) return key;
        if (modifiers != null) {
            // Each raw modifier is used as a rewriter of strings; a modifier that returns null is
            // skipped.
            for (KeyMofidier<String> modifier : modifiers) {
                String modified = modifier.modify(key);
                if (modified != null && map.containsKey(modified)) return modified;
            }
        }
        return null;
    }
}
