/*
 * Holds the local vCard database entries that a filter step marked as deleted, plus ResultBase's
 * error state; callers add to the returned list directly and read its size.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.ResultBase;
import com.taltarel.android.appdatabase.DBAppVCardEntry;

import java.util.ArrayList;

public class CardDavFilterResultDeletedElements extends ResultBase
{
	private ArrayList<DBAppVCardEntry> filterResultDeletedElements = new ArrayList<DBAppVCardEntry>();
	
	public ArrayList<DBAppVCardEntry> getFilterResultDeletedElements() {
		return filterResultDeletedElements;
	}
	
	public int GetElementCount(){
		return filterResultDeletedElements.size();
	}

}
