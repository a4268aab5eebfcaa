/*
 * Sums up the stored web contact entries from DBAppAccessLayer for display.
 * didAnyConfigurationFail reports whether any active entry with a sync account failed its last
 * sync. getLastWebiCalSyncDateShort finds the newest last sync time among entries with a sync
 * account and formats it with a localized short pattern, or returns a "never synced" resource
 * string. Both read the full entry list from the database again on each call.
 */
package com.taltarel.android.activities.support;

import com.listutils.ListHelper;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.network.LastSyncSucessfull;
import com.taltarel.android.appdatabase.DBAppAccessLayer;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Support class which reads {@link DBAppWebContactEntry} WebContact entries and computes information from them for the
 * user.
 */
public class WebContactDisplayHelper
{
	public static boolean didAnyConfigurationFail()
	{
		DBAppAccessLayer dbLayer = new DBAppAccessLayer();

		List<DBAppWebContactEntry> cardDavVcardEntries = dbLayer.GetAllDBAppWebContactEntrys();

		// A null or empty list counts as no failure.
		if (ListHelper.HasValues(cardDavVcardEntries))
		{
			// There are webcontacts available
			for (DBAppWebContactEntry currentWebcontact : cardDavVcardEntries)
			{
				// All three conditions must hold, so an inactive entry or one without a sync
				// account that failed does not count; the first match returns true without
				// checking the rest.
				if (currentWebcontact != null && currentWebcontact.getLastSyncSucessFull() == LastSyncSucessfull.No
						&& currentWebcontact.getActive() == EComplexConfigActive.Active && currentWebcontact.HasSyncAccountDefined())
				{
					return true;
				}
			}
		}

		return false;
	}

	public static String getLastWebiCalSyncDateShort()
	{
		DBAppAccessLayer dbLayer = new DBAppAccessLayer();

		List<DBAppWebContactEntry> cardDavVcardEntries = dbLayer.GetAllDBAppWebContactEntrys();

		Date lastSyncTime = null;

		for (DBAppWebContactEntry currentWebContactEntry : cardDavVcardEntries)
		{
			if (currentWebContactEntry != null && currentWebContactEntry.HasSyncAccountDefined())
			{
				Date currentContactLastSyncTime = currentWebContactEntry.getLastSyncTime();
				// Keeps a running maximum and skips null times; for entries synced at 10:00,
				// never, and 12:00, the result is 12:00.
				if (currentContactLastSyncTime != null && (lastSyncTime == null || currentContactLastSyncTime.after(lastSyncTime)))
				{
					lastSyncTime = currentContactLastSyncTime;
				}
			}
		}

		// Returned as it stands when no qualifying entry has a sync time.
		String lastSyncTimeString = DisplayHelper.HELPER.GetStringForId(R.string.NoWebContactWasEverSyned);
		if (lastSyncTime != null)
		{
			String dateTimeFormat = DisplayHelper.HELPER.GetStringForId(com.valvolia.calendarcontactsyncui.R.string.LocalDateTimeShort);
			// The pattern comes from a resource, so its layout follows the app's resources, while
			// SimpleDateFormat uses the device's default locale and time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateTimeFormat);
			lastSyncTimeString = dateFormat.format(lastSyncTime);
		}

		return lastSyncTimeString;
	}
}
