/*
 * Static helpers that find a Spinner by resource id in an activity to read its selection, set it
 * through a SpinnerArrayAdapter, or run an action when the selection changes.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.messageLog.MyLogger;

public class BaseSpinnerHelper {
	@SuppressWarnings("unchecked")
	public static <T> T getEnumSpinnerSelection(Activity activity,
			int spinnerRID) {
		Spinner mode = (Spinner) activity.findViewById(spinnerRID);
		// Unchecked cast: a T unlike the item's real type fails only where the caller uses the
		// result.
		return (T) mode.getSelectedItem();
	}

	public static <T> void setSpinnerSelection(T element, Activity activity,
			int spinnerRID) {
		Spinner mode = (Spinner) activity.findViewById(spinnerRID);
		SpinnerAdapter modeAdapter = mode.getAdapter();
		// Other adapter types leave the selection unchanged.
		if (modeAdapter instanceof SpinnerArrayAdapter) {
			SpinnerArrayAdapter<T> accessModeAdapter = (SpinnerArrayAdapter<T>) modeAdapter;
			accessModeAdapter.setSelection(mode, element);
		}

	}

	public static void monitorSpinnerForChange(final Activity activity,
			int spinnerRID, final Runnable executeOnChange) {
		final Spinner spinner = (Spinner) activity.findViewById(spinnerRID);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Seeded with the current id, so a callback repeating the already selected item does
			// not run the action.
			long lastSelectedItem = spinner.getSelectedItemId();

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (id != lastSelectedItem) {
					lastSelectedItem = id;
					try {

						executeOnChange.run();
					} catch (Exception e) {
						// Logged and swallowed so a failing action does not escape the listener.
						MyLogger.Log(e, "Failed during monitoring for spinner changes.");
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}
		});
	}
}
