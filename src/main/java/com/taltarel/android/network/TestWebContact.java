/*
 * Runs a connection test for one web contact entry and returns text for the user. The entry's
 * connection type selects the tester: CardDAV has its own routine, while FTP, HTTP and the storage
 * manager (for Cloud and File) each check downloaded content with vCardChecker. An entry that was
 * saved before then gets an extra step recording whether its target Android account exists. Any
 * exception turns the whole result into a localized error message.
 */
package com.taltarel.android.network;

import android.net.Uri;
import android.os.Build;

import com.messageLog.MyLogger;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.draritra.DatabaseId;
import com.taltarel.android.androidaccounts.AndroidAccountManagement;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.network.directsync.carddav.CardDavInformationRetrieval;
import com.taltarel.localfilesystem.IAppInternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.nonewebdav.HTTPAccess;

public class TestWebContact {
    
    /**
     * Supplies the pattern that downloaded content is compared with. The reluctant .*? stops at
     * the first END:VCARD after each BEGIN:VCARD, so consecutive cards match one by one instead of
     * as one long span.
     */
    private class vCardChecker extends DownloadContentCompare
    {
        @Override
        public String getExpectedDataRegexPattern()
        {
            return "BEGIN:VCARD(.*?)END:VCARD";//return vCard regex
        }
    }
    
    /**
     * Does nothing when either argument is null, which covers a connection type that matched no
     * tester. Otherwise it sets the FindPlaceToStoreData step to passed or failed, depending on
     * whether an account with the entry's sync account name exists.
     */
    private void checkDeviceTargetAdressbook(GeneralTestResult outputResult, DBAppWebContactEntry webContactForTest)
    {
		if(webContactForTest != null && outputResult != null)
		{
			if(AndroidAccountManagement.ExistsAccount(webContactForTest.getAndroidSyncAccountName()))
			{
				//Storing contacts on device possible as target address book exists
				outputResult.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindPlaceToStoreData));
			}
			else
			{
				//Not possible if device account isn't set up / was deleted
				outputResult.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindPlaceToStoreData, false));
			}
		}
    }
    
    public String testWebContact(DBAppWebContactEntry webContactForTest)
    {
    	String result = null;
    	try
    	{
    		GeneralTestResult outputResult = null;
    		// A null entry throws here and ends in the catch, which produces the error message.
    		switch( webContactForTest.getConnectionType())
    		{
            	case CardDAV:
        			outputResult = CardDavInformationRetrieval.TestCardDAVConnection(webContactForTest);
        			break;
        		case FTP:
        			IFTPAccess ftpAccess = FTPClientFactory.GetFTPClient(webContactForTest.getURL());
        			outputResult = ftpAccess.TestConnection(webContactForTest.getURL(), webContactForTest.getUsername(), webContactForTest.getPassword(), new vCardChecker());
        			break;
        		case HTTP:
        			// The running device's SDK level is passed to the HTTP client.
        			HTTPAccess httpAccess = new HTTPAccess(Build.VERSION.SDK_INT);
        			outputResult = httpAccess.TestConnection(webContactForTest.getURL(), webContactForTest.getUsername(), webContactForTest.getPassword(), new vCardChecker());
        			break;
        		case Cloud:
        		case File:
        			//file test using internal storage manager is possible
					IAppInternalStorageManager internalManager = StorageFactory.getStorage();
        			outputResult = internalManager.TestConnection(Uri.parse(webContactForTest.getURL()), new vCardChecker());
        			break;
        		// Unlisted types leave outputResult null, and that null is still handed to the
        		// display converter below.
        		default:
        			break;
        	}
    		
    		//check target if possible
    		if(DatabaseId.isDefined(webContactForTest.getDatabaseId()))//only if contact was saved before
    			checkDeviceTargetAdressbook(outputResult, webContactForTest);
    		
			result =	TestResultDisplayHelper.ConvertToDisplayString(AppState.getInstance().getRunningState().getApplicationContext()
					, outputResult);
    	}
    	catch(Exception e)
    	{
    		//well assume no connection possible if some error occurs.
    		result = DisplayHelper.HELPER.GetStringForId(R.string.ErrorDuringTestingWebContactConnection);
    		MyLogger.Log(e, "Error during testing connection!");
    	}
    		
		return result;
    }
}
