package com.taltarel.android.network.directsync.carddav.datastructure;

/**
 * Minimal identity of a server element: the URL locates it and the ETag identifies its current
 * version.
 */
public interface ICardDavElementDataBase {
	
	/**
	 * Get the ETag
	 * 
	 * @return the ETag
	 */
	String getETag();
	
	/**
	 * Set the ETag.
	 * @param eTag ETag of the element.
	 */
	void setETag(String eTag);
	
	/**
	 * Get the URL
	 * 
	 * @return the URL
	 */
	String getUrl();
	
	/**
	 * Set the URL.
	 * @param url URL of the element.
	 */
	void setUrl(String url);

	/**
	 * Check if the element has the base minimal data set.
	 * 
	 * @return true if it has base minimal data, false else.
	 */
	boolean hasBaseMinimalData();
}
