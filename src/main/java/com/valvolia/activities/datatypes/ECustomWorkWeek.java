/*
 * Lists the per-configuration work-week choices. Each choice carries a stored integer ID, a flag
 * for whether configuration-specific hours may be edited, and a display string resource for
 * spinners. fromDatabaseID hands the reverse lookup to DatabaseEnumHelper, and getDefault returns
 * UseGlobalSetting, whose stored ID is -1.
 */
package com.valvolia.activities.datatypes;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.proguard.DoNotObfuscate;

public enum ECustomWorkWeek implements DoNotObfuscate, DisplayEnum, IDatabaseEnum<ECustomWorkWeek, Integer> {
	UseGlobalSetting(-1, false, R.string.UseGlobalSyncTimeOfDayDisplayText),
	SyncDuringAllDaytimes(0, false, R.string.SyncAlwaysDisplayText),
	ApplyCustomWorkWeek(1, true, R.string.SyncOnlyDuringWorkHoursDisplayText),
	ApplySettingsAlsoOnWeekend(2, true, R.string.ApplyWorkHoursAlsoOnWeekendsDisplayText);

	private final int databaseID;
	/**
	 * Only the two custom work-week choices (IDs 1 and 2) set this to true. UseGlobalSetting and
	 * SyncDuringAllDaytimes leave hour editing disabled.
	 */
	private boolean permitToConfigureConfigSpecificHours;

	private int RidDisplayString;

	public static ECustomWorkWeek getDefault() {
		return ECustomWorkWeek.UseGlobalSetting;
	}

	ECustomWorkWeek(int databaseID, boolean canConfigureConfigSpecificHours, int displayRID) {
		this.databaseID = databaseID;
		permitToConfigureConfigSpecificHours = canConfigureConfigSpecificHours;
		RidDisplayString = displayRID;
	}

	public boolean canConfigureConfigSpecificHours() {
		return permitToConfigureConfigSpecificHours;
	}

	@Override
	public ECustomWorkWeek fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID(ECustomWorkWeek.class, this,
				databaseID);
	}

	@Override
	public Integer getDatabaseID() {
		return databaseID;
	}

	@Override
	public int getDisplayStringRID() {
		return RidDisplayString;
	}
}
