package com.taltarel.android.autoconfig;

import android.content.SharedPreferences;
import android.net.Uri;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;

/**
 * Applies app settings handed over as the query of a URL, e.g.
 * {@code ...?UserAutoSync=true&PreferencesOptionsAutoSyncInterval=3600000}: each parameter names a
 * preference key; the value keeps the type the preference already has (boolean for true/false
 * otherwise, else text).
 */
public class AutoConfigSettings {

	public static void UpdateAppSettings(Uri uri) {
		if (uri == null || uri.isOpaque()) {
			MyLogger.Warn("Auto config of app settings without usable URL: " + uri);
			return;
		}

		SharedPreferences prefs = AppState.getInstance().getSettings().getPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : uri.getQueryParameterNames()) {
			String value = uri.getQueryParameter(key);
			if (value == null)
				continue;
			try {
				Object current = prefs.getAll().get(key);
				if (current instanceof Boolean || (current == null && ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value))))
					editor.putBoolean(key, Boolean.parseBoolean(value));
				else if (current instanceof Integer)
					editor.putInt(key, Integer.parseInt(value));
				else if (current instanceof Long)
					editor.putLong(key, Long.parseLong(value));
				else if (current instanceof Float)
					editor.putFloat(key, Float.parseFloat(value));
				else
					editor.putString(key, value);
				MyLogger.Info("Auto config updated setting " + key);
			} catch (Exception e) {
				MyLogger.Log(e, "Auto config could not apply setting " + key);
			}
		}
		editor.commit();
	}
}
