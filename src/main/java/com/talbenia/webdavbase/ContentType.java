/*
 * Maps each body kind to the media type string that request classes parse into an HttpClient
 * content type.
 */
package com.talbenia.webdavbase;

/** Media types of request bodies. */
public enum ContentType {
    VCard("text/vcard; charset=utf-8"), Xml("application/xml; charset=utf-8");

    final String mimeType;

    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }
}
