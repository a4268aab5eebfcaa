/*
 * Walks the user through Google's consent page in a WebView and turns the resulting auth code into
 * a refresh token. The code arrives one of three ways: the redirect URL caught in
 * shouldOverrideUrlLoading, the page HTML that onPageFinished pushes into showHTML and the
 * continue button later searches, or the clipboard. Every path ends in exchangeCode, which runs
 * the token request in a background task and, on success, starts the address book list with the
 * token and closes this screen. The guided data comes from the starting intent; without it nothing
 * loads and no exchange runs.
 */
package com.taltarel.android.activitiesnew;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigDataSourceList;
import com.valvolia.activities.impl.BaseActivityGuidedDAVComplexConfigConfiguration;
import com.valvolia.calendarcontactsyncui.R;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.helper.OAuthGoogleTokenHelper;
import com.talbenia.auth.GoogleOAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Guided Google CardDAV setup: shows Google's access grant page, takes the auth code from the
 * redirect, the page or the clipboard, exchanges it for a refresh token and continues with the
 * address book list.
 */
public class ActivityGoogleOAuthMode extends BaseActivityBase {

	private static final String AUTH_URL = "https://accounts.google.com/o/oauth2/auth";
	private static final String SCOPE = "https://www.googleapis.com/auth/carddav";

	/**
	 * Written by showHTML, which WebView calls on its own JavaScript bridge thread, and read by
	 * the button handler on the UI thread; it holds the markup of the latest finished page.
	 */
	private volatile String lastHtml;
	/**
	 * Set while a token request runs so that a redirect and a button press cannot start two
	 * exchanges; it is reset when the request returns, so a failed attempt can be retried.
	 */
	private boolean tokenRequested = false;

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new ConSyncActivityStrategy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_google_oauth);

		GuidedWebContactData data = getGuidedData();
		WebView webView = (WebView) findViewById(R.id.oAuthGrantWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Registers this activity under the name HTMLOUT, which is the name the script injected in
		// onPageFinished calls.
		webView.addJavascriptInterface(this, "HTMLOUT");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The grant ends with a redirect carrying the code, which needs no page to show.
				if (url != null && url.startsWith(OAuthGoogleTokenHelper.REDIRECT_URL)) {
					String code = Uri.parse(url).getQueryParameter("code");
					if (!StringUtilsNew.IsNullOrEmpty(code))
						exchangeCode(code);
					// Returning true keeps the WebView from loading the redirect address; all
					// other URLs load normally.
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Sends the whole document markup to showHTML after every page load, so lastHtml
				// always follows the last page shown.
				view.evaluateJavascript("window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", null);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				MyLogger.Error("Error loading the OAuth page: " + description + " code:" + errorCode);
				getActivityStrategy().displayToast(R.string.OAuthAccessErrorToast);
			}
		});

		if (data != null)
			webView.loadUrl(new GoogleOAuth().GetAccessToGoogleApiCodeUrl(authUrl(), data.getUsername(), SCOPE, OAuthGoogleTokenHelper.REDIRECT_URL, OAuthGoogleTokenHelper.CLIENT_ID));
	}

	/** The grant page; the preference "GoogleOAuthAuthEndpoint" may point it elsewhere (e.g. a local stand-in). */
	private String authUrl() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString("GoogleOAuthAuthEndpoint", AUTH_URL);
	}

	@JavascriptInterface
	public void showHTML(String html) {
		lastHtml = html;
	}

	/** onClick of the layout's continue button: takes the code shown on the page, else from the clipboard. */
	public void OnContinueOAuthCaptureTokenClickHandler(View v) {
		String code = lastHtml == null ? null : findCodeInHtml(lastHtml);
		if (code == null) {
			// The toast tells the user that the clipboard is tried next; readClipboard adds its
			// own toast if that fails too.
			getActivityStrategy().displayToast(R.string.TokenToClipboardFallback);
			code = readClipboard();
		}
		if (StringUtilsNew.IsNullOrEmpty(code))
			getActivityStrategy().displayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);
		else
			exchangeCode(code);
	}

	private static String findCodeInHtml(String html) {
		// Tries the value attribute of an input element first, then a title of the form Success
		// code=..., e.g. <title>Success code=abc</title> gives abc; returns null when neither
		// matches.
		Matcher input = Pattern.compile("<input .* value=\"(.*?)\" .*>").matcher(html);
		if (input.find())
			return input.group(1);
		Matcher title = Pattern.compile("<title>Success code=(.*?)</title>").matcher(html);
		return title.find() ? title.group(1) : null;
	}

	private String readClipboard() {
		try {
			ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
			// Only the first clip item is used, trimmed; anything else, including an exception,
			// ends in the failure toast and null.
			if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null)
				return clip.getItemAt(0).getText().toString().trim();
		} catch (Exception e) {
			MyLogger.Log(e, "Issue reading the auth code from the clipboard!");
		}
		getActivityStrategy().displayToast(R.string.TakeAuthTokenFromClipboardFaildToast);
		return null;
	}

	private void exchangeCode(String code) {
		final GuidedWebContactData data = getGuidedData();
		// Also returns when the guided data is missing, since the new configuration is built from
		// it.
		if (data == null || tokenRequested)
			return;
		tokenRequested = true;
		new AsyncTaskWithProcessBar<String, Void, String>(this, R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVOAuthToken) {
			@Override
			protected String doInBackground(String... codes) {
				try {
					return OAuthGoogleTokenHelper.getGoogleRefreshToken(codes[0]);
				} catch (Exception e) {
					MyLogger.Log(e, "Error exchanging the OAuth code for a refresh token");
					return null;
				}
			}

			@Override
			protected void onPostExecute(String refreshToken) {
				super.onPostExecute(refreshToken);
				tokenRequested = false;
				if (StringUtilsNew.IsNullOrEmpty(refreshToken)) {
					getActivityStrategy().displayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);
					return;
				}
				// The refresh token goes into the password slot of the copied guided data; the
				// address book list reads it back through getPasswordOrRefreshToken.
				continueWith(new GuidedWebContactData(data.getUrl(), data.getUsername(), refreshToken,
						data.getClientCertificateAlias(), data.getProvider()));
			}
		}.execute(code);
	}

	private void continueWith(GuidedWebContactData withToken) {
		startActivity(BaseActivityComplexConfigDataSourceList.createIntent(this, ActivityGuidedCardDAVAddressbookList.class, withToken));
		finish();
	}

	private GuidedWebContactData getGuidedData() {
		return (GuidedWebContactData) getIntent().getSerializableExtra(BaseActivityGuidedDAVComplexConfigConfiguration.EXTRA_GUIDED_DATA);
	}
}
