package com.taltarel.android.activities;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activities.support.ActivityBase;
import com.taltarel.android.activities.support.ShowHTMLJScriptInterface;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.helper.OAuthGoogleTokenHelper;
import com.talbenia.auth.GoogleOAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the Google OAuth consent page and reads the auth code from the page HTML, or from the
 * clipboard if that fails. It then exchanges the code for a refresh token and returns an updated
 * GuidedWebContactData as the activity result.
 */
public class ActivityGatherGoogleOAuthAccessGrant extends ActivityBase 
{
	private ShowHTMLJScriptInterface interfaceToWebViewHTMLCode;

	/** Intent param to hand over the current configuration data */
	public static final String IntentParamGuidedWebContactData = "IntentParamGuidedWebiCalData";
	
	/** OAuth scope requested for CardDAV access */
	private static final String scope = "https://www.googleapis.com/auth/carddav";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carddavguidedoauthaccessgrant);
		InitWebView();
		// Without configuration data in the intent nothing is loaded and the web view stays empty.
		GuidedWebContactData currentConfigurationData = GetGuidedWebiCalData(getIntent());
		if (currentConfigurationData != null)
			LoadGoogleOAuthGrantWebsite(currentConfigurationData);
	}
	
	/** Extract the GuidedWebiCalData configuration options for this activity from intent and hand back to caller */
		public static GuidedWebContactData GetGuidedWebiCalData(Intent intent) 
		{
			GuidedWebContactData configParameter= null;
			try
			{	
				// Gives null when the extra is missing. A wrong type or a null intent throws,
				// which is caught, logged and also gives null.
				configParameter = (GuidedWebContactData)intent.getSerializableExtra(IntentParamGuidedWebContactData) ;		
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error extracting the GuidedWebContactData!");
			}
			return configParameter;
		}
		
	/** Prepare a start of this activity
	 * @param guidedDataForConfiguration data which will form the base for currently selected configuration
	 * @return Intent which will get displayed */
	public static Intent GetStartActivityIntent(GuidedWebContactData guidedDataForConfiguration)
	{
		// The last active activity is the Intent context, so AppState must have one set before
		// this is called.
		Intent startIntent = new Intent(AppState.getInstance().getRunningState().getLastActiveActivity(), ActivityGatherGoogleOAuthAccessGrant.class);
		startIntent.putExtra(IntentParamGuidedWebContactData, guidedDataForConfiguration);			
		return startIntent;		
	}
	
	/** Load google oauth access grant website */
	private void LoadGoogleOAuthGrantWebsite(GuidedWebContactData guidedWebiCalData) 
	{		
		String data = new GoogleOAuth().GetAccessToGoogleApiCodeUrl("https://accounts.google.com/o/oauth2/auth", guidedWebiCalData.getUsername(), scope, "https://oauth-callback.example/callback", 
				"GOOGLE_OAUTH_CLIENT_ID");
		
		WebView oAuthGrantWebview = (WebView) findViewById(R.id.oAuthGrantWebview);
		oAuthGrantWebview.loadUrl(data);
	}
	
	/** Initialize the webview instance */
	private void InitWebView() 
	{
		WebView oAuthGrantWebview = (WebView) findViewById(R.id.oAuthGrantWebview);
		oAuthGrantWebview.getSettings().setUserAgentString("HabMichLieb");
		oAuthGrantWebview.getSettings().setJavaScriptEnabled(true);		
        
        // From API 17 page script can only reach methods annotated with JavascriptInterface, so
        // the older bridge class goes without it.
        if (Build.VERSION.SDK_INT >= 17)
        	interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi17AndNewer();
        else
        	interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi16AndOlder();

		// The name "HTMLOUT" must match the window.HTMLOUT calls in the script injected in
		// onPageFinished.
		oAuthGrantWebview.addJavascriptInterface(interfaceToWebViewHTMLCode, "HTMLOUT");		
		
		//Prepare webview for custom inline loading, so that we may extract the source code from the page
		oAuthGrantWebview.setWebViewClient(new WebViewClient()
		{
		    @Override
		    public void onPageFinished(WebView view, String url)
		    {
		    	 //The HTMLOUT showHTML is the name of our offered interface, which gives the html code via Java on the callback:
		    	MyLogger.Log(MessageType.Debug, "On page finished called! Url:" + url);
		    	// evaluateJavascript exists only from API 19; older versions run the same script
		    	// through a javascript: URL. Every finished page overwrites the captured HTML, so
		    	// only the last page is searched.
		    	if (Build.VERSION.SDK_INT >= 19)
		    	{
		    		 // innerHTML of the html element leaves out the html tag itself; the wrap in
		    		 // '<head>' keeps the string starting with markup.
		    		 oAuthGrantWebview.evaluateJavascript("window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", null);
		    	}
		    	else
		    	{
		    		//the old backward compatible code:
		    		oAuthGrantWebview.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		    	}
		    }
		    // Only informs the user and logs; nothing is retried automatically.
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		    {		    	
		        DisplayHints showHints = new DisplayHints();
		        showHints.DisplayToast("Error during page loading! Please retry. " );
		        MyLogger.Log(MessageType.Error, "Error during html website loading for token search:"+description + " Error code:" + errorCode);
		    }
		});
	}	

	/** Handler which processes user input on the current page for OAuth token grant */
	public void OnContinueOAuthCaptureTokenClickHandler(View view)
	{
		// Re-reads the original start data, which may be null; the task answers null with the help
		// dialog.
		GuidedWebContactData data = GetGuidedWebiCalData(getIntent());		
		new LoadRefreshOAuthToken().execute(data);
	}

	/** AsyncProcessor which looks into the website (or the clipboard as fallback) for the auth code
	 * and exchanges it for a refresh token */
	protected class LoadRefreshOAuthToken extends AsyncTaskWithProcessBar<GuidedWebContactData, Void, Void>
	{
		private GuidedWebContactData carddavServerBaseData;

		public LoadRefreshOAuthToken() 
		{			
			super(AppState.getInstance().getRunningState().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebContactGuidedCardDAVOAuthToken);
		}
		
		@Override
		protected Void doInBackground(GuidedWebContactData... params) 
		{
			// Only the first parameter is used.
			carddavServerBaseData = params[0];			
			try
			{				
				String accessCode = BindFrom();
				// A missing configuration and a missing code both lead to the same help dialog.
				if (carddavServerBaseData == null || StringUtilsNew.IsNullOrEmpty(accessCode))
				{
					DisplayHints displayHints = new DisplayHints();
					displayHints.DisplayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);					
					return null;
				}
				else
				{				
					//Lets exchange auth code with refresh token
					String refreshToken = OAuthGoogleTokenHelper.getGoogleRefreshToken(accessCode);
					if (StringUtilsNew.IsNullOrEmpty(refreshToken))
					{
						DisplayHints displayHints = new DisplayHints();
						displayHints.DisplayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);					
						return null;
					}
					
					//Tell our caller that someone completed the OAuth stuff successfully
					GuidedWebContactData guidedWebiCalData = new GuidedWebContactData(carddavServerBaseData.getUrl(), carddavServerBaseData.getUsername(), 
							refreshToken, carddavServerBaseData.getClientCertificateAlias(), carddavServerBaseData.getProvider()); 					
								
					Intent intent = new Intent();
					intent.putExtra(IntentParamGuidedWebContactData, guidedWebiCalData);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}					
			}
			catch(Exception ex)
			{
				// Exceptions are only logged; finish is not reached, so the activity stays open
				// for another try.
				MyLogger.Log(ex, "Error during handling of loading the oauth refresh token");
			}
			
			return null;
		}		
	}
	
	/** Search html code for matching URL pattern which looks we have found the auth key
	 * @return auth code which seems to be stored here */
	private String BindFrom()
	{
		// Stays null when no bridge exists. Otherwise the page HTML is tried first and then the
		// clipboard.
		String token = null;
		if (interfaceToWebViewHTMLCode != null)
		{
			String htmlCode = interfaceToWebViewHTMLCode.getLastHtml();	
			
			if (htmlCode == null)
			{
				MyLogger.Log(MessageType.Warn, "Html source was null during token search");
			}
			else			
			{					
				token = seachHtmlCodeForGoogleStyleAuthToken(htmlCode);
				new DisplayHints().DisplayToast("Token:" + token);
			}
			
			if (token == null)
			{
				new DisplayHints().DisplayToast(R.string.TokenToClipboardFallback);
				MyLogger.Log(MessageType.Warn, "Access token was not extracted from website, falling back to clipboard!" );
				token = ReadDataFromClipboard();
				if (token == null)
				{
					MyLogger.Log(MessageType.Warn, "Clipboard returned a null token!" );
				}				
			}
		}
		return token;
	}	

	/** Extract first matching data which looks like our OAuth token
	 * @param htmlCode source code from page to search for OAuth token
	 * @return OAuth token or null if nothing was found for that element*/
	private String seachHtmlCodeForGoogleStyleAuthToken(String htmlCode) 
	{
		// The dot does not match line breaks, so a match must fit on one line. The greedy ".*"
		// backtracks to the last value attribute on that line. For example, '<input type="hidden"
		// value="abc" id="x">' yields "abc". A space is required before value and after the
		// closing quote.
		final String patternForOAuthToken = "<input .* value=\"(.*?)\" .*>";		
		Pattern tokenForPage = Pattern.compile(patternForOAuthToken);
		Matcher m1 = tokenForPage.matcher(htmlCode);	
		
		// Fallback for a title such as "<title>Success code=xyz</title>", which yields "xyz".
		final String patternForOldTokenDisplayUser = "<title>Success code=(.*?)</title>";
		Pattern tokenForPageOldUser = Pattern.compile(patternForOldTokenDisplayUser);
		Matcher m2 = tokenForPageOldUser.matcher(htmlCode);
		
		String foundToken;
		// The input pattern wins whenever both match.
		if(m1.find())	
		{
			foundToken = m1.group(1);
		}
		else if (m2.find())
		{
			foundToken = m2.group(1);
		}
		else
		{
			foundToken = null;
			MyLogger.Log(MessageType.Info, "Html source during token search:" +  htmlCode);
		}
		return foundToken;
	}

	
	/** JavaScript bridge for API 17 and newer, where exposed methods need the JavascriptInterface annotation */
	class ShowHtmlScriptInterfaceApi17AndNewer implements ShowHTMLJScriptInterface
	{	
		/**
		 * Holds only the most recently reported page and is null until the first showHTML call.
		 */
		private String lastHtml = null;
		
		public String getLastHtml()
		{
			return this.lastHtml; 
		}
		
		private void setLastHtml(String html)
		{
			this.lastHtml = html; 
		}
		
		@Override
	    @android.webkit.JavascriptInterface
	    public void showHTML(String html)
	    {
			MyLogger.Log(MessageType.Info, "Show HTML new during token search:" +  html);
			this.setLastHtml(html);
	    } 
	}

	/** JavaScript bridge for API 16 and older */
	class ShowHtmlScriptInterfaceApi16AndOlder implements ShowHTMLJScriptInterface
	{	
		private String lastHtml = null;		
		public String getLastHtml(){ return this.lastHtml; }		
		private void setLastHtml(String html){this.lastHtml = html; }		
		@Override
	    public void showHTML(String html)
	    {
			MyLogger.Log(MessageType.Info, "Show HTML old during token search:" +  html);
			this.setLastHtml(html);
	    } 			
	}
	
	/** Get some text from the users clipboard*/
	public String ReadDataFromClipboard() 
	{
		String clipText = null;
    	try
    	{
    		// android.content.ClipboardManager with getPrimaryClip needs API 11.
    		if (Build.VERSION.SDK_INT >= 11) 
    		{
  		   	 android.content.ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
  		   	 // An empty clipboard or a non-text first item throws here; the catch below turns that
  		   	 // into a null result.
  		   	 clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  		   	 MyLogger.Debug("Token read from Clipboard.");
    		}
    		else
    		{
    			MyLogger.Debug("Token read from Clipboard required Android >= Honeycomb!");
    		}
    	}
    	catch(Exception e)
    	{
    		MyLogger.Log(e, "Issue reading token (or any text) from clipboard!");
    	}
		return clipText;
	}	
}
