/*
 * Provides helpers for finding, reading, setting and watching checkboxes in an activity. It also
 * binds the speedy-import checkbox to a boolean that subclasses load and store through the two
 * abstract shouldSpeedyImportBeused methods.
 */
package com.valvolia.activities.uihelper;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;

public abstract class BaseCheckboxHelper {

    public static CheckBox getCheckBox(final Activity current, int ResourceID) {
        if (current == null) {
            return null;
        }
        CheckBox checkBox =
                current.findViewById(ResourceID);

        return checkBox;
    }

    public static boolean getCheckBoxState(Activity current, int ResourceID) {
        // Unlike getCheckBox, this method and setCheckBoxState do no null check: the activity must
        // be non-null and must contain a CheckBox with this id.
        CheckBox checkBox =
                current.findViewById(ResourceID);
        return checkBox.isChecked();
    }

    public static void setCheckBoxState(boolean checked, Activity current, int ResourceID) {
        CheckBox checkBox =
                current.findViewById(ResourceID);
        checkBox.setChecked(checked);
    }

    public CheckBox getSpeedyImportCheckbox(final Activity current) {
        return getCheckBox(current, R.id.cbUseSpeedyImport);
    }

    public static void monitorCheckboxForChange(Activity current, int ResourceID, final Runnable executeOnChange) {
        final CheckBox checkBox = getCheckBox(current, ResourceID);

        // The checkbox must exist, since getCheckBox returns null for a null activity. A click
        // listener reacts to user taps, not to setChecked calls. The listener keeps the last state
        // it saw and runs the callback only when a tap actually changed that state, logging and
        // swallowing any exception the callback throws.
        checkBox.setOnClickListener(new View.OnClickListener() {
            boolean originalCheckboxState = checkBox.isChecked();

            @Override
            public void onClick(View view) {
                boolean currentCheckboxState = ((CheckBox) view).isChecked();

                if (originalCheckboxState != currentCheckboxState) {
                    originalCheckboxState = currentCheckboxState;
                    try {
                        executeOnChange.run();
                    } catch (Exception e) {
                        MyLogger.Log(e, "Failed during monitoring for checkbox changes.");
                    }
                }
            }
        });
    }

    public void handleSpeedyImportSettings(final Activity current) {
        CheckBox speedyExportImportCheckBox = getSpeedyImportCheckbox(current);

        if (speedyExportImportCheckBox != null) {
            // The stored value is applied before the listener is attached, so setting up the box
            // does not write the same value back.
            speedyExportImportCheckBox.setChecked(this.shouldSpeedyImportBeused());
            speedyExportImportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BaseCheckboxHelper.this.shouldSpeedyImportBeused(isChecked);
                }
            });
        }
    }

    protected abstract boolean shouldSpeedyImportBeused();

    protected abstract void shouldSpeedyImportBeused(boolean newVal);
}
