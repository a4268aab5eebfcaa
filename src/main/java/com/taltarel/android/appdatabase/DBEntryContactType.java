package com.taltarel.android.appdatabase;

import com.proguard.DoNotObfuscate;

/**
 * Type of contact the database entry is
 */
public enum DBEntryContactType implements DoNotObfuscate {
    Contact,
    Group,
    /**
     * Group created from a vCard category; cleanup removes it as a group.
     */
    GroupMappedFromCategorie
}
