/*
 * Orders three depths of server testing, from search features only up to full edit operations.
 */
package com.talbenia.webdavbase;

/** How far a DAV server test goes; each mode includes the ones before it. */
public enum TestConnectionMode {
    CheckResourcePropfindSearchFeatureOnly, CheckAllFeatures, CheckDataEditOperationsAndAllFeatures
}
