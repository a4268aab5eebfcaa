/*
 * Reacts to device boot, quick-boot power-on and replacement of this app's package by calling the
 * subclass's handleBootCompleted; every other action is ignored.
 */
package com.valvolia.autosync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.messageLog.MyLogger;

/** Receives BOOT_COMPLETED (and package replaced) and lets the app re-queue its auto sync. */
public abstract class BaseBootCompletedReciever extends BroadcastReceiver {
	protected abstract void handleBootCompleted(Context context, Intent intent);

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent leaves action null, which matches none of the actions.
		String action = intent != null ? intent.getAction() : null;
		if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
				|| "android.intent.action.QUICKBOOT_POWERON".equals(action)) {
			// Failures are logged, so an Exception from the subclass does not escape onReceive.
			try {
				handleBootCompleted(context, intent);
			} catch (Exception e) {
				MyLogger.Log(e, "Error handling boot completed");
			}
		}
	}
}
