/*
 * Resolves a boolean to the localized Yes or No resource text; BaseDisplayHelper.booleanToText
 * delegates here.
 */
package com.valvolia.calendarcontactsyncui.helper;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;

public class BooleanHelper {
    public static String toDisplayString(Context context, boolean value) {
        return context.getString(value ? R.string.Yes : R.string.No);
    }
}
