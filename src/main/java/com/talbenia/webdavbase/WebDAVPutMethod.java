/*
 * Builds a PUT request whose body is sent with the media type of the given ContentType. It can add
 * an optional If-Match or If-None-Match condition, whose ETag is normalised by quoted.
 */
package com.talbenia.webdavbase;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URI;

public class WebDAVPutMethod extends WebDAVEntityEnclosingRequestBase {
    private final ContentType type;

    public WebDAVPutMethod(String url, ContentType type) {
        super("PUT");
        setURI(URI.create(url));
        this.type = type;
    }

    /** "*" creates only: the PUT fails with 412 if something already exists at the url. */
    public void SetNoneMatchEtag(String eTag) {
        // Any other ETag is quoted, so If-None-Match can also target one specific version.
        if (eTag != null && !eTag.isEmpty()) setHeader("If-None-Match", "*".equals(eTag) ? eTag : quoted(eTag));
    }

    /** Overwrites only the version with this ETag; null means unconditional overwrite. */
    public void SetMatchEtag(String eTag) {
        if (eTag != null && !eTag.isEmpty()) setHeader("If-Match", quoted(eTag));
    }

    public void SetRequest(String content) {
        setEntity(new StringEntity(content, cz.msebera.android.httpclient.entity.ContentType.parse(type.mimeType)));
    }

    /**
     * Expects a non-null ETag, which both setters check before calling. Example: W/"abc" becomes
     * "abc" and is kept because it is already quoted, while abc becomes "abc".
     */
    static String quoted(String eTag) {
        String strong = com.talbenia.helper.ETAGHelper.convertWeakIntoStrongEtag(eTag);
        return strong.startsWith("\"") ? strong : "\"" + strong + "\"";
    }
}
