/*
 * Turns an authorization endpoint and client details into the browser url that starts the
 * authorization-code flow.
 */
package com.talbenia.auth;

import android.net.Uri;

/** Builds Google's OAuth 2.0 authorization-code request (offline access, so a refresh token is granted). */
public class GoogleOAuth {
    public String GetAccessToGoogleApiCodeUrl(String authEndpoint, String loginHint, String scope, String redirectUri, String clientId) {
        // Uri.Builder percent-encodes every value, including a space-separated scope list;
        // prompt=consent asks for the consent screen each time, which lets a refresh token be
        // granted again on repeated authorizations.
        Uri.Builder url = Uri.parse(authEndpoint).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("access_type", "offline")
                .appendQueryParameter("prompt", "consent");
        // The hint is added only when non-empty, so an empty string preselects no account.
        if (loginHint != null && !loginHint.isEmpty()) url.appendQueryParameter("login_hint", loginHint);
        return url.build().toString();
    }
}
