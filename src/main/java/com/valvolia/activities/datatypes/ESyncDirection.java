/*
 * Defines the sync directions offered for each sync mode. Each direction has display and
 * description string resources, an auto-config keyword, a flag for tolerating one failed import,
 * and the modes it supports. directionsForType filters values() by that mode list to build the
 * choices for a mode. fromAutoConfigValue maps a keyword back to a direction and falls back to
 * OneWayClientToServer.
 */
package com.valvolia.activities.datatypes;

import com.base.NullHelper;
import com.enumeration.EnumUtilsHelper;
import com.listutils.ArrayHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.proguard.DoNotObfuscate;

import java.util.ArrayList;
import java.util.List;

public enum ESyncDirection implements DisplayDetailedEnum, DoNotObfuscate {
	OneWayServerToClientOptimized(
			R.string.SyncDirectionOneWayServerToClientOptimizedDisplayText,
			R.string.SyncDirectionOneWayServerToClientOptimizedDesc,
			true,
			"OneWayServerToClientOptimized",
			ESyncMode.values()),
	/**
	 * Supports every ESyncMode except Transfair, which ArrayHelper.removeIfPresent drops from the
	 * values() array.
	 */
	OneWayServerToClient(
			R.string.SyncDirectionOneWayServerToClientDisplayText,
			R.string.SyncDirectionOneWayServerToClientDesc,
			true,
			"OneWayServerToClient",
			ArrayHelper.removeIfPresent(ESyncMode.values(), ESyncMode.Transfair)),
	TwoWay(
			R.string.SyncDirectionTwoWayDisplayText,
			R.string.SyncDirectionTwoWayDesc,
			false,
			"TwoWay",
			ESyncMode.values()),
	OneWayClientToServer(
			R.string.SyncDirectionOneWayClientToServerDisplayText,
			R.string.SyncDirectionOneWayClientToServerDesc,
			false,
			"OneWayClientToServer",
			ESyncMode.CalDAV, ESyncMode.CardDAV, ESyncMode.File, ESyncMode.Cloud),
	Archive(
			R.string.SyncDirectionArchiveDisplayText,
			R.string.SyncDirectionArchiveDesc,
			false,
			"Archive",
			ESyncMode.FTP, ESyncMode.HTTP);

	private final int RidDisplayString, RidDescription;
	private final String autoConfigValue;
	private final ESyncMode[] supports;
	// indicates if a failed import of a single entry can be ignored
	private boolean canIgnoreSingleImportError = false;

	/**
	 * True only for TwoWay. Every one-way direction and Archive report that remote changes do not
	 * alter local data.
	 */
	public boolean remoteChangesCanChangeLocal() {
		return this == TwoWay;
	}

	ESyncDirection(int ridDisplayString, int ridDescription,
				   boolean canIgnoreSingleImportError, String autoConfigValue, ESyncMode... supports) {
		RidDisplayString = ridDisplayString;
		RidDescription = ridDescription;
		this.autoConfigValue = autoConfigValue;
		this.supports = supports;
		this.canIgnoreSingleImportError = canIgnoreSingleImportError;
	}

	/**
	 * Results follow declaration order. For example, Transfair yields only
	 * OneWayServerToClientOptimized and TwoWay, because the other three lists leave it out. A mode
	 * that no direction lists yields an empty array.
	 */
	public static ESyncDirection[] directionsForType(ESyncMode syncMode) {
		List<ESyncDirection> ret = new ArrayList<ESyncDirection>();
		for (ESyncDirection dir : values()) {
			if (ArrayHelper.contains(dir.supports, syncMode))
				ret.add(dir);
		}

		return ret.toArray(new ESyncDirection[ret.size()]);
	}

	public static ESyncDirection fromAutoConfigValue(String value) {
		// When getMatchingEnum finds no constant whose auto-config keyword matches the value,
		// coalesce substitutes OneWayClientToServer.
		return NullHelper.coalesce(EnumUtilsHelper
						.getMatchingEnum(ESyncDirection.class, value,
								new EnumUtilsHelper.ToValue<ESyncDirection, String>() {
									@Override
									public String to(ESyncDirection direction) {
										return direction.getAutoConfigValue();
									}
								}),
				OneWayClientToServer);
	}

	public boolean canIgnoreSingleImportError() {
		return canIgnoreSingleImportError;
	}

	private String getAutoConfigValue() {
		return autoConfigValue;
	}

	@Override
	public int getDescriptionRID() {
		return RidDescription;
	}

	@Override
	public int getDisplayStringRID() {
		return RidDisplayString;
	}
}
