/*
 * Wifi checks used to decide on auto sync. The subclass supplies the Context and stores the
 * configured SSIDs, and this class compares them with the connected or visible networks. Every
 * system call is wrapped so that failures are logged and answered with null, false or an empty
 * list. isWifiSSIDCheckPossible gives a yes or no for the preconditions of reading the SSID.
 * createWIFISSIDIssuesInformationText lists every failing precondition for the user.
 */
package com.valvolia.wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.permissions.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi checks for auto sync: connection type, SSID of the connected network against the configured
 * ones, visible networks, and whether reading the SSID is possible at all (wifi on, location
 * permission and location services).
 */
public abstract class BaseWifiHelper {
	public abstract void addConfiguredWifiSSIDForAutoSync(String wifiSSID);

	public abstract void removeConfiguredWifiSSIDForAutoSync(String wifiSSID);

	public abstract List<String> getConfiguredWIFISSIDs();

	protected abstract Context getContext();

	private WifiManager wifiManager() {
		// Uses the application context for the WifiManager lookup rather than the supplied context
		// directly.
		return (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Removes one pair of surrounding quotes, e.g. "\"Home\"" becomes Home. A single quote
	 * character or an unquoted name is returned unchanged.
	 */
	private static String stripQuotes(String ssid) {
		if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}

	/** SSID of the connected wifi network, or null if unknown (not connected, no permission). */
	@SuppressWarnings("deprecation")
	public String getSSIDOfCurrentlyConnectedWIFI() {
		try {
			WifiInfo info = wifiManager().getConnectionInfo();
			String ssid = info != null ? stripQuotes(info.getSSID()) : null;
			// Empty or unknown SSIDs, which the system reports without permission or connection,
			// are all mapped to null.
			if (ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid))
				return null;
			return ssid;
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading the connected wifi SSID");
			return null;
		}
	}

	public boolean CheckForAutoSyncIFConnectedToConfiguredSSID() {
		String connected = getSSIDOfCurrentlyConnectedWIFI();
		List<String> configured = getConfiguredWIFISSIDs();
		if (connected == null || configured == null)
			return false;
		for (String ssid : configured) {
			// Configured entries are unquoted as well, and the comparison is exact and
			// case-sensitive.
			if (connected.equals(stripQuotes(ssid)))
				return true;
		}
		MyLogger.Debug("Connected wifi " + connected + " is not configured for auto sync");
		return false;
	}

	@SuppressWarnings("deprecation")
	public boolean CheckNetworkConnectionUsesWifi() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// From API 23 on, uses the capabilities of the active network; older versions use the
			// active NetworkInfo type.
			if (Build.VERSION.SDK_INT >= 23) {
				Network network = cm.getActiveNetwork();
				NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
				return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
			}
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			MyLogger.Log(e, "Error checking for a wifi connection");
			return false;
		}
	}

	/** Distinct SSIDs of the last wifi scan. */
	public List<String> getAllWifiSSIDVisible() {
		List<String> result = new ArrayList<String>();
		try {
			List<ScanResult> scans = wifiManager().getScanResults();
			if (scans != null) {
				for (ScanResult scan : scans) {
					String ssid = stripQuotes(scan.SSID);
					// Drops hidden networks (empty SSID) and duplicates reported by several access
					// points, keeping the first-seen order.
					if (ssid != null && !ssid.isEmpty() && !result.contains(ssid))
						result.add(ssid);
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading visible wifi networks");
		}
		return result;
	}

	public boolean getWifiEnabled() {
		try {
			return wifiManager().isWifiEnabled();
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading wifi state");
			return false;
		}
	}

	private boolean isLocationServiceEnabled() {
		try {
			LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
			if (lm == null)
				return false;
			// API 28 has a single switch; before that, location counts as on if either the network
			// or the GPS provider is enabled.
			if (Build.VERSION.SDK_INT >= 28)
				return lm.isLocationEnabled();
			return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			MyLogger.Log(e, "Error reading location service state");
			return false;
		}
	}

	/** From API 26 the SSID needs location permission (API 29: also in background) and location services on. */
	private boolean needsLocationForSSID() {
		return Build.VERSION.SDK_INT >= 26;
	}

	public boolean isWifiSSIDCheckPossible() {
		Context context = getContext();
		if (!getWifiEnabled())
			return false;
		// From API 26 on, all three conditions must hold: a location permission, the background
		// permission and enabled location services.
		if (needsLocationForSSID() && (!PermissionHelper.doWeHaveThePermissionToAccessFineOrCourseLocation(context)
				|| !PermissionHelper.doWeHaveThePermissionToAccessWifiStateInTheBackground(context) || !isLocationServiceEnabled()))
			return false;
		return true;
	}

	/** Lists every reason why the SSID cannot be checked (or that there is none). */
	public String createWIFISSIDIssuesInformationText() {
		Context context = getContext();
		// Unlike isWifiSSIDCheckPossible, this checks every condition instead of stopping at the
		// first, and it also reports a missing wifi connection.
		StringBuilder text = new StringBuilder(context.getString(R.string.BaseWIFISSIDCheckNotification));
		boolean anyIssue = false;
		if (!getWifiEnabled()) {
			text.append('\n').append(context.getString(R.string.WIFISSIDErrorWifiEnabled));
			anyIssue = true;
		}
		if (needsLocationForSSID()) {
			if (!PermissionHelper.doWeHaveThePermissionToAccessFineOrCourseLocation(context)) {
				text.append('\n').append(context.getString(R.string.WIFISSIDErrorPermission));
				anyIssue = true;
			}
			if (!PermissionHelper.doWeHaveThePermissionToAccessWifiStateInTheBackground(context)) {
				text.append('\n').append(context.getString(R.string.WIFISSIDErrorBackgroundPermission));
				anyIssue = true;
			}
			if (!isLocationServiceEnabled()) {
				text.append('\n').append(context.getString(R.string.WIFISSIDErrorLocationSevices));
				anyIssue = true;
			}
		}
		if (!CheckNetworkConnectionUsesWifi()) {
			text.append('\n').append(context.getString(R.string.WIFISSIDErrorConnection));
			anyIssue = true;
		}
		// The no-issues line is added only when none of the checks appended a line.
		if (!anyIssue)
			text.append('\n').append(context.getString(R.string.WIFISSIDNoErrors));
		return text.toString();
	}
}
