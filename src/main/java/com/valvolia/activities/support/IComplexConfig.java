/*
 * Read access to a stored data source's settings, plus its one mutable part, the work-week config.
 * URL and user name come from IDuplicateConfigCheck.
 */
package com.valvolia.activities.support;

import com.base.Optional;
import com.draritra.DatabaseId;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

/** A stored sync configuration (data source) as edited by BaseActivityComplexConfig; P provider enum, A device data storage. */
public interface IComplexConfig<P, A> extends IDuplicateConfigCheck {
	DatabaseId getDatabaseId();

	String getConfigName();

	String getPassword();

	String getClientCeritifcateAlias();

	ESyncMode getConnectionType();

	ESyncDirection getSyncDirection();

	EAutoSyncInterval getCustomSyncIntervall();

	EComplexConfigActive getActive();

	EWebDavProvider getWebDavProvider();

	P getCalDavOrCardDAVProvider();

	/**
	 * Empty when no device data storage has been assigned to the configuration.
	 */
	Optional<A> getAssignedDataStorage();

	ConfigWorkWeek getWorkWeekConfig();

	/**
	 * The only setter, so working hours can be changed without rebuilding the configuration.
	 */
	void setWorkWeekConfig(ConfigWorkWeek config);
}
