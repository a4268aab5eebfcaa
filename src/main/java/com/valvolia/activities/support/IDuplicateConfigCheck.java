/*
 * Supplies the two values compared when checking for an existing configuration.
 */
package com.valvolia.activities.support;

/** What identifies a config as a duplicate: the same URL for the same user. */
public interface IDuplicateConfigCheck {
	String getURL();

	String getUsername();
}
