/*
 * The application states shared by all apps, together with a helper that compares states by name
 * across different state enums.
 */
package com.valvolia.userinfo;

/**
 * States shared by all apps of the library.
 */
public enum EGlobalApplicationState implements IApplicationState {
    HandleAllConfigs, ImportAllData, ParsingDataFile, BackupWebConfigs, BackupAppSettings, CheckingLicense;

    /**
     * Null-safe comparison by name, so states of different enums with the same name are equal.
     */
    public static boolean isEquals(IApplicationState first, IApplicationState second) {
        if (first == null || second == null) {
            // Two nulls count as equal; a single null is never equal to a state.
            return first == second;
        }
        return first == second || first.name().equals(second.name());
    }
}
