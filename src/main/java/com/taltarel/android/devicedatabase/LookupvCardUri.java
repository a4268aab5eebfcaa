/*
 * Carries the result of a device lookup for a vCard: the content URI of the matching raw contact
 * or group, plus the app database entry found by UID and whether that entry's device row was
 * deleted. The URI is fixed at construction through a private setter; the other three values are
 * filled in afterwards by the lookup code.
 */
package com.taltarel.android.devicedatabase;

import android.net.Uri;

import com.taltarel.android.appdatabase.DBAppVCardEntry;

public class LookupvCardUri {
	private Uri dbIdUri;
	private boolean hasBeenFoundbyUIDinAppDb;
	private DBAppVCardEntry matchingAppDBEntryForUID;
	private boolean wasDeletedFromTheSystem;

	public LookupvCardUri(Uri uri)
	{
		this.setDbIdUri(uri);
	}

    /**
     * False when no app database entry is attached, otherwise the attached entry's own web-contact
     * flag.
     */
    public boolean isWebContactElement()
    {
        boolean workerIsWebContact = false;
        if (getMatchingAppDBEntryForUID() != null)
        {
            workerIsWebContact = getMatchingAppDBEntryForUID().isFromWebContact();    
        }
        return workerIsWebContact;
    }

	public Uri getDbIdUri() {
		return dbIdUri;
	}

	private void setDbIdUri(Uri dbIdUri) {
		this.dbIdUri = dbIdUri;
	}
	
	public Uri getUri() {
		return getDbIdUri();
	}
	
	/**
	 * The constructor accepts any Uri, including null, so callers check presence here.
	 */
	public boolean HasUri() {
		boolean workerHasUri = false;
		if (getUri() != null)
		{
			workerHasUri = true;
		}		
		return workerHasUri;
	}

	public boolean hasBeenFoundbyUIDinAppDb() {
		return hasBeenFoundbyUIDinAppDb;
	}

	public void setHasBeenFoundbyUIDinAppDb(boolean hasBeenFoundbyUIDinAppDb) {
		this.hasBeenFoundbyUIDinAppDb = hasBeenFoundbyUIDinAppDb;
	}

	public DBAppVCardEntry getMatchingAppDBEntryForUID() {
		return matchingAppDBEntryForUID;
	}

	public void setMatchingAppDBEntryForUID(
			DBAppVCardEntry matchingAppDBEntryForUID) {
		this.matchingAppDBEntryForUID = matchingAppDBEntryForUID;
	}
	
	public boolean hasAttachedAppDbEntry()
	{
		boolean workerResult = false;
		if (this.getMatchingAppDBEntryForUID() != null)
		{
			workerResult = true;
		}
		return workerResult;
	}

	public boolean isDeletedFromTheSystem() {
		return wasDeletedFromTheSystem;
	}

	public void setWasDeletedFromTheSystem(boolean wasDeletedFromTheSystem) {
		this.wasDeletedFromTheSystem = wasDeletedFromTheSystem;
	}
	

}
