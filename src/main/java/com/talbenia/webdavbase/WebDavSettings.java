/*
 * Holds the connection settings read by the WebDAV code; only the url can change after
 * construction, which execute does when the configured collection is redirected. The credential
 * checks treat empty strings as absent.
 */
package com.talbenia.webdavbase;

/**
 * Server url, credentials and user agent of a WebDAV connection. The two-argument form is the
 * OAuth form: its second argument is the access token, sent as Bearer instead of a password.
 */
public class WebDavSettings {
    private String url;
    private String user;
    private String password;
    private String oAuthCode;
    /**
     * Fixed for every instance; no setter changes it.
     */
    private String userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3";

    public WebDavSettings(String url, String oAuthCode) {
        this.url = url;
        this.oAuthCode = oAuthCode;
    }

    public WebDavSettings(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String get_url() {
        return url;
    }

    /** Used after a permanent redirect of the configured collection. */
    public void set_url(String url) {
        this.url = url;
    }

    public String get_user() {
        return user;
    }

    public String get_password() {
        return password;
    }

    public String get_oAuthCode() {
        return oAuthCode;
    }

    public boolean GetHasUserPassword() {
        // Only the user name is checked, not the password.
        return user != null && !user.isEmpty();
    }

    public boolean GetHasOAuthCode() {
        return oAuthCode != null && !oAuthCode.isEmpty();
    }

    public String getUserAgent() {
        return userAgent;
    }
}
