/*
 * Does a blocking HTTP read on the calling thread and fires an update event on the app event bus
 * when the server's number is higher. Every failure is caught and only logged.
 */
package com.taltarel.android.appstate;

import com.messageLog.MyLogger;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Optional update check (setting CheckAppForUpdates, off by default): reads the newest version code
 * from the developer server and tells the user when it is higher than the installed one.
 */
public class CheckForUpdate
{
	public static void DisplayUpdateNotificationIfNecessary()
	{
		Settings settings = AppState.getInstance().getSettings();
		if (!settings.GetCheckAppForUpdates())
			return;
		HttpURLConnection connection = null;
		try
		{
			// The address is the developer server base, the app name and versioncode.txt joined
			// with no separator added here.
			connection = (HttpURLConnection) new URL(settings.getBaseDevServerUrl() + settings.getAppName() + "/versioncode.txt").openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line = reader.readLine();
			reader.close();
			// Only the first line counts, e.g. 120 against an installed 118 fires the event; text
			// that is not a number ends in the catch and is only logged.
			if (line != null && Integer.parseInt(line.trim()) > Integer.parseInt(settings.GetAppVersionCode()))
				AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(CheckForUpdate.class, true,
						DisplayHelper.HELPER.GetStringForId(R.string.UpdateFoundMessage)));
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error checking for app update.");
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
