/*
 * Holds one CardDAV element as its ETag, its URL and a list of vCard text lines, and reports
 * whether both ETag and URL are set so callers can tell a usable element from an incomplete one.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.valretor.StringUtilsNew;

import java.util.ArrayList;

public class CardDavElementData implements ICardDavElementDataBase,ICardDavElementDataComplex
{
	private String ETag;
	public String getETag() {
		return ETag;
	}
	public void setETag(String eTag) {
		ETag = eTag;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	private String Url;
	
	public ArrayList<String> getvCardData() {
		return vCardData;
	}
	/**
	 * Created with the object and never replaced, so callers fill the list returned by
	 * getvCardData in place.
	 */
	private ArrayList<String> vCardData = new ArrayList<String>();
	
	public boolean hasBaseMinimalData()
	{
		if ( StringUtilsNew.IsNullOrEmpty(this.getETag()) || StringUtilsNew.IsNullOrEmpty(this.getUrl()) )
			return false;
		return true;
	}
}
