/*
 * Static shortcuts that look up a FancyEditText by id in an activity and then read its text, set
 * it or disable it.
 */
package com.valvolia.calendarcontactsyncui.edittext;

import android.app.Activity;

/**
 * Access to a FancyEditText of an activity by id; a missing view reads as "" and is ignored.
 */
public class FancyEditTextHelper {

    public static String getFancyExitText(Activity activity, int id) {
        // The cast throws ClassCastException if the id belongs to a view of another type.
        FancyEditText field = (FancyEditText) activity.findViewById(id);
        return field == null ? "" : field.getText();
    }

    public static void setFancyExitText(String text, Activity activity, int id) {
        FancyEditText field = (FancyEditText) activity.findViewById(id);
        if (field != null) {
            // Text set here becomes the original value, so the field shows no changed look until
            // the user edits it.
            field.setText(text, true);
        }
    }

    public static void disableEditText(Activity activity, int id) {
        FancyEditText field = (FancyEditText) activity.findViewById(id);
        if (field != null) {
            field.setEnabled(false);
        }
    }
}
