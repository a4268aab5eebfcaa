/*
 * Builds a REPORT request with Depth 1 and an XML body, optionally asking the server for a minimal
 * reply.
 */
package com.talbenia.webdavbase;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URI;

public class WebDAVReportMethod extends WebDAVEntityEnclosingRequestBase {
    /** With supportsExtendedRemoveElements the server is asked to leave out 404 property stats. */
    public WebDAVReportMethod(String url, boolean supportsExtendedRemoveElements) {
        super("REPORT");
        setURI(URI.create(url));
        setHeader("Depth", "1");
        if (supportsExtendedRemoveElements) {
            // Both the Prefer and the Brief header are sent, so a server that honours either one
            // can shorten the reply.
            setHeader("Prefer", "return-minimal");
            setHeader("Brief", "t");
        }
    }

    public void SetRequest(String xml) {
        setEntity(new StringEntity(xml, cz.msebera.android.httpclient.entity.ContentType.parse(ContentType.Xml.mimeType)));
    }
}
