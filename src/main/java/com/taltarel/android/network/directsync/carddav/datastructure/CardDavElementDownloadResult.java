/*
 * Collects the CardDAV elements downloaded for one web contact entry, together with the error
 * state inherited from ResultBase. A single backing list of complex elements, each carrying vCard
 * lines, is exposed in two ways. One is the list as it is. The other is the same list seen as base
 * elements that carry only ETag and URL.
 */
package com.taltarel.android.network.directsync.carddav.datastructure;

import com.draritra.ResultBase;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;

import java.util.ArrayList;
import java.util.List;

public class CardDavElementDownloadResult extends ResultBase implements ICardDavElementBaseDownloadResult, ICardDavElementComplexDownloadResult {
	
	private DBAppWebContactEntry webcontact;

	public DBAppWebContactEntry getWebcontact() {
		return webcontact;
	}

	public void setWebcontact(DBAppWebContactEntry webcontact) {
		this.webcontact = webcontact;
	}

	/**
	 * Shared backing store for both getters; it starts empty, so GetElementCount is zero until
	 * callers add to the returned list.
	 */
	private ArrayList<ICardDavElementDataComplex> cardDavElementData = new ArrayList<ICardDavElementDataComplex>();

	/* (non-Javadoc)
	 * @see com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementBaseDownloadResult#getDavElementDataBase()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ICardDavElementDataBase> getDavElementDataBase() {
		// The unchecked double cast yields the same list object, not a copy, so anything read or
		// changed through it is also seen by getDavElementDataComplex.
		return (List<ICardDavElementDataBase>)(List<?>)cardDavElementData; //We nedd to cast it as java does not allow us to cast a List<ICardDavElementDataComplex> to List<ICardDavElementDataBase> -.-
	}
	
	/* (non-Javadoc)
	 * @see com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementComplexDownloadResult#getDavElementDataComplex()
	 */
	@Override
	public List<ICardDavElementDataComplex> getDavElementDataComplex() {
		return cardDavElementData;
	}
	
	/* (non-Javadoc)
	 * @see com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementBaseDownloadResult#GetElementCount()
	 */
	@Override
	public int GetElementCount(){
		return cardDavElementData.size();
	}

}
