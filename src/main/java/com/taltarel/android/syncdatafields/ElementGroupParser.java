/*
 * Builds and splits group-prefixed sync strings of the form "group.data", using the first dot as
 * the separator.
 */
package com.taltarel.android.syncdatafields;

import com.listutils.ArrayHelper;

public class ElementGroupParser
{
	public static String GetSyncData(String[] group, String data)
	{
		String returnValue = null;
		
		if(ArrayHelper.HasValues(group) && data != null)
		{
			// Only the first group name is used; a null or empty group array, or null data, gives
			// null.
			returnValue = group[0] + "." + data;
		}
		
		return returnValue;
	}
	
	public static String ParseSyncDataGetGroupName(String syncData)
	{
		String returnValue = null;
		
		if (syncData != null)
		{
			// Splits at the first dot, so "item1.X-ABLabel:a.b" gives group "item1"; a string
			// without a dot, or null, gives null.
			int i = syncData.indexOf('.');
			
			if(i > -1)
			{
				returnValue = syncData.substring(0,i);
			}
		}
		
		return returnValue;
	}
	
	public static String ParseSyncDataGetGroupData(String syncData)
	{
		String returnValue = null;
		
		if (syncData != null)
		{
			int i = syncData.indexOf('.');
			
			// The same split gives data "X-ABLabel:a.b" for that example; a string ending in a dot
			// gives an empty string, not null.
			if(i > -1 && i < syncData.length())
			{
				returnValue = syncData.substring(i+1);
			}
		}
		
		return returnValue;
	}
}
