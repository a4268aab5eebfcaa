/*
 * Twenty-four end hours, 1 through 24, each paired with a display string resource so the constant
 * can fill a spinner and be stored as an integer. The id runs one higher than in
 * ESyncTimerangeFrom, so Till24 can stand for the end of the day. The same hour serves as getHour
 * and as the database id.
 */
package com.valvolia.activities.datatypes;

import com.proguard.DoNotObfuscate;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;

/** Hour of day (database id = hour) until which a config may sync. */
public enum ESyncTimerangeTo implements DoNotObfuscate, DisplayEnum, IDatabaseEnum<ESyncTimerangeTo, Integer> {
	Till1(1, R.string.till1clock),
	Till2(2, R.string.till2clock),
	Till3(3, R.string.till3clock),
	Till4(4, R.string.till4clock),
	Till5(5, R.string.till5clock),
	Till6(6, R.string.till6clock),
	Till7(7, R.string.till7clock),
	Till8(8, R.string.till8clock),
	Till9(9, R.string.till9clock),
	Till10(10, R.string.till10clock),
	Till11(11, R.string.till11clock),
	Till12(12, R.string.till12clock),
	Till13(13, R.string.till13clock),
	Till14(14, R.string.till14clock),
	Till15(15, R.string.till15clock),
	Till16(16, R.string.till16clock),
	Till17(17, R.string.till17clock),
	Till18(18, R.string.till18clock),
	Till19(19, R.string.till19clock),
	Till20(20, R.string.till20clock),
	Till21(21, R.string.till21clock),
	Till22(22, R.string.till22clock),
	Till23(23, R.string.till23clock),
	Till24(24, R.string.till24clock);

	/**
	 * Both the value getHour returns and the stored database id, so renumbering a constant changes
	 * what stored rows map to.
	 */
	private final int hour;
	private final int ridDisplayString;

	ESyncTimerangeTo(int hour, int ridDisplayString) {
		this.hour = hour;
		this.ridDisplayString = ridDisplayString;
	}

	/**
	 * Fallback that bindFrom uses when the end-hour spinner has no selection; together with
	 * ESyncTimerangeFrom.getDefault it gives the range from hour 6 to hour 18.
	 */
	public static ESyncTimerangeTo getDefault() {
		return Till18;
	}

	public int getHour() {
		return hour;
	}

	@Override
	public ESyncTimerangeTo fromDatabaseID(Integer databaseID) {
		return DatabaseEnumHelper.fromDatabaseID(ESyncTimerangeTo.class, this, databaseID);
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
