/*
 * Maps the qop directive of a Digest challenge to the variant the client answers with; token is
 * the value written back into the Authorization header, and None carries no token.
 */
package com.talbenia.auth;

/** Quality of protection offered by a Digest challenge (RFC 2617). */
public enum DigestQOQ {
    None(null), Auth("auth"), AuthInt("auth-int");

    final String token;

    DigestQOQ(String token) {
        this.token = token;
    }

    /** Picks from a challenge's qop list: auth first, then auth-int, else none. */
    public static DigestQOQ fromChallenge(String qopList) {
        if (qopList == null) return None;
        boolean authInt = false;
        // For example "auth-int, auth" yields Auth because auth returns as soon as it is seen,
        // "auth-int" alone yields AuthInt, and unknown tokens are ignored.
        for (String part : qopList.split(",")) {
            if (part.trim().equalsIgnoreCase("auth")) return Auth;
            authInt |= part.trim().equalsIgnoreCase("auth-int");
        }
        return authInt ? AuthInt : None;
    }
}
