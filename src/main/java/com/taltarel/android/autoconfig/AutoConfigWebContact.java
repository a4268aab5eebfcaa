package com.taltarel.android.autoconfig;

import android.net.Uri;

import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;
import com.draritra.DatabaseId;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.network.CardDAVProviderApp;

/**
 * Creates a sync configuration from a URL, e.g.
 * {@code ...?url=https://dav.example/book/&user=me&password=secret&name=Work&type=CardDAV&provider=generic}.
 * {@code type} is a sync mode (default CardDAV), {@code provider} the CardDAV provider's auto config
 * key, {@code certificate} a client certificate alias; a sync account is created for the config.
 */
public class AutoConfigWebContact {

	public static boolean CreateWebContact(Uri uri) {
		try {
			if (uri == null || uri.isOpaque() || StringUtilsNew.IsNullOrEmpty(uri.getQueryParameter("url"))) {
				MyLogger.Warn("Auto config of a web contact without server url: " + uri);
				return false;
			}

			String url = uri.getQueryParameter("url");
			String name = uri.getQueryParameter("name");
			if (StringUtilsNew.IsNullOrEmpty(name))
				name = Uri.parse(url).getHost();
			name = AndroidAccountManagement.GetNotUsedAccountName(StringUtilsNew.IsNullOrEmpty(name) ? "WebContact" : name);
			AndroidAccountManagement.CreateSyncAccount(name);

			DBAppWebContactEntry entry = new DBAppWebContactEntry(DatabaseId.undefined());
			entry.setURL(url);
			entry.setName(name);
			entry.setAndroidSyncAccountName(name);
			entry.setUsername(StringUtilsNew.ReturnStringOrNothing(uri.getQueryParameter("user")));
			entry.setPassword(StringUtilsNew.ReturnStringOrNothing(uri.getQueryParameter("password")));
			entry.setClientCeritificateAlias(uri.getQueryParameter("certificate"));
			entry.setCardDAVProvider(CardDAVProviderApp.fromAutoConfigString(uri.getQueryParameter("provider")));
			entry.setConnectionType(syncModeOf(uri.getQueryParameter("type")));

			DBAppAccessLayer.UpdateOrInsert(entry);
			MyLogger.Info("Auto config created web contact " + name);
			return true;
		} catch (Exception e) {
			MyLogger.Log(e, "Error creating a web contact by auto config!");
			return false;
		}
	}

	private static ESyncMode syncModeOf(String type) {
		for (ESyncMode mode : ESyncMode.values())
			if (mode.name().equalsIgnoreCase(type))
				return mode;
		return ESyncMode.CardDAV;
	}
}
