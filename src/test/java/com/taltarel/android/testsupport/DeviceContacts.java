/*
 * Seeds and reads the device address book through the application's ContentResolver, using the
 * ContactsContract raw contact and data tables. add() inserts a raw contact for the account, then
 * a structured name data row linked to it by the new row id. names() reads every structured name
 * row back with its account name and returns them as sorted text.
 */
package com.taltarel.android.testsupport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The device address book (the contacts stand-in) as a user sees it: contacts by name and address book. */
public final class DeviceContacts {
	private DeviceContacts() {
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Adds a contact with a structured name to the address book (account); null account = the local one. */
	public static void add(String accountName, String accountType, String given, String family) {
		ContentValues raw = new ContentValues();
		raw.put(RawContacts.ACCOUNT_NAME, accountName);
		raw.put(RawContacts.ACCOUNT_TYPE, accountType);
		// The raw contact id is the last path segment of the URI returned by insert.
		long id = Long.parseLong(resolver().insert(RawContacts.CONTENT_URI, raw).getLastPathSegment());
		ContentValues name = new ContentValues();
		name.put(Data.RAW_CONTACT_ID, id);
		name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The display name joins given and family with one space, e.g. "Han Solo".
		name.put(StructuredName.DISPLAY_NAME, given + " " + family);
		name.put(StructuredName.GIVEN_NAME, given);
		name.put(StructuredName.FAMILY_NAME, family);
		resolver().insert(Data.CONTENT_URI, name);
	}

	/** "Given Family @ account name" of every structured name stored, sorted. */
	public static List<String> names() {
		List<String> names = new ArrayList<String>();
		Cursor c = resolver().query(Data.CONTENT_URI, new String[] { StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME, RawContacts.ACCOUNT_NAME },
				Data.MIMETYPE + "=?", new String[] { StructuredName.CONTENT_ITEM_TYPE }, null);
		while (c.moveToNext())
			names.add(c.getString(0) + " " + c.getString(1) + " @ " + c.getString(2));
		c.close();
		// Sorting makes the list independent of the order the provider returns rows in.
		Collections.sort(names);
		return names;
	}
}
