/*
 * Runs the Google OAuth branch of the assisted setup against a loopback HTTP server that the app's
 * two endpoint preferences point at. /auth answers with a redirect to the redirect_uri it was
 * given plus a fixed code, and /token returns a token pair only for that code while recording
 * every form it receives. The test plays the WebView's part itself: it fetches the URL the view
 * loaded and hands the redirect target to the view's client, which must exchange the code and
 * start the address book list with the refresh token in the guided data. The server is stopped in
 * finally even when an assertion fails.
 */
package com.taltarel.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltarel.android.activitiesnew.ActivityGoogleOAuthMode;
import com.taltarel.android.activitiesnew.ActivityGuidedCardDAVAddressbookList;
import com.taltarel.android.library.R;
import com.taltarel.android.network.guidedconfiguration.GuidedWebContactData;
import com.taltarel.android.testsupport.BackStack;
import com.taltarel.android.testsupport.Screen;
import com.valvolia.activities.impl.BaseActivityGuidedDAVComplexConfigConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Google by OAuth: vendor Google ▸ account ▸ the grant page of a sign-in stand-in on loopback (the app's settings
 * GoogleOAuthAuthEndpoint / GoogleOAuthTokenEndpoint point at it) ▸ the code is exchanged for a refresh token ▸ the
 * address book list is started with it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleOAuthSetupTest {
	@Test
	public void signInLeadsToTheAddressBookListWithTheRefreshToken() throws Exception {
		// Filled on the server's handler thread and read after the list screen has appeared.
		final List<String> tokenRequests = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		HttpServer signIn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		signIn.createContext("/auth", (HttpExchange x) -> { // the user signs in and grants: back to the app with a code
			// redirect_uri is taken from the app's own query, so the redirect goes to whatever
			// callback the app asked for.
			x.getResponseHeaders().add("Location", Uri.parse(x.getRequestURI().toString()).getQueryParameter("redirect_uri") + "?code=grant-42");
			// A length of -1 sends no response body.
			x.sendResponseHeaders(302, -1);
			x.close();
		});
		signIn.createContext("/token", (HttpExchange x) -> {
			String form = read(x.getRequestBody());
			tokenRequests.add(form);
			// Any other form gets a 400 with invalid_grant, so a wrong or missing code breaks the
			// flow.
			byte[] answer = (form.contains("code=grant-42") ? "{\"access_token\":\"a-1\",\"expires_in\":3600,\"refresh_token\":\"refresh-7\"}"
					: "{\"error\":\"invalid_grant\"}").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(form.contains("code=grant-42") ? 200 : 400, answer.length);
			x.getResponseBody().write(answer);
			x.close();
		});
		signIn.start();
		String standIn = "http://127.0.0.1:" + signIn.getAddress().getPort();
		// commit writes synchronously, so the endpoints are in place before the flow starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("GoogleOAuthAuthEndpoint", standIn + "/auth").putString("GoogleOAuthTokenEndpoint", standIn + "/token").commit();
		try {
			BackStack app = new BackStack();
			app.launch();
			Activity details = CardDavGuidedSyncTest.vendorDetails(app, "Google");
			Screen.type(details, R.id.etUsername, "ann@example.org");
			Screen.button(details.findViewById(android.R.id.content), "Continue").performClick();
			Activity oauth = app.next(ActivityGoogleOAuthMode.class);

			// the WebView's part: load the grant page, hand the redirect back to the page's client
			WebView page = (WebView) oauth.findViewById(R.id.oAuthGrantWebview);
			String grantPage = shadowOf(page).getLastLoadedUrl();
			// login_hint carries the typed account URL-encoded, with "@" written as "%40".
			assertTrue(grantPage, grantPage.startsWith(standIn + "/auth?") && grantPage.contains("login_hint=ann%40example.org"));
			HttpURLConnection get = (HttpURLConnection) new URL(grantPage).openConnection();
			// Redirects are not followed, so the Location header can be read and passed on.
			get.setInstanceFollowRedirects(false);
			assertEquals(302, get.getResponseCode());
			// true means the client took over the callback URL instead of letting the view load
			// it.
			assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, get.getHeaderField("Location")));

			Intent list = app.awaitNext(ActivityGuidedCardDAVAddressbookList.class);
			GuidedWebContactData data = (GuidedWebContactData) list.getSerializableExtra(BaseActivityGuidedDAVComplexConfigConfiguration.EXTRA_GUIDED_DATA);
			// The refresh token from the /token answer is what ends up in the guided data.
			assertEquals("refresh-7", data.getPasswordOrRefreshToken());
			// The CardDAV principal URL is derived from the account name typed on the details
			// screen.
			assertEquals("https://www.googleapis.com/carddav/v1/principals/ann@example.org/", data.getUrl());
			assertEquals(CardDAVProviderApp.Google, data.getProvider());
			// Exactly one exchange happened, and it used the authorization_code grant.
			assertEquals(1, tokenRequests.size());
			assertTrue(tokenRequests.get(0), tokenRequests.get(0).contains("grant_type=authorization_code"));
		} finally {
			signIn.stop(0);
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops when read returns -1 at end of stream; with a non-empty buffer, read never returns
		// 0.
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
