/*
 * Twenty-four start hours, 0 through 23, each paired with a display string resource so the
 * constant can fill a spinner and be stored as an integer. The same hour serves as getHour and as
 * the database id. ESyncTimerangeTo supplies the matching end hour, and BaseActivityComplexConfig
 * fills and reads both spinners.
 */
package com.valvolia.activities.datatypes;

import com.proguard.DoNotObfuscate;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;

/** Hour of day (database id = hour) from which a config may sync. */
public enum ESyncTimerangeFrom implements DoNotObfuscate, DisplayEnum, IDatabaseEnum<ESyncTimerangeFrom, Integer> {
	From0(0, R.string.from0clock),
	From1(1, R.string.from1clock),
	From2(2, R.string.from2clock),
	From3(3, R.string.from3clock),
	From4(4, R.string.from4clock),
	From5(5, R.string.from5clock),
	From6(6, R.string.from6clock),
	From7(7, R.string.from7clock),
	From8(8, R.string.from8clock),
	From9(9, R.string.from9clock),
	From10(10, R.string.from10clock),
	From11(11, R.string.from11clock),
	From12(12, R.string.from12clock),
	From13(13, R.string.from13clock),
	From14(14, R.string.from14clock),
	From15(15, R.string.from15clock),
	From16(16, R.string.from16clock),
	From17(17, R.string.from17clock),
	From18(18, R.string.from18clock),
	From19(19, R.string.from19clock),
	From20(20, R.string.from20clock),
	From21(21, R.string.from21clock),
	From22(22, R.string.from22clock),
	From23(23, R.string.from23clock);

	/**
	 * Both the value getHour returns and the stored database id, so renumbering a constant changes
	 * what stored rows map to.
	 */
	private final int hour;
	private final int ridDisplayString;

	ESyncTimerangeFrom(int hour, int ridDisplayString) {
		this.hour = hour;
		this.ridDisplayString = ridDisplayString;
	}

	/**
	 * Fallback that BaseActivityComplexConfig.bindFrom uses when the start-hour spinner has no
	 * selection.
	 */
	public static ESyncTimerangeFrom getDefault() {
		return From6;
	}

	public int getHour() {
		return hour;
	}

	@Override
	public ESyncTimerangeFrom fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID(ESyncTimerangeFrom.class, this, databaseID);
	}

	@Override
	public Integer getDatabaseID() {
		return hour;
	}

	@Override
	public int getDisplayStringRID() {
		return ridDisplayString;
	}
}
