/*
 * Links a provider choice to its network-library value, database number and autoconfig name, and
 * tells whether it is Google and whether it offers OAuth.
 */
package com.valvolia.activities.support;

import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;

/** App-side provider enum (CalDAV/CardDAV vendor) mapped onto the network library's provider type T. */
public interface IKnownProvider<T> extends DisplayEnum {
	T getWebLibraryRepresentation();

	Integer getDatabaseRepresentation();

	String getAutoconfigRepresentation();

	boolean isGoogle();

	boolean supportsOAuth();
}
