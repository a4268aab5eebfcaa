/*
 * Builds a PROPFIND request with a numeric Depth header and an XML body.
 */
package com.talbenia.webdavbase;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URI;

public class WebDAVPropfindMethod extends WebDAVEntityEnclosingRequestBase {
    public WebDAVPropfindMethod(String url, int depth) {
        super("PROPFIND");
        setURI(URI.create(url));
        // Depth is written as a number, for example 0 for the resource itself or 1 for it and its
        // direct members, so infinity cannot be expressed.
        setHeader("Depth", String.valueOf(depth));
    }

    public void SetRequest(String xml) {
        setEntity(new StringEntity(xml, cz.msebera.android.httpclient.entity.ContentType.parse(ContentType.Xml.mimeType)));
    }
}
