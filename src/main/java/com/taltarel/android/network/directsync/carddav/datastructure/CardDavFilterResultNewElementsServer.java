/*
 * Holds the server elements, carrying only ETag and URL, that a filter step found new, plus
 * ResultBase's error state; callers fill the returned list in place.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.ResultBase;

import java.util.ArrayList;

public class CardDavFilterResultNewElementsServer extends ResultBase 
{
	private ArrayList<ICardDavElementDataBase> filterResult = new ArrayList<ICardDavElementDataBase>();
	
	public ArrayList<ICardDavElementDataBase> getFilterResult() {
		return filterResult;
	}
	
	public int GetElementCount(){
		return filterResult.size();
	}

}
