/*
 * Wraps one private SharedPreferences file per bucket name. Every setter writes synchronously with
 * commit, so the value is stored before the call returns.
 */
package com.valvolia.calendarcontactsyncui.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Small typed key/value store on a named SharedPreferences bucket. Absent values read as
 * false / 0 / null.
 */
public class ValueStorageHelper {
    private final SharedPreferences preferences;

    public ValueStorageHelper(Context context, String bucket) {
        this.preferences = context.getSharedPreferences(bucket, Context.MODE_PRIVATE);
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public void deleteKey(String key) {
        preferences.edit().remove(key).commit();
    }

    public boolean getBool(String key) {
        // A key stored under another type makes SharedPreferences throw ClassCastException; the
        // same holds for every getter here.
        return preferences.getBoolean(key, false);
    }

    public void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public Long getLong(String key) {
        // A missing key and a stored 0 read alike, and setLong(null) also stores 0.
        return preferences.getLong(key, 0L);
    }

    public void setLong(String key, Long value) {
        preferences.edit().putLong(key, value == null ? 0L : value).commit();
    }

    public Date getDate(String key) {
        // contains is checked first, so a missing date reads as null rather than as the epoch.
        return preferences.contains(key) ? new Date(preferences.getLong(key, 0L)) : null;
    }

    public void setDate(String key, Date value) {
        if (value == null) {
            // Removing the key instead of storing a value keeps the null round trip: getDate
            // returns null again.
            deleteKey(key);
        } else {
            preferences.edit().putLong(key, value.getTime()).commit();
        }
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
