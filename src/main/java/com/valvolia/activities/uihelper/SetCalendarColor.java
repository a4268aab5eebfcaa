/*
 * Sets a colour view's background to a calendar's colour, for both calendar display types; a null
 * calendar or a null view leaves everything unchanged.
 */
package com.valvolia.activities.uihelper;

import android.view.View;

import com.valvolia.calendarcontactsyncui.listview.CalDAVServerCalendar;
import com.valvolia.calendarcontactsyncui.spinner.CalendarDisplay;

/** Paints a calendar's colour onto its colour swatch view. */
public class SetCalendarColor {
	public static void setColor(CalendarDisplay calendar, View colorView) {
		if (calendar != null)
			setColor(calendar.getCalendarColor(), colorView);
	}

	public static void setColor(CalDAVServerCalendar calendar, View colorView) {
		if (calendar != null)
			setColor(calendar.getCalendarColor(), colorView);
	}

	/**
	 * Both public overloads end here once they have read the colour.
	 */
	private static void setColor(int color, View colorView) {
		if (colorView != null)
			colorView.setBackgroundColor(color);
	}
}
