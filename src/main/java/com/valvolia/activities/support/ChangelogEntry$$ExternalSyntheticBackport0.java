/*
 * Declares an empty final class with no members.
 */
package com.valvolia.activities.support;

public final class ChangelogEntry$$ExternalSyntheticBackport0 {
}
