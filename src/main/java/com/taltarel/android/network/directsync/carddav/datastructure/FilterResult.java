/*
 * Generic filter outcome: a final, initially empty list of matched items that callers fill in
 * place, plus ResultBase's error flag, with count and emptiness checks.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.ResultBase;

import java.util.ArrayList;

public class FilterResult <T> extends ResultBase
{
	private final ArrayList<T> filterResult = new ArrayList<T>();
	
	public ArrayList<T> getFilterResult() {
		return filterResult;
	}
	
	public int GetElementCount(){
		return filterResult.size();
	}
	
	public boolean hasElements(){
		return !filterResult.isEmpty();
	}
	
}
