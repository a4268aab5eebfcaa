/*
 * Works like WebDAVBaseRequest but is built on the client's entity-enclosing base, so the request
 * can carry a body. It returns an arbitrary method name from getMethod and sets a default user
 * agent at construction. Basic, OAuth and Digest credentials are delegated to HTTPAuthentification
 * with the request itself as the target.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;

import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.IWebDAVAuthentification;

public class WebDAVEntityEnclosingRequestBase extends HttpEntityEnclosingRequestBase implements IWebDAVAuthentification, IUserAgentConfiguration {


    private String METHOD_NAME;

    /**
     * The name is stored before SetBasicHeaders runs. The default user agent set there is
     * overwritten when MethodGenerator applies the configured one.
     */
    public WebDAVEntityEnclosingRequestBase(String methodName) {
        this.METHOD_NAME = methodName;
        SetBasicHeaders();
    }

    private void SetBasicHeaders() {
        // Default user agent is a generic mobile browser one.
        this.SetUserAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Version/5.1 Mobile/9A334 Safari/7534.48.3");
    }

    @Override
    public void SetUserAgent(String userAgent) {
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
