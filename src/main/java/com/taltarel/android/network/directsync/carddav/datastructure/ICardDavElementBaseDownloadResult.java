package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.IResultBase;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.List;

/**
 * Read view of a download where only ETag and URL matter; the vCard text is neither parsed nor
 * changed.
 */
public interface ICardDavElementBaseDownloadResult  extends IResultBase {
	
	/**
	 * Get the downloadResult in case of new (no modification of vCardData String free) data. 
	 * 
	 * @return the downloadResult
	 */
	public List<ICardDavElementDataBase> getDavElementDataBase();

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
	 * @param value the web contact.
	 */
	public void setWebcontact(DBAppWebContactEntry value);

}
