/*
 * Keeps per-contact vCard sync metadata in a SQLite table named VCard. Each row links a device
 * contact or group id to its vCard UID, CardDAV URI and etag, web contact source id, pre-import
 * hash, kind code, vCard version code and a pipe-joined list of event URIs. The helper and
 * database handle are static, so every instance shares one connection. The constructor creates the
 * helper once, and open() must run before any query or write, since the handle stays null until
 * then and close() resets it. All lookups go through GetVCards, which turns cursor rows into
 * DBAppVCardEntry objects.
 */
package com.taltarel.android.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valvolia.database.DBHelper;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;
import com.taltarel.android.complexappupdates.ComplexAppDatabaseUpdate;

import java.util.ArrayList;

public class DBAppAdapterVCard {

    /**
     * Several event URIs share this one text column, joined by ColumnEventUrisSEPARATOR; GetVCards
     * splits on an escaped pipe because String.split takes a regular expression.
     */
    public static final String ColumnEventUris = "EventUris";
    public static final String ColumnEventUrisSEPARATOR = "|";
    /**
     * Written by the helper's onUpgrade and passed by open() to the complex update, so it holds
     * the pre-upgrade schema version.
     */
    public static long oldVersion;
    /**
     * Integer codes stored in ContactKind; GetVCards maps them to DBEntryContactType and reads any
     * other value as Contact.
     */
    public static final int ContactKindContact = 0;
    public static final int ContactKindGroup = 1;
    public static final int ContactKindGroupFromCategorie = 2;
    public static final String ColumnVCardHashBeforeImport = "VCardHashBevoreImport";
    public static final String ColumnContactKind = "ContactKind";
    public static final String ColumnVCardUID = "VCardUID";
    public static final String ColumnDeviceContactId = "DeviceContactId";
    public static final String ColumnvCardVersion = "vCardVersion";
    public static final String ColumnWebContactSourceId = "WebContactSourceId";
    public static final String ColumnCardDavUri = "CardDavUri";
    public static final String ColumnCardDavEtag = "CardDavEtag";

    /**
     * Codes stored in the vCardVersion column; GetVCards reads any value outside 0 to 2 as TwoOne.
     */
    public static final int vCardVersionTwoOne = 0;
    public static final int vCardVersionThreeZero = 1;
    public static final int vCardVersionFourZero = 2;
    public static final String DatabaseTableName = "VCard";
    /**
     * Set by the helper's onUpgrade and cleared by the next open(), so the complex update runs
     * once after an upgrade in this process.
     */
    public static boolean checkForComplexUpdate = false;
    /**
     * Schema version handed to the helper; the helper adds columns to databases older than 3 and
     * older than 6.
     */
    private final int DatabaseVersion = 6;
    private final String ColumnRowId = "_id";
    /**
     * Fresh databases get every column here, with defaults of -1 for the source id, 0 (contact)
     * for the kind and 0 (2.1) for the version; upgraded databases gain the later columns through
     * the helper.
     */
    private final String DatabaseCreationString =
            "create table " + DatabaseTableName + "(" +
                    ColumnRowId + " integer primary key autoincrement, " +
                    ColumnDeviceContactId + " integer not null, " +
                    ColumnCardDavUri + " text, " +
                    ColumnVCardUID + " text, " +
                    ColumnEventUris + " text, " +
                    ColumnVCardHashBeforeImport + " text, " +
                    ColumnWebContactSourceId + " integer default -1, " +
                    ColumnContactKind + " integer default " + ContactKindContact + ", " +
                    ColumnvCardVersion + " integer default " + vCardVersionTwoOne + ", " +
                    ColumnCardDavEtag + " text);";
    /**
     * Static, so the helper and the open database are shared by all adapter instances and survive
     * after any one of them is dropped.
     */
    private static DBHelper dbHelper;
    private static SQLiteDatabase database;

    /**
     * Only the first construction creates the helper; later instances reuse it and their context
     * is not used.
     */
    public DBAppAdapterVCard(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBAppAdapterVCardHelper(context, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
        }
    }

