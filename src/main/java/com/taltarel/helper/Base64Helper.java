package com.taltarel.helper;

import android.util.Base64;

import com.messageLog.MyLogger;

/** Base64 for photo data; null in or undecodable text gives null. */
public class Base64Helper
{
	public static String EncodeBase64(byte[] data)
	{
		return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] DecodeBase64(String text)
	{
		if (text == null)
			return null;
		try
		{
			return Base64.decode(text.trim(), Base64.DEFAULT);
		}
		catch (IllegalArgumentException e)
		{
			MyLogger.Log(e, "Error decoding base64 data.");
			return null;
		}
	}
}
