/*
 * Collects server capabilities and the authentication scheme to use. readAllowHeader decides
 * whether REPORT is offered. readChallenges picks a scheme from the WWW-Authenticate challenges
 * and stores the Digest parameters. Digest requests then take realm, nonce, opaque and qop from
 * here and draw increasing nc values from GetNonceCount, which restart whenever a new Digest
 * challenge arrives.
 */
package com.talbenia.webdavbase;

import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the server offers (OPTIONS Allow/DAV) and how it asks for credentials (WWW-Authenticate). */
public class WebDAVServerFeatures {
    /**
     * Matches key=value pairs whose value is either quoted or a bare token. Example: realm="x y"
     * puts x y in group 2, and stale=true puts true in group 3. The scheme word itself has no '='
     * and is never matched.
     */
    private static final Pattern PARAM = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s,]+))");
    /**
     * Assumed true until an Allow header says otherwise.
     */
    private boolean supportsReport = true;
    private HTTPAuthentification authentificationType;
    private String digestRealm;
    private String currentNonce;
    private String digestOpaque;
    private DigestQOQ digestQOP = DigestQOQ.None;
    private int nonceCount;

    WebDAVServerFeatures(HTTPAuthentification presetType) {
        authentificationType = presetType;
    }

    /** Reads the Allow header of an OPTIONS reply; without one REPORT is assumed to work. */
    public void readAllowHeader(String allow) {
        // A null header leaves the current value. The text is uppercased first, so a lowercase
        // report also counts.
        if (allow != null) supportsReport = allow.toUpperCase().contains("REPORT");
    }

    /** Takes the strongest scheme of the challenges (Digest, then Basic, then Bearer). */
    void readChallenges(String[] challenges) {
        HTTPAuthentification found = null;
        for (String challenge : challenges) {
            // Only the first word of each challenge is compared, without regard to case.
            String scheme = challenge.trim().split("\\s+")[0];
            if (scheme.equalsIgnoreCase("Digest")) {
                found = HTTPAuthentification.Digest;
                // Realm and opaque are cleared for each Digest challenge. Nonce and qop keep their
                // earlier values when the new challenge omits them.
                digestRealm = digestOpaque = null;
                Matcher m = PARAM.matcher(challenge);
                while (m.find()) {
                    String value = m.group(2) != null ? m.group(2) : m.group(3);
                    if (m.group(1).equalsIgnoreCase("realm")) digestRealm = value;
                    else if (m.group(1).equalsIgnoreCase("nonce")) currentNonce = value;
                    else if (m.group(1).equalsIgnoreCase("opaque")) digestOpaque = value;
                    else if (m.group(1).equalsIgnoreCase("qop")) digestQOP = DigestQOQ.fromChallenge(value);
                }
                // A new Digest challenge restarts the nc sequence, so the next GetNonceCount
                // returns 1.
                nonceCount = 0;
            } else if (scheme.equalsIgnoreCase("Basic") && found != HTTPAuthentification.Digest) {
                found = HTTPAuthentification.Basic;
            } else if (scheme.equalsIgnoreCase("Bearer") && found == null) {
                found = HTTPAuthentification.OAuth;
            }
        }
        // When no known scheme is found, the preset or previous type stays.
        if (found != null) authentificationType = found;
    }

    public boolean get_supportsReport() {
        return supportsReport;
    }

    public boolean get_hasDigestRealm() {
        return digestRealm != null;
    }

    public HTTPAuthentification get_authentificationType() {
        return authentificationType;
    }

    public String get_digestRealm() {
        return digestRealm;
    }

    public String get_currentNonce() {
        return currentNonce;
    }

    /** The nc value of the next request with the current nonce (1, 2, ...). */
    public synchronized int GetNonceCount() {
        // A synchronized pre-increment, so concurrent callers never get the same nc value; the
        // first call after a challenge returns 1.
        return ++nonceCount;
    }

    public DigestQOQ getDigestQOP() {
        return digestQOP;
    }

    public String get_digestOpaque() {
        return digestOpaque;
    }
}