    /**
     * Clearing the handle makes the next open() fetch a new writable database.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        database = null;
    }

    public ArrayList<DBAppVCardEntry> GetAllVCards() {
        return GetVCards(null, null);
    }

    public ArrayList<DBAppVCardEntry> GetAllVCardsForWebContact(DatabaseId webContactId) {
        return GetVCards(ColumnWebContactSourceId + "=?", new String[]{DatabaseId.asString(webContactId)});
    }

    /**
     * Every type other than Contact, including GroupMappedFromCategorie, is searched with code 1,
     * so rows stored with kind 2 are not matched here.
     */
    public DBAppVCardEntry GetVCardForAndroidDBIdKey(long deviceContactId, DBEntryContactType entryType) {
        long entryTypeId = 0;
        if (entryType == DBEntryContactType.Contact) {
            entryTypeId = ContactKindContact;
        } else {
            entryTypeId = ContactKindGroup;
        }
        ArrayList<DBAppVCardEntry> list = GetVCards(ColumnDeviceContactId + "= ? AND " + ColumnContactKind + "= ?", new String[]{(new Long(deviceContactId)).toString(), (new Long(entryTypeId)).toString()});

        DBAppVCardEntry result = null;

        // The first row wins when duplicates exist; the extra rows are only logged.
        if (list.size() > 0)
            result = list.get(0);

        if (list.size() > 1) {
            MyLogger.Log(MessageType.Info, "Found more than one vcard entry with the same android database id.");
        }

        return result;
    }

    /**
     * A null UID skips the query and returns null with a warning; a match also requires the same
     * web contact source id.
     */
    public DBAppVCardEntry GetVCardForUID(String UID, DatabaseId webContactSourceDbId) {
        DBAppVCardEntry result = null;
        if (UID == null) {
            MyLogger.Warn("Tried to find vcard with uid but the UID to search for was null!");
        } else {
            ArrayList<DBAppVCardEntry> list = GetVCards(ColumnVCardUID + "=? AND " + ColumnWebContactSourceId + "=?", new String[]{UID, DatabaseId.asString(webContactSourceDbId)});

            if (list.size() > 0)
                result = list.get(0);

            if (list.size() > 1) {
                MyLogger.Log(MessageType.Warn, "Found more than one vcard entry with the same UID.");
            }
        }
        return result;
    }

