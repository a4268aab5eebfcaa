/*
 * Builds an OPTIONS request for one absolute url.
 */
package com.talbenia.webdavbase;

import java.net.URI;

public class WebDAVOptionsMethod extends WebDAVBaseRequest {
    public WebDAVOptionsMethod(String url) {
        super("OPTIONS");
        setURI(URI.create(url));
    }
}
