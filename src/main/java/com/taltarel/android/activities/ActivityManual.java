/*
 * Shows the bundled manual in a WebView, loading the German asset page when the default locale's
 * language name reads "Deutsch" and the English page otherwise.
 */
package com.taltarel.android.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.library.R;

import java.util.Locale;

/** Activity for displaying the manual */
public class ActivityManual extends ActivityBase 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		MyLogger.Log(MessageType.Debug, "Started display manual activity!");
		setContentView(R.layout.manual);
		
		WebView manualWebPage = (WebView) findViewById(R.id.manualWebview);
		// getDisplayLanguage names the language in the default locale itself, so only German
		// locales match.
		if (Locale.getDefault().getDisplayLanguage().equals("Deutsch"))
			manualWebPage.loadUrl("file:///android_asset/manual_de.html");
		else		
			manualWebPage.loadUrl("file:///android_asset/manual_en.html");
	}	
}
