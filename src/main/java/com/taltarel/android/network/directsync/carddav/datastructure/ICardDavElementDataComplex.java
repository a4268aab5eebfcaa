package com.taltarel.android.network.directsync.carddav.datastructure;

import java.util.ArrayList;

/**
 * Adds the vCard content, held as a list of strings.
 */
public interface ICardDavElementDataComplex extends ICardDavElementDataBase {
	
	/**
	 * Get the vCardData
	 * 
	 * @return the vCardData
	 */
	ArrayList<String> getvCardData();

}
