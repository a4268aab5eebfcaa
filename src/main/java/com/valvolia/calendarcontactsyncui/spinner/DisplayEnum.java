/*
 * SimpleEnumSpinnerAdapter puts this resource id straight into a TextView.
 */
package com.valvolia.calendarcontactsyncui.spinner;

/**
 * A value shown by its string resource.
 */
public interface DisplayEnum {
    int getDisplayStringRID();
}
