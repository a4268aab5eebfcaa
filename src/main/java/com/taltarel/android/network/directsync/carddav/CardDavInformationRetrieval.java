/*
 * Builds CardDAV clients from a stored web contact entry or from raw credentials, and uses them to
 * list address books, run connection tests, download contact data and check address book CTags.
 * Every client is made by CreateCardDavConnection, which maps the settings, swaps a Google
 * password for an OAuth access code and attaches a certificate-based SSL factory. The static
 * helpers handle setup and tests, while the instance download methods take an already created
 * client and report problems through error flags on their result objects instead of throwing. The
 * CTag methods store and compare the address book CTag so a caller can tell whether the server
 * content changed.
 */
package com.taltarel.android.network.directsync.carddav;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.support.ComplexDataSourceLocationLookupResult;
import com.valvolia.network.DAVSSLHelper;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.network.CardDAVProviderApp;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavElementData;
import com.taltarel.android.network.directsync.carddav.datastructure.CardDavElementDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementBaseDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementComplexDownloadResult;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementDataBase;
import com.taltarel.android.network.directsync.carddav.datastructure.ICardDavElementDataComplex;
import com.taltarel.helper.OAuthGoogleTokenHelper;
import com.talbenia.carddav.CardDAVObjectBase;
import com.talbenia.carddav.CardDAVProvider;
import com.talbenia.carddav.CardDAVSettings;
import com.talbenia.carddav.CardDavFactory;
import com.talbenia.carddav.ICardDAV;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CardDavInformationRetrieval
{
	/**
	 * Chooses how deep a connection test goes; TestCardDAVConnection maps each value to a
	 * TestConnectionMode.
	 */
	public enum CardDAVTestModus
	{
		TestOneWaySync,
		TestTwoWaySync,
		TestAdressbookSearch
	}
	
	/**
	 * Central factory for clients: settings are adjusted, an SSL factory is looked up for the
	 * certificate alias, and the client is connected only when openConnection is true. The address
	 * book lookup passes true, while the connection test passes false and hands the unconnected
	 * client to TestCardDAVServer.
	 */
	public static ICardDAV CreateCardDavConnection(CardDAVSettings credentialsToTest, String ceritifcateAliasOrListIfSet, boolean openConnection) 
	{
		CardDAVSettings curCalSettings = credentialsToTest;
		
		//Handle google oAuth connection, the stored password is exchanged for an access code
		if(credentialsToTest.getProvider() == CardDAVProvider.Google)
		{
			// For Google the stored password field holds the refresh token, and it is exchanged
			// here for an access code for the current operation.
			String refreshToken = credentialsToTest.get_password();
			
			String rawAccessCode = OAuthGoogleTokenHelper.getOAuthAccessCodeForCurrentOperationForGoogle(refreshToken);
			String server = credentialsToTest.get_url().toString();
				
			// The replacement settings keep only the server URL, the access code and the provider;
			// the username from the original settings is not carried over.
			curCalSettings = new CardDAVSettings(server, rawAccessCode, credentialsToTest.getProvider());	
		}
		
		final CardDavFactory curCardDAVFactory = new CardDavFactory();
		
		SSLSocketFactory customSSLFactory = null;
		
		// The application context comes from the global AppState, so that state must be available
		// before any connection is created.
		customSSLFactory = DAVSSLHelper.GetCustomSSLFactoryIfPossible(AppState.getInstance().getRunningState().getApplicationContext(), ceritifcateAliasOrListIfSet);  
		
		ICardDAV webCardDAVAccess = curCardDAVFactory.GetCardDAVClient(curCalSettings, customSSLFactory);
		
		if(openConnection)
		{
			webCardDAVAccess.Connect();
		}
		
		return webCardDAVAccess;
	}	
	
	/**
	 * Convenience overload that takes the URL, credentials, provider and certificate alias from a
	 * stored web contact.
	 */
	public static ICardDAV CreateCardDavConnection(DBAppWebContactEntry webContact, boolean openConnection)
	{
		return CreateCardDavConnection(GetSettings(webContact), webContact.getClientCeritifcateAlias(), openConnection);
	}		
	
	/**
	 * Maps the app's provider value to the library's provider; any value not listed in the switch
	 * keeps the General default.
	 */
	private static CardDAVSettings GetSettings(DBAppWebContactEntry currentWebContactEntry)
    {
		CardDAVProvider provider = CardDAVProvider.General;
		
		switch(currentWebContactEntry.getCalDavOrCardDAVProvider())
		{
			case GenericCardDAV:
				provider = CardDAVProvider.General;
				break;
			case Tine:
				provider = CardDAVProvider.Tine;
				break;
			case Google:
				provider = CardDAVProvider.Google;
				break;
		}
		
		// Make sure the URL ends with a slash
		String usedURL = currentWebContactEntry.getURL();
		
		if(!usedURL.endsWith("/"))
		{
			usedURL = usedURL + "/";
		}
		
		return new CardDAVSettings(usedURL,
				currentWebContactEntry.getUsername(),
				currentWebContactEntry.getPassword(),
				provider);
    }	
	
	/**
	 * Same provider mapping as the entry-based overload, but the URL is used exactly as given,
	 * with no trailing slash added.
	 */
	private static CardDAVSettings GetSettings(String url, String username, String password, CardDAVProviderApp vCardTypeFromApp)
    {
		CardDAVProvider provider = CardDAVProvider.General;
		
		switch(vCardTypeFromApp)
		{
			case GenericCardDAV:
				provider = CardDAVProvider.General;
				break;
			case Tine:
				provider = CardDAVProvider.Tine;
				break;
			case Google:
				provider = CardDAVProvider.Google;
				break;
		}
		
		return new CardDAVSettings(url,
				username,
				password,
				provider);
    }	

	/**
	 * Opens a connection, collects the user's address books and wraps them together with the
	 * server certificate fingerprint of the last operation. If none are found the result holds an
	 * empty list, and the client's error flag is copied onto the result.
	 */
	public static SingleValueResult<ComplexDataSourceLocationLookupResult> GetUsersCardDAVAddressbooks(String url, String username, String password, String certificateAliasOrListIfSet, CardDAVProviderApp cardType)
	{
		List<WebDavServerCollection> detectedResults = new ArrayList<WebDavServerCollection>();
		
		final ICardDAV curCalDAVAccess = CreateCardDavConnection(GetSettings(url, username, password, cardType), certificateAliasOrListIfSet, true);
		
		List<WebDavServerCollection> foundCalendars = curCalDAVAccess.GetUserAddressboook();
		
		// The collection list is copied only when it has values, so a null or empty answer from
		// the client leaves detectedResults empty instead of failing.
		if(ListHelper.HasValues(foundCalendars))
		{
			detectedResults.addAll(foundCalendars);
		}
		
		String lastOperationServerCertFingerprint = curCalDAVAccess.getLastOperationServerCertFingerprint();			
		
		SingleValueResult<ComplexDataSourceLocationLookupResult> result = new SingleValueResult<>();		
		result.setHaveErrorsOccured(curCalDAVAccess.get_haveErrorsOccured());
		result.setResult(new ComplexDataSourceLocationLookupResult(detectedResults, lastOperationServerCertFingerprint));
		return result;
	}
	
	public static GeneralTestResult TestCardDAVConnection(DBAppWebContactEntry webContact)
	{
		// A null entry is logged and answered with a default-constructed test result, without any
		// network access.
		if(webContact == null)
		{
			String webContactIsNullMessage = "Webcontact was null during carddav conncetion test";
			MyLogger.Warn(webContactIsNullMessage);
			return new GeneralTestResult();
		}
		
		// Only a TwoWay sync direction asks for the two-way test; every other direction falls back
		// to the one-way test.
		return TestCardDAVConnection(webContact.getURL(), webContact.getUsername(), webContact.getPassword(), webContact.getClientCeritifcateAlias(), webContact.getCalDavOrCardDAVProvider(),
				(webContact.getSyncDirection() == ESyncDirection.TwoWay) ? CardDAVTestModus.TestTwoWaySync : CardDAVTestModus.TestOneWaySync);
	}

	public static GeneralTestResult TestCardDAVConnection(String url, String username, String password, String certificateAliasOrListIfSet, CardDAVProviderApp cardType, CardDAVTestModus testModus)
	{
		// The default matches the address book search case, so a mode not handled in the switch
		// still gets the lightest check.
		TestConnectionMode testModeTine = TestConnectionMode.CheckResourcePropfindSearchFeatureOnly;
		
		
		switch(testModus)
		{
			case TestAdressbookSearch:
				testModeTine = TestConnectionMode.CheckResourcePropfindSearchFeatureOnly;
				break;
			case TestOneWaySync:
				testModeTine = TestConnectionMode.CheckAllFeatures;
				break;
			case TestTwoWaySync:
				testModeTine = TestConnectionMode.CheckDataEditOperationsAndAllFeatures;
				break;
		}
		
		final ICardDAV curCalDAVAccess = CreateCardDavConnection(GetSettings(url, username, password, cardType), certificateAliasOrListIfSet, false);
		
		GeneralTestResult testResult = curCalDAVAccess.TestCardDAVServer(testModeTine);	
		
		return testResult;
	}
	
	/**
	 * Collects only the ETag and URL of every contact. The client's error flag is checked before
	 * the download and again after it, and an exception is caught, so failures always come back as
	 * a flagged result with the web contact attached.
	 */
	public ICardDavElementBaseDownloadResult DownloadCardDavBaseInformation(ICardDAV webCardDAVAccess, DBAppWebContactEntry webContact)
	{
		ICardDavElementBaseDownloadResult result = new CardDavElementDownloadResult();
		result.setWebcontact(webContact);
		
		try
		{
			if(webCardDAVAccess.get_haveErrorsOccured() == false)
			{
				List<WebDAVObjectBase> downloadedBaseDetails = webCardDAVAccess.GetAllContactObjectsBase();
				
				if(webCardDAVAccess.get_haveErrorsOccured() == false)
				{	
					// Each server object becomes one base element, so the result list holds one
					// entry per downloaded contact, in server order.
					for(WebDAVObjectBase curBaseDetail: downloadedBaseDetails)
					{
						ICardDavElementDataBase baseDetails = new CardDavElementData();
						baseDetails.setETag(curBaseDetail.get_etag());
						baseDetails.setUrl(curBaseDetail.get_uri());
						result.getDavElementDataBase().add(baseDetails);
					}					
				}
				else
				{
					result.setHaveErrorsOccured(true);
					String message = "Error after download carddav base at connection.";
					MyLogger.Log(MessageType.Error, message);
				}
			}
			else
			{
				result.setHaveErrorsOccured(true);
				String message = "Error bevore download carddav base at connection.";
				MyLogger.Log(MessageType.Error, message);
			}
		}
		catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			String message = "Error during downloading of carddav base information.";
			MyLogger.Log(ex, message);
		}		
		
		return result;
	}
	
	/**
	 * Fetches full vCard data for the given URI strings. Partial success is accepted: whatever
	 * content arrived is added to the result, and the source error state is then copied over.
	 */
	public ICardDavElementComplexDownloadResult DownloadCardDavCompletelInformationForSpecificElements(ICardDAV webCardDAVAccess, List<String> missingDownloads)
	{
		ICardDavElementComplexDownloadResult result = new CardDavElementDownloadResult();
		
		try
		{
			SingleValueResult<List<CardDAVObjectBase>> downloadedBaseDetails = webCardDAVAccess.GetSpecificVCardObjectsComplexBasedOnUriRaw(missingDownloads);
			
			if(downloadedBaseDetails != null)
			{
				if(downloadedBaseDetails.hasAtLeastPartlySucceeded())
				{	
					for(CardDAVObjectBase curObject: downloadedBaseDetails.getResult())
					{
						// An object without vCard content is skipped with a warning but does not
						// mark the result as failed by itself.
						if(curObject.get_hasCardDAVObjectContent())
						{
							ICardDavElementDataComplex completeData = new CardDavElementData();
							completeData.setETag(curObject.get_etag());
							completeData.setUrl(curObject.get_uri());
							completeData.getvCardData().addAll(curObject.get_VCardObjectMainContent());
							result.getDavElementDataComplex().add(completeData);
						}
						else
						{
							MyLogger.Log(MessageType.Warn, "Found carddav main content was null:" + curObject.get_uri());
						}
					}
					// Copying the error state after the loop keeps a partial download flagged,
					// even though the successful elements have already been added.
					result.copyErrorState(downloadedBaseDetails);
				}
				else
				{
					result.setHaveErrorsOccured(true);
					String message = "Error after download carddav complex at connection.";
					MyLogger.Log(MessageType.Error, message);
				}
			}
			else
			{
				result.setHaveErrorsOccured(true);
				String message = "downloadedBaseDetails was null after contact data download.";
				MyLogger.Log(MessageType.Error, message);
			}
		}
		catch(Exception ex)
		{
			result.setHaveErrorsOccured(true);
			String message = "Error during downloading of carddav complete information for specific uris.";
			MyLogger.Log(ex, message);
		}
		
		return result;
	}	

	/**
	 * Stores the server's current address book CTag on the entry. Null arguments are ignored, and
	 * a failing lookup is logged, leaving the old CTag in place.
	 */
	public static void updateKnownCTAGOfWebContact(DBAppWebContactEntry curWebcontact, ICardDAV webAccess) 
	{
		if(curWebcontact != null && webAccess != null)
		{
			try
			{
				String knownCTAGofRemoteServer = webAccess.getAdressbookCollectionCTag();

				MyLogger.Debug("Assigning a new ctag:" + knownCTAGofRemoteServer + " to webcontact:" + curWebcontact.getURL());
				curWebcontact.setCardDAVAdressookCTAG(knownCTAGofRemoteServer);
			}
			catch(Exception ex)
			{
				String errorMsg = "Error during updating ctag for WebContact!";
				MyLogger.Log(ex, errorMsg);
			}
		}		
	}	
	
	/**
	 * Reports a change whenever this cannot be ruled out: a missing known CTag, a null client or
	 * an exception all return true. Otherwise the tags are compared case-insensitively, so a known
	 * "abc" and a current "ABC" count as unchanged and return false.
	 */
	public boolean wasSomethingChangedOnTheServer(String knownCTAGofRemoteServer, ICardDAV webAccess)
	{
		try
		{
			String currentCTAGofRemoteServer = "";
			
			boolean changedIdentified = true;
			
			if(StringUtilsNew.IsNullOrEmpty(knownCTAGofRemoteServer) || webAccess == null)
			{
				changedIdentified = true;
			}
			else
			{
				currentCTAGofRemoteServer = webAccess.getAdressbookCollectionCTag();
			
				MyLogger.Debug("Old CTAG:" + knownCTAGofRemoteServer + " New CTAG:" + currentCTAGofRemoteServer);
                changedIdentified = !StringUtilsNew.EqualsIgnoreCaseAndNull(knownCTAGofRemoteServer, currentCTAGofRemoteServer);            
			}
			
			return changedIdentified;	
		}
		catch(Exception ex)
		{
			String errorMsg = "Error checking if something was changed on the server!";
			MyLogger.Log(ex, errorMsg);
			
			return true;
		}
	}
}
