/*
 * Lets a request have its User-Agent header set from outside.
 */
package com.talbenia.webdavbase;

/** A request whose User-Agent header can be set. */
public interface IUserAgentConfiguration {
    void SetUserAgent(String userAgent);
}
