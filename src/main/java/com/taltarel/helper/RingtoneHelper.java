package com.taltarel.helper;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.taltarel.android.appstate.AppState;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.experimental.ringtone.vCardRingtoneExperimental;
import com.calnetro.vCard;

/** Contact ringtones travel in vCards by title and are stored on the device by URI. */
public class RingtoneHelper
{
	public enum RingtoneType
	{
		Ringtone(RingtoneManager.TYPE_RINGTONE), Notification(RingtoneManager.TYPE_NOTIFICATION), Alarm(RingtoneManager.TYPE_ALARM);

		private final int managerType;

		RingtoneType(int managerType)
		{
			this.managerType = managerType;
		}
	}

	private static Context context()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}

	/** Title of the ringtone behind the URI, null if there is none. */
	public static String getRingtoneName(String ringtoneUri)
	{
		if (StringUtilsNew.IsNullOrEmpty(ringtoneUri))
			return null;
		try
		{
			Ringtone ringtone = RingtoneManager.getRingtone(context(), Uri.parse(ringtoneUri));
			return ringtone == null ? null : ringtone.getTitle(context());
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error reading ringtone title.");
			return null;
		}
	}

	/** URI of the installed ringtone with this title, null if none matches. */
	public static Uri getRingtoneUri(String title, RingtoneType type)
	{
		if (StringUtilsNew.IsNullOrEmpty(title))
			return null;
		try
		{
			RingtoneManager manager = new RingtoneManager(context());
			manager.setType(type.managerType);
			Cursor cursor = manager.getCursor();
			if (cursor == null)
				return null;
			while (cursor.moveToNext())
			{
				if (title.equalsIgnoreCase(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)))
					return manager.getRingtoneUri(cursor.getPosition());
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error searching ringtone by title.");
		}
		return null;
	}

	/** Keeps the device contact's ringtone on a card that replaces it, unless the card names its own. */
	public static void setContactDBRingtoneIfRingtoneIsMissing(vCard card, DBAppVCardEntry entry)
	{
		if (card == null || entry == null || entry.getContactType() != DBEntryContactType.Contact
				|| card.HasElement(ContactSyncExperimentalElementType.XMinusContactSyncRingtone))
			return;
		Cursor cursor = null;
		try
		{
			cursor = context().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[] { ContactsContract.RawContacts.CUSTOM_RINGTONE }, ContactsContract.RawContacts._ID + "=?",
					new String[] { Long.toString(entry.getDeviceContactOrGroupID()) }, null);
			if (cursor != null && cursor.moveToFirst())
			{
				String name = getRingtoneName(cursor.getString(0));
				if (!StringUtilsNew.IsNullOrEmpty(name))
				{
					vCardRingtoneExperimental ringtone = new vCardRingtoneExperimental();
					ringtone.setValue(name);
					card.AddElement(ringtone);
				}
			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error preserving contact ringtone.");
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
}