    /**
     * Null selection returns all rows, and the query is distinct. No match gives an empty list,
     * and an exception is logged and returns the entries read so far, so callers never get null.
     */
    public ArrayList<DBAppVCardEntry> GetVCards(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<DBAppVCardEntry> result = new ArrayList<DBAppVCardEntry>();
        try {
            cursor = database.query(true, DatabaseTableName, new String[]{
                            ColumnRowId,
                            ColumnDeviceContactId,
                            ColumnCardDavUri,
                            ColumnCardDavEtag,
                            ColumnVCardUID,
                            ColumnWebContactSourceId,
                            ColumnVCardHashBeforeImport,
                            ColumnContactKind,
                            ColumnvCardVersion,
                            ColumnEventUris
                    },
                    selection, selectionArgs, null, null, null, null);
            // Column indexes are looked up once, before the loop, because every row has the same
            // projection.
            if (cursor.moveToNext()) {
                final int idColumn = cursor.getColumnIndex(ColumnRowId);
                final int columnDeviceContactId = cursor.getColumnIndex(ColumnDeviceContactId);
                final int columnCardDavUri = cursor.getColumnIndex(ColumnCardDavUri);
                final int columnCardDavEtag = cursor.getColumnIndex(ColumnCardDavEtag);
                final int columnVCardUID = cursor.getColumnIndex(ColumnVCardUID);
                final int columnVCardHashBeforeImport = cursor.getColumnIndex(ColumnVCardHashBeforeImport);
                final int columnWebContactSourceId = cursor.getColumnIndex(ColumnWebContactSourceId);
                final int columnContactKind = cursor.getColumnIndex(ColumnContactKind);
                final int columnvCardVersion = cursor.getColumnIndex(ColumnvCardVersion);
                final int columnEventUris = cursor.getColumnIndex(ColumnEventUris);
                do {
                    int deviceContactId = cursor.getInt(columnDeviceContactId);
                    int rowId = cursor.getInt(idColumn);
                    String cardDavUri = cursor.getString(columnCardDavUri);
                    String cardDavEtag = cursor.getString(columnCardDavEtag);
                    String uuid = cursor.getString(columnVCardUID);
                    String vCardHashBeforeImport = cursor.getString(columnVCardHashBeforeImport);
                    int webContactSourceIdInt = cursor.getInt(columnWebContactSourceId);
                    int contactKindInt = cursor.getInt(columnContactKind);
                    int vCardVersionInt = cursor.getInt(columnvCardVersion);
                    String eventUris = cursor.getString(columnEventUris);

                    // A kind code outside the three known values keeps the Contact default.
                    DBEntryContactType entryType = DBEntryContactType.Contact;
                    switch (contactKindInt) {
                        case  ContactKindContact:
                            entryType = DBEntryContactType.Contact;
                            break;
                        case ContactKindGroup:
                            entryType = DBEntryContactType.Group;
                            break;
                        case ContactKindGroupFromCategorie:
                            entryType = DBEntryContactType.GroupMappedFromCategorie;
                    }

                    vCardVersionAppDB vCardVersion = vCardVersionAppDB.TwoOne;
                    switch (vCardVersionInt) {
                        case vCardVersionTwoOne:
                            vCardVersion = vCardVersionAppDB.TwoOne;
                            break;
                        case vCardVersionThreeZero:
                            vCardVersion = vCardVersionAppDB.ThreeZero;
                            break;
                        case vCardVersionFourZero:
                            vCardVersion = vCardVersionAppDB.FourZero;
                            break;
                    }

                    DBAppVCardEntry resultEntry = new DBAppVCardEntry(rowId);
                    resultEntry.setCardDavEtag(cardDavEtag);
                    resultEntry.setCardDavUri(cardDavUri);
                    resultEntry.setDeviceContactOrGroupID(deviceContactId);
                    resultEntry.setvCardUid(uuid);
                    // An untouched row holds the default -1, which is wrapped by DatabaseId.of
                    // like any other id.
                    resultEntry.setWebContactSourceDBID(DatabaseId.of(webContactSourceIdInt));
                    resultEntry.setvCardHashBeforeImport(vCardHashBeforeImport);
                    resultEntry.setContactType(entryType);
                    resultEntry.setvCardVersion(vCardVersion);
                    if (eventUris != null) {
                        String[] split = eventUris.split("\\|");
                        for (String uriString : split) {
                            try {
                                if (!StringUtilsNew.IsNullOrEmpty(uriString))
                                    resultEntry.AddEventUri(Uri.parse(uriString));
                            } catch (Exception ex) {
                                MyLogger.Log(ex, "Error during parsing of event uri! Parsed:" + uriString);
                            }
                        }
                    }
                    result.add(resultEntry);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Problem occured accessing the app vcard database!");
        } finally {
            // Runs on success or failure, so the cursor is closed even when mapping throws part
            // way through.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The caller builds the ContentValues with the column constants; SQLiteDatabase.insert returns
     * the new row id, or -1 on failure.
     */
    public long InsertVCard(ContentValues contentValues) {
        return database.insert(DatabaseTableName, null, contentValues);
    }

    /**
     * The database is fetched only when the handle is null. The flag is cleared before the complex
     * update starts, so a second open() never repeats it. Returns this so calls can be chained
     * after the constructor.
     */
    public DBAppAdapterVCard open() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
            if (checkForComplexUpdate) {
                checkForComplexUpdate = false;
                ComplexAppDatabaseUpdate update = new ComplexAppDatabaseUpdate();
                update.CheckForComplexUpdate(oldVersion);
            }
        }
        return this;
    }

    public void RemoveVCard(long rowId) {
        // The long row id is placed straight into the where clause, with no bound arguments.
        database.delete(DatabaseTableName, ColumnRowId + "=" + rowId, null);
    }

    public void UpdateVCardByDbId(ContentValues cv, long rowId) {
        database.update(DatabaseTableName, cv, ColumnRowId + "= ?", new String[]{Long.toString(rowId)});
    }

    /**
     * Updates every row with this UID, whatever its web contact source, whereas GetVCardForUID
     * also filters by source.
     */
    public void UpdateVCardByUID(ContentValues cv, String uid) {
        database.update(DatabaseTableName, cv, ColumnVCardUID + "= ?", new String[]{uid});
    }
}
