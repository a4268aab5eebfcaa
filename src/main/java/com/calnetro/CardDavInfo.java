/*
 * Holds a CardDAV etag and object URL that are fixed at construction, since both setters are
 * private. HasCorrectCardDavInfo is true only when both values are non-null and non-empty.
 */
package com.calnetro;

import com.valretor.StringUtilsNew;

public class CardDavInfo {
    private String cardDAVEtag;
    private String cardDAVUrl;
    
    public CardDavInfo(String etag, String url) {
        this.setCardDAVEtag(etag);   
        this.setCardDAVUrl(url);
    }

    public String getCardDAVEtag() {
        return this.cardDAVEtag;
    }

    private void setCardDAVEtag(String value) {
        this.cardDAVEtag = value;
    }

    public String getCardDAVUrl() {
        return this.cardDAVUrl;
    }

    private void setCardDAVUrl(String value) {
        this.cardDAVUrl = value;
    }
    
    /**
     * A null etag or URL, which ExtractCardDavInfo leaves when a key is missing, makes this false.
     */
    public boolean HasCorrectCardDavInfo() {
        return !StringUtilsNew.IsNullOrEmpty(this.getCardDAVEtag()) && !StringUtilsNew.IsNullOrEmpty(this.getCardDAVUrl());
    }
    
}
