/*
 * Talks to iCloud contact servers. It recognizes iCloud contact URLs by host, logs in once per
 * account URL to get a web-auth cookie, and downloads photos with that cookie plus the account's
 * own credentials. The token lives in a static map shared by all instances. Callers can therefore
 * call GetiCloudLoginToken first and pass its result to DownloadExternallyStorediCloudPhoto.
 */
package com.taltarel.helper;

import android.os.Build;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.HttpDownloadResult;
import com.talbenia.nonewebdav.HttpHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class iCloudHelper {
	/**
	 * Keyed by the account URL and holding the whole Set-Cookie header value. Entries are never
	 * removed here, so a cached token stays in use for the life of the process.
	 */
	private static HashMap<String, String> iCloudLoginTokenCache = new HashMap<String,String>();
	
	/**
	 * The username and password are always sent as well, so the request still carries credentials
	 * when the token is null or empty.
	 */
	public byte[] DownloadExternallyStorediCloudPhoto(String photoUrl, DBAppWebContactEntry webserviceEntry, String webAuthToken) {
		List<HttpHeader> header = new ArrayList<HttpHeader>();
		if(!StringUtilsNew.IsNullOrEmpty(webAuthToken)){
			HttpHeader webAuthHeader = new HttpHeader("Cookie", webAuthToken);
			header.add(webAuthHeader);
		} else {
			MyLogger.Warn("iCloud WebAuthToken was empty or null! Trying download anyway");
		}
		// The HTTP helper is built with the running device's API level.
		HTTPAccess http = new HTTPAccess(Build.VERSION.SDK_INT);
		byte[] photo = http.DownloadBinaryFromUrl(photoUrl, webserviceEntry.getUsername(), webserviceEntry.getPassword(), header);
		return photo;
	}

	public String GetiCloudLoginToken(DBAppWebContactEntry webService) {
		String resultingToken = null;
		if(webService!=null){
			// A cached token for this URL skips the network login entirely. Only non-null tokens
			// are ever cached, so a failed login is tried again on the next call.
			if(iCloudLoginTokenCache.containsKey(webService.getURL())){
				resultingToken = iCloudLoginTokenCache.get(webService.getURL());
			} else {
				List<HttpHeader> header = new ArrayList<HttpHeader>();
				header.add(new HttpHeader("origin", "https://www.icloud.com"));
				header.add(new HttpHeader("content-type", "text/plain"));
				
				// The lines are joined with CRLF into one JSON object. Username and password are
				// escaped so a quote or backslash in them cannot end the string early.
				List<String> loginInfoLines = new ArrayList<String>();
				loginInfoLines.add("{");
				loginInfoLines.add("  \"apple_id\": \"" + escapeJsonString(webService.getUsername()) + "\",");
				loginInfoLines.add("  \"password\": \"" + escapeJsonString(webService.getPassword()) + "\",");
				loginInfoLines.add("  \"extended_login\": true");
				loginInfoLines.add("}");
				
				HTTPAccess http = new HTTPAccess(17);
				String loginUrl = "https://setup.icloud.com/setup/ws/1/login";
				HttpDownloadResult<String> loginResult = http.DownloadTextFromUrl(loginUrl, null, null, StringUtilsNew.ConcatRows(loginInfoLines, "\r\n"), header);
				// On an error the headers are not read and null is returned. If several Set-Cookie
				// headers mention the token name, the last one wins.
				if(!loginResult.getHasAnErrorOccured()){
					for(HttpHeader h : loginResult.getHeader()){
						if(StringUtilsNew.ContainsIgnoreCaseAndNull(h.getKey(), "Set-Cookie") && StringUtilsNew.ContainsIgnoreCaseAndNull(h.getValue(), "X-APPLE-WEBAUTH-TOKEN")){
							resultingToken = h.getValue();
						}
					}
				}
				if(resultingToken != null){
					iCloudLoginTokenCache.put(webService.getURL(), resultingToken);
				}
			}
		}
		return resultingToken;
	}

	// escapes backslashes and quotes so the value stays a single JSON string
	private static String escapeJsonString(String value) {
		if(value == null){
			return null;
		}
		// Backslashes must be escaped first; doing quotes first would double the backslash just
		// added before each quote. For example, a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public boolean IsAppleiCloudServer(DBAppWebContactEntry databaseService) {
		boolean isiCloudServer = false;
		if(databaseService!=null){
			// e.g. https://pXX-contacts.icloud.com/<id>/carddavhome/card/
			int secondOccuranceOfSlash = StringUtilsNew.IndexOf(databaseService.getURL(), '/', 3);
			if(secondOccuranceOfSlash != -1){
				String baseUrl = databaseService.getURL().substring(0, secondOccuranceOfSlash);
				if(StringUtilsNew.ContainsIgnoreCaseAndNull(baseUrl, "-contacts.icloud.com")){
					isiCloudServer = true;
				}
			}
			
		}
		return isiCloudServer;
	}

}
