/*
 * Maps additional date types to Android string resources. Each constant holds a resource id;
 * getDBDateTypeString returns that id's string through DisplayHelper, and fromDBTypeString does
 * the reverse by comparing a stored text against every string GetStringForIdAllLocals returns for
 * each constant's id.
 */
package com.calnetro.additionaldates;

import com.valretor.StringUtilsNew;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

public enum KnownAdditionalDates
{
	DeathDate(R.string.CustomDeathDateType);
	
	private int androidRIndex = 0;
	
	private KnownAdditionalDates(int androidRIndex)
	{
		this.androidRIndex = androidRIndex;
	}
	
	public String getDBDateTypeString()
	{
		String returnValue = DisplayHelper.HELPER.GetStringForId(androidRIndex);
		
		return returnValue;
	}
	
	public static KnownAdditionalDates fromDBTypeString(String dbTypeString)
	{
		// Stays null when no constant matches. The break leaves only the inner loop, so the outer
		// loop keeps scanning, and if several constants matched, the last one would win.
		KnownAdditionalDates returnValue = null;

		KnownAdditionalDates[] dateTypes = values();
		for(KnownAdditionalDates current : dateTypes)
		{
			String[] possibleTypeStrings = DisplayHelper.HELPER.GetStringForIdAllLocals(current.androidRIndex);
			for(String currentPossible : possibleTypeStrings)
			{
				if(StringUtilsNew.EqualsIgnoreCaseAndNull(dbTypeString, currentPossible, true)) //works for null and empty. Works for multi locals.
				{
					returnValue = current;
					break;
				}
			}
		}

		return returnValue;
	}

}
