/*
 * Sets the Authorization header of an outgoing HttpClient request for Basic, Bearer or Digest
 * credentials. Basic and Bearer write the credentials directly. The Digest method computes the RFC
 * 2617 response from the request's own method, path, query and, for auth-int, body, so it has to
 * run after those are final. Any failure while computing a digest is logged and leaves the header
 * unset.
 */
package com.talbenia.auth;

import android.util.Base64;

import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

/** Authentication schemes a server can ask for, and the Authorization headers for them. */
public enum HTTPAuthentification {
    Basic, Digest, OAuth;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void AddBasicAuthentificationString(String user, String password, HttpRequestBase request) {
        // A null user or password is sent as empty, e.g. user "a" with a null password encodes
        // "a:"; NO_WRAP keeps the Base64 on one line as a header value needs.
        String pair = (user == null ? "" : user) + ":" + (password == null ? "" : password);
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(pair.getBytes(UTF8), Base64.NO_WRAP));
    }

    public static void AddOAuthAuthentificationString(String token, HttpRequestBase request) {
        request.setHeader("Authorization", "Bearer " + token);
    }

    /** Digest response computed by the client (RFC 2617, MD5) for the request's method and uri. */
    public static void AddDigestHeaderWebDAV(String user, String password, String realm, String nonce, int nc, HttpRequestBase request, DigestQOQ qop, String opaque) {
        try {
            // The digest uri has to match the request target: an empty path becomes "/" and the
            // raw query is appended, giving e.g. /dav/?x=1.
            String uri = request.getURI().getRawPath();
            if (uri == null || uri.isEmpty()) uri = "/";
            if (request.getURI().getRawQuery() != null) uri += "?" + request.getURI().getRawQuery();
            String ha1 = md5(user + ":" + realm + ":" + password);
            String a2 = request.getMethod() + ":" + uri;
            // With auth-int the body's MD5 is appended to A2; a request without an entity hashes
            // as zero bytes.
            if (qop == DigestQOQ.AuthInt) {
                byte[] body = new byte[0];
                if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null)
                    body = EntityUtils.toByteArray(((HttpEntityEnclosingRequest) request).getEntity());
                a2 += ":" + md5(body);
            }
            // nc is written as eight lowercase hex digits, e.g. 1 becomes 00000001; the server
            // uses it to detect replays, so callers raise it for each request that reuses a nonce.
            String ncValue = String.format("%08x", nc);
            // A fresh 64-bit random client nonce per header; toString(16) drops leading zeros, so
            // it can be shorter than 16 digits.
            String cnonce = new BigInteger(64, new SecureRandom()).toString(16);
            boolean withQop = qop != null && qop != DigestQOQ.None;
            // Without qop this is MD5(HA1:nonce:MD5(A2)); with qop, nc, cnonce and the qop token
            // are inserted between the nonce and MD5(A2).
            String response = md5(ha1 + ":" + nonce + ":" + (withQop ? ncValue + ":" + cnonce + ":" + qop.token + ":" : "") + md5(a2));
            StringBuilder header = new StringBuilder("Digest username=\"").append(user).append("\", realm=\"").append(realm)
                    .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri).append("\", algorithm=MD5, response=\"").append(response).append('"');
            if (withQop) header.append(", qop=").append(qop.token).append(", nc=").append(ncValue).append(", cnonce=\"").append(cnonce).append('"');
            if (opaque != null) header.append(", opaque=\"").append(opaque).append('"');
            request.setHeader("Authorization", header.toString());
        } catch (Exception e) {
            com.messageLog.MyLogger.Log(e, "Could not compute the digest authentication header.");
        }
    }

    private static String md5(String text) throws Exception {
        return md5(text.getBytes(UTF8));
    }

    private static String md5(byte[] data) throws Exception {
        // %032x zero-pads the positive BigInteger, so a digest whose first bytes are zero still
        // gives all 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
