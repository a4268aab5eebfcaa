/*
 * createView implementations hide the select hint when given DropDown.
 */
package com.valvolia.calendarcontactsyncui.spinner;

/**
 * Which view a spinner asks for: the closed spinner or a row of the open drop-down.
 */
public enum SpinnerViewType {
    Selected, DropDown
}
