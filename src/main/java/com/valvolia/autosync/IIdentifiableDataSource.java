/*
 * Identifies a configured data source by database id and gives its name.
 */
package com.valvolia.autosync;

import com.draritra.DatabaseId;

/** A configured data source that can be told apart by its database id. */
public interface IIdentifiableDataSource {
	DatabaseId getDatabaseId();

	String getConfigName();
}
