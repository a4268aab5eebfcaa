/*
 * Adds the description resource that SimpleDetailedEnumSpinnerAdapter shows as a second text.
 */
package com.valvolia.calendarcontactsyncui.spinner;

/**
 * A value shown by its string resource plus a description.
 */
public interface DisplayDetailedEnum extends DisplayEnum {
    int getDescriptionRID();
}
