/*
 * Carries a vCard resource's url and ETag and, when it was fetched with address data, its lines
 * including the ETag and uri lines CardDAVBase inserts.
 */
package com.talbenia.carddav;

import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.List;

/** One vCard resource: url, ETag and, when downloaded, the lines of the vCard. */
public class CardDAVObjectBase extends WebDAVObjectBase {
    private final List<String> content;

    public CardDAVObjectBase(String uri, String etag, List<String> content) {
        super(uri, etag);
        this.content = content;
    }

    public boolean get_hasCardDAVObjectContent() {
        return content != null && !content.isEmpty();
    }

    public List<String> get_VCardObjectMainContent() {
        // Returns an empty list instead of null for cards fetched without content.
        return content != null ? content : new ArrayList<String>();
    }

    public boolean IsValidWebDAVObject() {
        // A card is valid when it has a non-empty url and ETag; content is not required.
        return get_uri() != null && !get_uri().isEmpty() && get_etag() != null && !get_etag().isEmpty();
    }
}
