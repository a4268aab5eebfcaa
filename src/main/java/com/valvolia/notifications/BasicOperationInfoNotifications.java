/*
 * Turns import, export and removal progress into a formatted text and publishes it on every step.
 * It also fires an ApplicationUserInformationEvent for a toast, throttled by one FloodPrevention
 * shared by all three kinds, so they share a single interval. Subclasses supply the string lookup,
 * the publishing and the event dispatch.
 */
package com.valvolia.notifications;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.FloodPrevention;

/**
 * Progress texts ("n of m contacts imported/exported/removed"): each step is published as an
 * operation notification; a toast is shown at most every few seconds and at the last step.
 */
public abstract class BasicOperationInfoNotifications {
	private static final long TOAST_INTERVAL_MS = 5000;
	private final FloodPrevention toastFlood = new FloodPrevention(TOAST_INTERVAL_MS);

	protected abstract void fireApplicationState(ApplicationUserInformationEvent info);

	protected abstract String getString(int id);

	protected abstract void publishNotification(String text);

	public void NotifyUserAboutImportState(int maxEntries, int currentEntry) {
		notifyProgress(R.string.ToastImportedAppointments, maxEntries, currentEntry);
	}

	public void NotifyUserAboutExportState(int maxEntries, int currentEntry) {
		notifyProgress(R.string.ToastExportedAppointments, maxEntries, currentEntry);
	}

	public void NotifyUserAboutRemoveState(int maxEntries, int currentEntry) {
		notifyProgress(R.string.ToastRemoveAppointments, maxEntries, currentEntry);
	}

	/** The string takes (current, max). */
	private void notifyProgress(int textRes, int maxEntries, int currentEntry) {
		String text = String.format(getString(textRes), currentEntry, maxEntries);
		publishNotification(text);
		// The last step always fires, whatever the throttle says. For example, with maxEntries 40,
		// step 40 (or any higher value) fires even one second after the previous toast. isItTime
		// is still evaluated first on every call.
		if (toastFlood.isItTime() || currentEntry >= maxEntries)
			fireApplicationState(new ApplicationUserInformationEvent(this, text));
	}
}
