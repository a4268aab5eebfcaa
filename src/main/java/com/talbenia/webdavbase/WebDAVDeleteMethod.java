/*
 * Builds a DELETE request for one url, optionally conditioned on an ETag that
 * WebDAVPutMethod.quoted normalises and quotes.
 */
package com.talbenia.webdavbase;

import java.net.URI;

public class WebDAVDeleteMethod extends WebDAVBaseRequest {
    public WebDAVDeleteMethod(String url) {
        super("DELETE");
        setURI(URI.create(url));
    }

    /** Deletes only the version with this ETag; without one the delete is unconditional. */
    public void SetMatchEtag(String eTag) {
        if (eTag != null && !eTag.isEmpty()) setHeader("If-Match", WebDAVPutMethod.quoted(eTag));
    }
}
