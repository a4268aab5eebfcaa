/*
 * Immutable holder of one device calendar's name, owner, creator, appointment count, visibility
 * and color, all fixed at construction. Only the inherited tag can be set later.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import com.valvolia.calendarcontactsyncui.helper.Tag;

/**
 * A device calendar for display (calendar app family).
 */
public class CalendarDisplay extends Tag {
    private final String calendarName;
    private final String calendarOwner;
    private final String calendarCreator;
    private final int appointmentCount;
    private final boolean calendarVisible;
    private final int calendarColor;

    public CalendarDisplay(String calendarName, String calendarOwner, String calendarCreator, int appointmentCount,
                           boolean calendarVisible, int calendarColor) {
        // No argument is checked, so null names and any count or color value reach the getters
        // unchanged.
        this.calendarName = calendarName;
        this.calendarOwner = calendarOwner;
        this.calendarCreator = calendarCreator;
        this.appointmentCount = appointmentCount;
        this.calendarVisible = calendarVisible;
        this.calendarColor = calendarColor;
    }

    public String getCalendarName() {
        return calendarName;
    }

    public String getCalendarOwner() {
        return calendarOwner;
    }

    public String getCalendarCreator() {
        return calendarCreator;
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public boolean isCalendarVisible() {
        return calendarVisible;
    }

    public int getCalendarColor() {
        return calendarColor;
    }
}
