package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.IResultBase;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.List;

/**
 * View of a download whose elements carry the vCard data, so callers can parse and modify it.
 * CardDavElementDownloadResult implements both views over one list.
 */
public interface ICardDavElementComplexDownloadResult extends IResultBase {
	
	
	/**
	 * GEt the download results in case of vCardString as data (Parsing + vCard modification and so on can be done).
	 * 
	 * @return the result.
	 */
	public List<ICardDavElementDataComplex> getDavElementDataComplex();

	/**
	 * Get the total count of elements within the result.
	 * 
	 * @return the total count of elements.
	 */
	public int GetElementCount();

	/**
	 * Get the web contact.
	 * 
	 * @return the web contact.
	 */
	public DBAppWebContactEntry getWebcontact();
	
	/**
	 * Set the web contact.
	 * 
	 * @param contact the web contact.
	 */
	public void setWebcontact(DBAppWebContactEntry contact);

}
