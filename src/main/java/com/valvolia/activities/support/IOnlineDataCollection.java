/*
 * Exposes only the server URL of a found collection.
 */
package com.valvolia.activities.support;

/** A collection (address book, calendar) found on a server. */
public interface IOnlineDataCollection {
	String getURL();
}
