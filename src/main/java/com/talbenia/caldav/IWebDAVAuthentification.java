/*
 * Lets a request receive Basic, OAuth bearer or Digest credentials; the Digest variant takes the
 * challenge's realm, nonce, opaque and qop together with the nonce count.
 */
package com.talbenia.caldav;

import com.talbenia.auth.DigestQOQ;

/** A WebDAV request that can carry credentials. */
public interface IWebDAVAuthentification {
    void AddUserPassword(String user, String password);

    void AddOAuthToken(String token);

    void AddUserPasswordDigest(String username, String password, String realm, String nonce, int nc, DigestQOQ qop, String opaque);
}
