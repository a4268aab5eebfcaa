package com.taltarel.helper;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Google OAuth 2.0 token exchange: grant code to refresh token, refresh token to a short-lived
 * access token (cached until shortly before it expires). The token endpoint can be changed by the
 * preference "GoogleOAuthTokenEndpoint" (e.g. to a local stand-in).
 */
public class OAuthGoogleTokenHelper
{
	private static final String TOKEN_ENDPOINT = "https://oauth2.googleapis.com/token";
	public static final String CLIENT_ID = "GOOGLE_OAUTH_CLIENT_ID";
	public static final String REDIRECT_URL = "https://oauth-callback.example/callback";
	private static final Map<String, String[]> accessTokenCache = new HashMap<String, String[]>();

	/** The refresh token for a grant code, null on failure. */
	public static String getGoogleRefreshToken(String authCode)
	{
		JSONObject answer = requestToken(new Uri.Builder().appendQueryParameter("grant_type", "authorization_code")
				.appendQueryParameter("code", authCode).appendQueryParameter("client_id", CLIENT_ID)
				.appendQueryParameter("redirect_uri", REDIRECT_URL));
		return answer == null ? null : answer.optString("refresh_token", null);
	}

	/** An access token for the next requests, null on failure. */
	public static String getOAuthAccessCodeForCurrentOperationForGoogle(String refreshToken)
	{
		synchronized (accessTokenCache)
		{
			String[] cached = accessTokenCache.get(refreshToken);
			if (cached != null && Long.parseLong(cached[1]) > System.currentTimeMillis())
				return cached[0];
		}
		JSONObject answer = requestToken(new Uri.Builder().appendQueryParameter("grant_type", "refresh_token")
				.appendQueryParameter("refresh_token", refreshToken).appendQueryParameter("client_id", CLIENT_ID));
		String accessToken = answer == null ? null : answer.optString("access_token", null);
		if (accessToken != null)
		{
			long validUntil = System.currentTimeMillis() + Math.max(0, answer.optLong("expires_in", 0) - 60) * 1000;
			synchronized (accessTokenCache)
			{
				accessTokenCache.put(refreshToken, new String[] { accessToken, Long.toString(validUntil) });
			}
		}
		return accessToken;
	}

	private static JSONObject requestToken(Uri.Builder form)
	{
		HttpURLConnection connection = null;
		try
		{
			String endpoint = PreferenceManager.getDefaultSharedPreferences(AppState.getInstance().getRunningState().getApplicationContext())
					.getString("GoogleOAuthTokenEndpoint", TOKEN_ENDPOINT);
			byte[] body = form.build().getEncodedQuery().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(endpoint).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null)
			{
				text.write(StreamHelper.getBytesFromInputStream(in));
				in.close();
			}
			if (status >= 400)
			{
				MyLogger.Error("OAuth token request failed with HTTP " + status + ": " + text.toString("UTF-8"));
				return null;
			}
			return new JSONObject(text.toString("UTF-8"));
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error during OAuth token request.");
			return null;
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}
}
