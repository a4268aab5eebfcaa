/*
 * Compares the CardDAV entries stored in the app database with the server's listing, keyed by
 * resource URL, to find which entries the server has deleted, which it has added, and whose ETag
 * has changed. The two CreateHashListForComparison overloads build the URL-keyed maps that the
 * filters take as input. Each lookup passes urlModifier to MapHelper, so a URL stored with one
 * encoding of "@" or space can still match the same URL spelled another way. Each filter catches
 * its own exceptions and sets the error flag on its result object instead of throwing. The GetUrls
 * overloads then turn new or updated results into the list of server URLs to download.
 */
package com.taltarel.android.network.directsync.carddav;

import com.listutils.MapHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultDeletedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultNewElementsServer;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavFilterResultUpdatedElements;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementBaseDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static, and the only shared state is the urlModifier array.
 */
public class CardDavAppDatabaseDataFiltering {

	/**
	 * Convert internetBaseDownloadResult data into a sorted hashmap which has as key the unique key of the Group or Contact
	 * on the Server "Uri".
	 * @param internetBaseDownloadResult
	 */
	public static HashMap<String, ICardDavElementDataBase> CreateHashListForComparison(ICardDavElementBaseDownloadResult internetBaseDownloadResult)
	{
		
		List<ICardDavElementDataBase> entries = internetBaseDownloadResult.getDavElementDataBase();
		HashMap<String, ICardDavElementDataBase> resServerList = new HashMap<String, ICardDavElementDataBase>();
		for (ICardDavElementDataBase serverData : entries) {
			if(serverData.hasBaseMinimalData())
			{
				// HashMap.put overwrites, so if two server elements share a URL, only the last one
				// is kept.
				resServerList.put(serverData.getUrl(), serverData);
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a empty carddav base data!");
			}
		}
		return resServerList;
	}
	/**
	 * Convert App database data into a sorted hashmap which has as key the unique key of the Group or Contact in the Server "Uri".
	 * 
	 * @param entries
	 */
	public static HashMap<String, DBAppVCardEntry> CreateHashListForComparison(List<DBAppVCardEntry> entries)
	{
		
		HashMap<String, DBAppVCardEntry> resAppDatabaseList = new HashMap<String, DBAppVCardEntry>();
		for (DBAppVCardEntry appDBEntry : entries) {
			// Only entries flagged as CardDAV vCards are keyed. Others are logged and left out, so
			// the filters that take this map never see them.
			if(appDBEntry.GetIsCardDAVVCard())
			{
				// If two entries share a URI, the later one replaces the earlier in the map.
				resAppDatabaseList.put(appDBEntry.getCardDavUri(), appDBEntry);
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "During data preperation for filtering i found a entry which misses important carddav data!" + " Uri:" + appDBEntry.getCardDavUri());
			}
		}
		return resAppDatabaseList;
	}

	//Alternative url encodings tried when looking up a key in the maps.
	private static MapHelper.KeyMofidier[] urlModifier = new MapHelper.KeyMofidier[] {
		         new MapHelper.KeyMofidier<String>() {
			         // Each modifier rewrites the key into another spelling of the same URL.
			         // "%2540" is "@" percent-encoded twice, because "%25" encodes "%".
			         @Override
			         public String modify(String input) {
			       	      return StringUtilsNew.replace(input,"@","%2540");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			       	      return StringUtilsNew.replace(input,"%2540","@");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			        	  return StringUtilsNew.replace(input,"@","%40");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			        	  return StringUtilsNew.replace(input,"%20"," ");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			       	      return StringUtilsNew.replace(input," ","%20");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			       	      return StringUtilsNew.replace(input,"%2540","@");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			        	 // Combines two rewrites in one modifier.
			        	 String output = StringUtilsNew.replace(input,"@","%2540");
			        	 return StringUtilsNew.replace(output,"@","%40");
			         }
		         },
		         new MapHelper.KeyMofidier<String>() {
			         @Override
			         public String modify(String input) {
			        	 // Undoes both the double and the single encoding, turning "%2540" and
			        	 // then "%40" back into "@".
			        	 String output = StringUtilsNew.replace(input,"%2540","@");
			        	 return StringUtilsNew.replace(output,"%40","@");
			         }
		         }			        
		 };
	
	/**
     * Entscheidet welche Einträge aus cache/vorherigem Status nicht mehr auf dem Server sind. Diese wurden offensichtlich gelöscht.
     * @param appdatabase_entries
     * @param serverSideElements
     */
    public static CardDavFilterResultDeletedElements FilterForDeletedBaseElementOnServer(List<DBAppVCardEntry> appdatabase_entries, HashMap<String, ICardDavElementDataBase> serverSideElements)
    {
    	CardDavFilterResultDeletedElements result = new CardDavFilterResultDeletedElements();

    	try
    	{
			// Unlike the update filter, this loop does not check GetIsCardDAVVCard. An entry whose
			// URI is null is never reported as deleted.
			for (DBAppVCardEntry appdbEntry : appdatabase_entries) {

				// An entry counts as deleted only when no server key matches its URI, either as
				// given or through any modifier.
				if(appdbEntry.getCardDavUri()!=null && 
						   MapHelper.contains(serverSideElements,appdbEntry.getCardDavUri(),urlModifier)==false)
				   {
					  //Ressource got deleted.
					   result.getFilterResultDeletedElements().add(appdbEntry);
				   }
			}
    	}
		catch(Exception ex)
		{
			// An exception stops the loop part way through. Entries already added stay in the
			// result, with the error flag set.
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filtering server data for deleted data.");
		}
		
		return result;
    }
    
	/**
	 * Ermöglich es die neuen Einträge herrauszufiltern. Keys sind alle Uris in der Datenbank, wenn die aber nicht 
	 * den Referenzen aus der Serverliste entspricht, so bedeutet dies, dass der Eintrag noch nicht exisitert.
	 * @param appDataBaseList
	 * @param internetBaseDownloadResult
	 */
    public static CardDavFilterResultNewElementsServer FilterForNewBaseElementsOnServer(HashMap<String, DBAppVCardEntry> appDataBaseList, ICardDavElementBaseDownloadResult internetBaseDownloadResult)
    {
    	CardDavFilterResultNewElementsServer result = new CardDavFilterResultNewElementsServer();
    	
    	try
    	{
    		 	// Works on the raw download list, not on the URL-keyed server map. So two server
    		 	// elements with the same URL can both be reported as new.
    		 	List<ICardDavElementDataBase> serverSideElements = internetBaseDownloadResult.getDavElementDataBase();
    		 
    		  for (ICardDavElementDataBase serverEntryElement : serverSideElements) {
    			  // Elements without minimal base data are skipped, just as when the server map is
    			  // built.
    			  if(serverEntryElement.hasBaseMinimalData())
    			  {
					   if(MapHelper.contains(appDataBaseList, serverEntryElement.getUrl(), urlModifier) == false)
					   {
						   result.getFilterResult().add(serverEntryElement);
					   }
    			  }
				}
    	}
    	catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filtering server data for new data.");
		}
		
		return result;
    }
    
    /**
	 * Schaut ob sich das Etag eines Eintrags auf dem Server geändert hat.
	 * @param entries
	 * @param serverdata
	 */
    public static CardDavFilterResultUpdatedElements FilterForUpdatedBaseElementsOnServer(List<DBAppVCardEntry> entries, HashMap<String, ICardDavElementDataBase> serverdata)
    {
    	CardDavFilterResultUpdatedElements result = new CardDavFilterResultUpdatedElements();
    	
    	try
    	{
			for (DBAppVCardEntry dBAppVCardEntry : entries){
				if(dBAppVCardEntry.GetIsCardDAVVCard())
				{
					// If no server entry matches, nothing is reported here.
					// FilterForDeletedBaseElementOnServer handles that case.
					ICardDavElementDataBase serverentry = MapHelper.get(serverdata, dBAppVCardEntry.getCardDavUri(), urlModifier);
					if(serverentry != null)
					{
						//Strip surrounding quotes before comparing the etags.
						String preperadServerEtag = PreparateEtag(serverentry.getETag());
						// Quotes are stripped from both sides, so a server ETag "\"abc\"" and a
						// stored ETag "abc" compare equal and the entry is not reported.
						String preperadClientEntryEtag = PreparateEtag(dBAppVCardEntry.getCardDavEtag());
						
						if(StringUtilsNew.EqualsIgnoreNull(preperadServerEtag, preperadClientEntryEtag) == false)
						{
							//Etag changed and therefore the entry is modified.
							result.getFilterResults().add(new Tuple(dBAppVCardEntry, serverentry));
						}
					}
				}
			}

    	}
    	catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			MyLogger.Log(ex, "Error during filtering server data for updated data.");
		}
		
		return result;
    }
    
    /**
     * Returns the URLs of the new server elements in result order.
     */
    public static ArrayList<String> GetUrls(CardDavFilterResultNewElementsServer result)
    {
    	ArrayList<String> neededUris = new ArrayList<String>();
    	final List<ICardDavElementDataBase> filteredElements = result.getFilterResult();
    	for (ICardDavElementDataBase cardDavElementBase : filteredElements) {
    		neededUris.add(cardDavElementBase.getUrl());
		}
    	return neededUris;
    }
    
    public static ArrayList<String> GetUrls(CardDavFilterResultUpdatedElements result)
    {
    	ArrayList<String> neededUris = new ArrayList<String>();
    	final List<Tuple<DBAppVCardEntry, ICardDavElementDataBase>> filteredElements = result.getFilterResults();
    	for (Tuple<DBAppVCardEntry, ICardDavElementDataBase> tuple : filteredElements) {
    		// Uses the server element's URL, not the stored URI. The download therefore requests
    		// the server's own spelling of the URL, which may be encoded differently from the
    		// app's copy.
    		neededUris.add(tuple.getElement2().getUrl());
		}
    	return neededUris;
    }
    
	private static String PreparateEtag(String etag)
	{
		String preperedEtag = etag;
		// A null ETag stays null, so the comparison sees null on that side.
		if(preperedEtag == null) return null;
		
		// The leading and trailing quotes are checked on their own, so a value with only one of
		// them still has it removed.
		if(preperedEtag.startsWith("\""))
		{
			preperedEtag = preperedEtag.substring(1, preperedEtag.length());
		}
		if(preperedEtag.endsWith("\""))

		{
			// For example, "\"12\"" becomes "12" after both steps. A lone "\"" loses its only
			// character at the first step, fails the second check, and ends up as "".
			preperedEtag = preperedEtag.substring(0, preperedEtag.length() - 1);
		}
		
		return new String(preperedEtag);
	}

}
