package com.taltarel.helper;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

import com.valretor.StringUtilsNew;

public class UriHelper
{
	public static String StringFromUri(Uri uri)
	{
		return uri == null ? null : uri.toString();
	}

	public static Uri UriFromString(String text)
	{
		return StringUtilsNew.IsNullOrEmpty(text) ? null : Uri.parse(text);
	}

	/** content://com.android.contacts/groups/<id> */
	public static Uri BuildeGroupDeviceDbIdUri(long groupId)
	{
		return ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId);
	}
}
