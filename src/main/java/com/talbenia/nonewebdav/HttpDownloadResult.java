/*
 * Carries the body of one HTTP reply, its headers and whether the request failed, as returned by
 * HTTPAccess's header-aware download.
 */
package com.talbenia.nonewebdav;

import java.util.ArrayList;
import java.util.List;

/** Body and response headers of one HTTP request. */
public class HttpDownloadResult<T> {
    private final T result;
    private final List<HttpHeader> header;
    private final boolean hasAnErrorOccured;

    public HttpDownloadResult(T result, List<HttpHeader> header, boolean hasAnErrorOccured) {
        this.result = result;
        // A null header list becomes an empty list, so getHeader never returns null.
        this.header = header != null ? header : new ArrayList<HttpHeader>();
        this.hasAnErrorOccured = hasAnErrorOccured;
    }

    public T getResult() {
        return result;
    }

    public List<HttpHeader> getHeader() {
        return header;
    }

    public boolean getHasAnErrorOccured() {
        return hasAnErrorOccured;
    }
}
