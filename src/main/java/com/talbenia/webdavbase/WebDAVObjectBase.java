/*
 * Pairs a server resource's absolute url with its ETag; both are fixed at construction.
 */
package com.talbenia.webdavbase;

/** A resource on the server: its absolute url and its ETag. */
public class WebDAVObjectBase {
    private final String uri;
    private final String etag;

    public WebDAVObjectBase(String uri, String etag) {
        this.uri = uri;
        this.etag = etag;
    }

    public String get_uri() {
        return uri;
    }

    public String get_etag() {
        return etag;
    }
}
