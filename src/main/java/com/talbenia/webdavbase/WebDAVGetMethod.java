/*
 * Builds a plain GET request for one absolute url.
 */
package com.talbenia.webdavbase;

import java.net.URI;

public class WebDAVGetMethod extends WebDAVBaseRequest {
    public WebDAVGetMethod(String url) {
        super("GET");
        setURI(URI.create(url));
    }
}
