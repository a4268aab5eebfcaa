/*
 * Shows the device's contacts, sorted by display name, in a list where several rows can be
 * checked, and on a click turns the checked rows' ids into contact content URIs. onCreate must run
 * first, because it builds the adapter that doClick checks before it reads the checked ids from
 * the list.
 */
package com.taltarel.android.activities;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.taltarel.android.activities.support.ActivityBaseList;

import java.util.ArrayList;

/**
 * Displays the user contact inside of the android contacts in a list with checkboxes.
 */
public class ActivityDeviceContactOverview extends ActivityBaseList
{
	private SimpleCursorAdapter adapter = null;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// Multiple choice mode lets several rows be checked at once, and getCheckedItemIds in
		// doClick relies on it.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		String[] PROJECTION = new String[]
			    {
			        ContactsContract.Contacts._ID,
			        ContactsContract.Contacts.DISPLAY_NAME
			    };

		// The projection includes _ID because a cursor adapter uses that column as the row id.
		// Those are the ids doClick later reads back.
		Cursor cursor = managedQuery(ContactsContract.Contacts.CONTENT_URI, PROJECTION, null, null, ContactsContract.Contacts.DISPLAY_NAME);
		String[] sFrom = { ContactsContract.Contacts.DISPLAY_NAME };
		int[] sTo = { android.R.id.text1 };
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_multiple_choice, cursor, sFrom, sTo);
		setListAdapter(adapter);
	}

	/**
	 * Collects the content uris of the checked contacts.
	 * @param view Not used here.
	 */
	public void doClick(View view)
	{
		// Checked item ids only identify rows when the adapter reports stable ids. Without them
		// the method logs and stops before reading any ids.
		if (!adapter.hasStableIds())
		{
            MyLogger.Log(MessageType.Debug,"No stable ids defined.");
            return;
        }
	
		ArrayList<Uri> uriListArray = new ArrayList<Uri>();

		long[] checkedIds = getListView().getCheckedItemIds();
		for (int ii = 0; ii < checkedIds.length; ii++)
		{
			// Example: a checked row with id 42 gives the contacts content URI with 42 appended as
			// its last path segment.
			uriListArray.add(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, checkedIds[ii]));
		}
	}
}
