/*
 * Holds the Location and ETag header values from the reply to a PUT that created a resource,
 * stored exactly as given.
 */
package com.talbenia.webdavbase;

/** Location and ETag headers of the reply to a PUT that created a resource. */
public class PutNewResult {
    private final String newLocation;
    private final String etag;

    public PutNewResult(String newLocation, String etag) {
        this.newLocation = newLocation;
        this.etag = etag;
    }

    public String getNewLocation() {
        return newLocation;
    }

    public String getEtag() {
        return etag;
    }
}
