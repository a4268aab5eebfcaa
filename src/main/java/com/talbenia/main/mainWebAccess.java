/*
 * Holds a hand-run entry point that calls the library against live servers, plus a private helper
 * that names restored server configurations. mainOld runs independent steps one after another. It
 * feeds entity strings to the HTML decoder, downloads a calendar file over HTTP and uploads it
 * back, exports every contact of a CardDAV address book into a vcf file, and lists task objects of
 * a CalDAV collection. Except for the vcf file, every result is discarded, and an exception from
 * any step ends the run.
 */
package com.talbenia.main;

import ch.boye.httpclientandroidlib.client.ClientProtocolException;

import com.messageLog.MyLogger;
import com.valretor.HTMLEncodingHelper;
import com.valretor.StringUtilsNew;
import com.talbenia.caldav.CalDAVProvider;
import com.talbenia.caldav.CalDAVSettings;
import com.talbenia.caldav.CalDAVType;
import com.talbenia.caldav.CalDavBase;
import com.talbenia.caldav.FilterTimespan;
import com.talbenia.carddav.CardDAVBase;
import com.talbenia.carddav.CardDAVObjectBase;
import com.talbenia.carddav.CardDAVProvider;
import com.talbenia.carddav.CardDAVSettings;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.webdavbase.MethodFixedSettings;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class mainWebAccess {
	
	//Builds a name for a restored server configuration, increasing the restore counter if already present
	private static String getNewName(String oldName){
		// result starts as the untouched input, so a failure such as a digit run too long for int
		// returns the original name unchanged.
		String result=oldName;
		try{
			// A null or empty name is treated as "", giving " Wiederhersgestellt -  1".
			if(StringUtilsNew.IsNullOrEmpty(oldName))
				oldName = "";
			
			int num=1;
			// Example: "Home" has no marker, so the result is "Home Wiederhersgestellt -  1", with
			// two spaces before the number because the marker ends in a space and the next append
			// adds another.
			int foundAt = StringUtilsNew.FindLastOccurrence(oldName, " Wiederhersgestellt - ");
			if(foundAt!=-1){
				// For "Home Wiederhersgestellt -  1" the tail from the marker is passed through
				// preserveOnlyDigitsAnd; if digits such as "1" remain, num becomes 2 and the old
				// marker is cut off, giving "Home Wiederhersgestellt -  2". If nothing remains,
				// num stays 1 and the name keeps its marker.
				String num1= oldName.substring(foundAt);
				num1 = StringUtilsNew.preserveOnlyDigitsAnd(num1);
				if(!StringUtilsNew.IsNullOrEmpty(num1)){
					num=1+Integer.parseInt(num1);
					oldName=oldName.substring(0, foundAt);
				}
			}
			result=oldName+" Wiederhersgestellt - ";
			result+=" " + num;
		}catch(Exception e){
			MyLogger.Log(e, "Error creating new name for server configuration storage restore");
		}
		
		return result;
	}
	
	public static void mainOld(String[] args) throws ClientProtocolException, IOException {
		
		// Decoder calls whose results are discarded; the inputs mix named and numeric entities,
		// some missing the closing semicolon or with nothing between & and ;.
		HTMLEncodingHelper.instant.decode("N:&eate;&eacute;&#064;&lt;&#214;&#246;&lt&#228;123&eacute");
		HTMLEncodingHelper.instant.decode("N:&eate;&eacute;&#064;&lt;&#214;&#246;&lt&#228;123&eacute;");
		HTMLEncodingHelper.instant.decode("N:&eate;&#;&;&&#214;&#246;&lt&#228;123&eacute");
		HTMLEncodingHelper.instant.decode("N:&eate;&eacute;&#064;&lt;&#214;&#246;&lt&#228;123&eacute");
		
		//Download a file via HTTP and upload it again
		HTTPAccess accessTest1 = new HTTPAccess(28);
		// Round trip: the downloaded text is passed through CombineStrings with "\r\n" and written
		// back to the same URL.
		String downloaded =accessTest1.DownloadTextFromUrl("https://sd2dav.1und1.de/Netzwerk2.ics", "dev@mail.example", "PASSWORD_PLACEHOLDER");
		downloaded = StringUtilsNew.CombineStrings(downloaded,"\r\n", false);
		accessTest1.UploadToUrl("https://sd2dav.1und1.de/Netzwerk2.ics", "dev@mail.example", "PASSWORD_PLACEHOLDER", downloaded, false);
		
		// The constructed settings object is not kept.
		new CalDAVSettings("https://dav.example/SOGo/dav/testmail/Contacts/personal/", "testmail", "PASSWORD_PLACEHOLDER", CalDAVProvider.GenericCalDAV, null, CalDAVType.ForEvents);
		
		CardDAVSettings settingsSO = new CardDAVSettings("https://dav.example/SOGo/dav/testmail/Contacts/personal/", "testmail", "PASSWORD_PLACEHOLDER", CardDAVProvider.General);
		
		//Load all contacts and write them into a vcf file
		CardDAVBase dave = new CardDAVBase(settingsSO);
		// Connect and GetUserAddressbooks run before the PROPFIND listing, which yields only
		// object URIs; those URIs then drive a second request for the full vCard content.
		dave.Connect();
		dave.GetUserAddressbooks();
		ArrayList<WebDAVObjectBase> rawObjectsWebDAV = dave.GetAllContactObjectsBasePropfind();
		List<String> urlsOfInterest = new ArrayList<>();
		for(WebDAVObjectBase rawObject : rawObjectsWebDAV)
			urlsOfInterest.add(rawObject.get_uri());
		ArrayList<CardDAVObjectBase> contentValues = dave.GetSpecificVCardObjectsBasedOnUriRawComplex(urlsOfInterest);
		
		StringBuilder builder = new StringBuilder();
		for(CardDAVObjectBase contact : contentValues)
		{
			// Each contact's content goes through CombineStrings with "\r\n" and is followed by
			// one extra CRLF.
			builder.append(StringUtilsNew.CombineStrings(contact.get_VCardObjectMainContent(), "\r\n", false));
			builder.append("\r\n");
		}
		// The target is a Schreibtisch folder under the user's home directory; FileWriter creates
		// no folders, so it must already exist.
		BufferedWriter eventWriter = new BufferedWriter(new FileWriter(System.getProperty("user.home") + "/Schreibtisch/carddav.vcf"));
		eventWriter.write(builder.toString());
		eventWriter.close();
		
		new FilterTimespan(1, 1);

		//CalDAV for Tasks:
		CalDAVSettings settingsTasks = new CalDAVSettings("https://tasks.example/calendars/tasks.user%40mail.example/calendar-id/", 
				"tasks.user@mail.example", "PASSWORD_PLACEHOLDER", CalDAVProvider.GenericCalDAV, null, CalDAVType.ForTasks);
		// The user agent is set on the settings object before that object is handed to CalDavBase.
		settingsTasks.setUserAgent(MethodFixedSettings.UserAgentTypes.TineUserAgent);
		CalDavBase tasksTest = new CalDavBase(settingsTasks);
		tasksTest.Connect();
		// Objects are listed once through PROPFIND and once through REPORT; both results are
		// discarded.
		tasksTest.GetAllCalendarObjectsBasePropfind();
		tasksTest.GetAllCalendarObjectsBaseReport();
	}
}
