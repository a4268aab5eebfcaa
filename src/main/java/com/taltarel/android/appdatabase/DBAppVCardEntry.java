/*
 * Holds, as a serializable value, the app database record that links one imported vCard to the
 * device contact or group created from it. It stores the app row ID, device ID, CardDAV URI and
 * ETag, vCard UID, the hash and version at import, the source web contact ID and the URIs of
 * events created for it. The CardDAV state can be read as one CardDavInfo, and the source ID
 * decides whether the record belongs to a web contact.
 */
package com.taltarel.android.appdatabase;

import android.net.Uri;

import com.proguard.DoNotObfuscate;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.helper.UriHelper;
import com.calnetro.CardDavInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DBAppVCardEntry implements Serializable, DoNotObfuscate {

    private static final long serialVersionUID = -3378738714598096244L;

    /**
     * Stays DBNotDefined (-1) until a row ID is set; resetAppDbIDToDefault returns it to that
     * value.
     */
    private long appDBID = DBFixedValues.DBNotDefined;
    private long deviceContactGroupID = -1;
    private String cardDavUri;
    private String cardDavEtag;
    private DBEntryContactType contactType;
    private String vcardUid;
    private String vCardHashBeforeImport;
    private DatabaseId webContactSourceDBID = DatabaseId.undefined();
    /**
     * Event URIs are kept as strings and converted back to Uri objects on each read.
     */
    private ArrayList<String> eventUris = new ArrayList<>();

    private vCardVersionAppDB vCardVersion; // the version how it was imported to the device

    public DBAppVCardEntry(long appDbId)
    {
        setAppDbID(appDbId);
    }

    /**
     * Strings that come back null or empty from the Uri conversion are not added, so the list only
     * holds non-empty entries.
     */
    public void AddEventUri(Uri uri)
    {
        String s = UriHelper.StringFromUri(uri);
        if( StringUtilsNew.IsNullOrEmpty(s) == false) {
            eventUris.add(s);
        }
    }

    public void clearEventUris()
    {
        eventUris.clear();
    }

    public long getAppDbID() {
        return appDBID;
    }

    public String getCardDavEtag() {
        return cardDavEtag;
    }

    public CardDavInfo GetCardDavInfo()
    {
        return new CardDavInfo(cardDavEtag, cardDavUri);
    }

    public String getCardDavUri() {
        return cardDavUri;
    }

    public DBEntryContactType getContactType() {
        return contactType;
    }

    public long getDeviceContactOrGroupID() {
        return deviceContactGroupID;
    }

    /**
     * Builds a new array on every call, converting each stored string back in list order; an empty
     * list yields an empty array.
     */
    public Uri[] getEventUris()
    {
        int count = eventUris.size();

        Uri[] list = new Uri[count];
        for(int i = 0; i < count; i++)
        {
            list[i] = UriHelper.UriFromString(eventUris.get(i));
        }

        return list;
    }

    /**
     * Counts as a CardDAV card only when both URI and ETag are non-empty; an entry with a URI but
     * no ETag returns false.
     */
    public boolean GetIsCardDAVVCard(){
        return !StringUtilsNew.IsNullOrEmpty(getCardDavUri()) && !StringUtilsNew.IsNullOrEmpty(getCardDavEtag());
    }

    public String getvCardHashBeforeImport() {
        return vCardHashBeforeImport;
    }

    public String getvCardUid() {
        return vcardUid;
    }

    public vCardVersionAppDB getvCardVersion() {
        return vCardVersion;
    }

    public DatabaseId getWebContactSourceDBID() { return webContactSourceDBID; }

    public boolean isFromWebContact() {
        return DatabaseId.isDefined(getWebContactSourceDBID());
    }

    public void resetAppDbIDToDefault() { setAppDbID(DBFixedValues.DBNotDefined);}

    /**
     * Package-private, so apart from the constructor only classes of this package set the row ID.
     */
    void setAppDbID(long appDbID) {
        this.appDBID = appDbID;
    }

    public void setCardDavEtag(String cardDavEtag) {
        this.cardDavEtag = cardDavEtag;
    }

    public void setCardDavUri(String cardDavUri) {
        this.cardDavUri = cardDavUri;
    }

    public void setContactType(DBEntryContactType contactType) {
        this.contactType = contactType;
    }

    public void setDeviceContactOrGroupID(long deviceContactGroupID) {
        this.deviceContactGroupID = deviceContactGroupID;
    }

    public void setvCardHashBeforeImport(String vCardHashBeforeImport) {
        this.vCardHashBeforeImport = vCardHashBeforeImport;
    }

    public void setvCardUid(String vcardUid) {
        this.vcardUid = vcardUid;
    }

    public void setvCardVersion(vCardVersionAppDB version) {
        this.vCardVersion = version;
    }

    public void setWebContactSourceDBID(DatabaseId webContactSourceDBID) { this.webContactSourceDBID = DatabaseId.undefinedIfNull(webContactSourceDBID); }

}
