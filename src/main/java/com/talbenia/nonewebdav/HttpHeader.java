/*
 * Holds one immutable header name and value pair, used both for extra request headers and for
 * headers read from a reply.
 */
package com.talbenia.nonewebdav;

/** One HTTP header, sent with a request or received with a response. */
public class HttpHeader {
    private final String key;
    private final String value;

    public HttpHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
