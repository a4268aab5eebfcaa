/*
 * Holds pairs of a local vCard database entry and its matching server element that a filter step
 * found updated, plus ResultBase's error state. Callers add pairs straight to the list returned by
 * getFilterResults and read its size through GetElementCount.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.ResultBase;
import com.draritra.Tuple;
import com.taltarel.android.appdatabase.DBAppVCardEntry;

import java.util.ArrayList;

public class CardDavFilterResultUpdatedElements extends ResultBase
{
	public ArrayList<Tuple<DBAppVCardEntry, ICardDavElementDataBase>> getFilterResults() {
		return filterResultUpdatedMatchingElements;
	}


	private ArrayList<Tuple<DBAppVCardEntry,ICardDavElementDataBase>> filterResultUpdatedMatchingElements = new ArrayList<Tuple<DBAppVCardEntry,ICardDavElementDataBase>>();
	
	public int GetElementCount(){
		return filterResultUpdatedMatchingElements.size();
	}

}
