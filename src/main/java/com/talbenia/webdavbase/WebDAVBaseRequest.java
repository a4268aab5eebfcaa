/*
 * Adapts the HTTP client's body-less request base so it can carry any method name, which getMethod
 * returns to the client. Credentials are applied by delegating to HTTPAuthentification with the
 * request itself as the target. A default user agent header is set at construction, and later
 * SetUserAgent calls replace it.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;

import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.IWebDAVAuthentification;

public class WebDAVBaseRequest extends HttpRequestBase implements IWebDAVAuthentification, IUserAgentConfiguration {

    /**
     * The HTTP client reads this through getMethod for the request line.
     */
    private String METHOD_NAME;

    public WebDAVBaseRequest(String methodName) {
        this.METHOD_NAME = methodName;
        SetBasicHeaders();
    }

    private void SetBasicHeaders() {
        // Default user agent is a generic mobile browser one.
        this.SetUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
    }

    @Override
    public void SetUserAgent(String userAgent) {
        // setHeader replaces any existing User-Agent rather than adding a second one.
        this.setHeader("User-Agent", userAgent);
    }

    @Override
    public void AddUserPassword(String user, String password) {
        HTTPAuthentification.AddBasicAuthentificationString(user, password, this);
    }

    @Override
    public void AddOAuthToken(String token) {
        HTTPAuthentification.AddOAuthAuthentificationString(token, this);
    }

    @Override
    public void AddUserPasswordDigest(String username, String password, String realm, String nonce, int nc, DigestQOQ qop, String opaque) {
        HTTPAuthentification.AddDigestHeaderWebDAV(username, password, realm, nonce, nc, this, qop, opaque);
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }
}
