/*
 * Stores CardDAV and other contact-sync account settings in one SQLite table and turns its rows
 * back into DBAppWebContactEntry objects. The helper and the open database handle are static, so
 * every instance shares one connection: the constructor creates the helper once, open() obtains
 * the writable database, and close() releases it for all instances. Callers must call open()
 * before GetAllWebContacts, InsertWebContact, UpdateWebContact or RemoveWebContact. Inserts and
 * updates take ContentValues keyed by the public column constants, while reads map stored integer
 * codes to enums such as ESyncDirection, ESyncMode and EWebContactCardDAVGroupMode.
 */
package com.taltarel.android.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Dalvarel.SymmetricalEncryption;
import com.messageLog.MyLogger;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.ESyncTimerangeFrom;
import com.valvolia.activities.datatypes.ESyncTimerangeTo;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.database.DBHelper;
import com.valvolia.network.LastSyncSucessfull;
import com.draritra.DatabaseId;
import com.taltarel.android.network.CardDAVProviderApp;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keys, code values and defaults are public so callers can build ContentValues that match the
 * schema in DatabaseCreationString.
 */
public class DBAppAdapterWebContact {
	
	public static final String DatabaseTableName = "WebContact";
	
	//if the database schema changes, you must increase this version!
	private final int DatabaseVersion = 12;
	
	/**
	 * Must stay "_id", because DatabaseCreationString and the "_id=?" clauses in RemoveWebContact
	 * and UpdateWebContact use that literal name.
	 */
	private final String ColumnRowId = "_id";
	public static final String ColumCustomWorkWeek = "ColumCustomWorkWeek";
	/**
	 * Taken from the enum's default, so the column default in the schema and the fallback enum
	 * value share one database ID.
	 */
	public static final int ColumCustomWorkWeekDefault = ECustomWorkWeek.getDefault().getDatabaseID();

	public static final String ColumnCustomWorkWeekDayFrom = "ColumnCustomWorkWeekDayFrom";
	public static final int ColumnCustomWorkWeekDayFromDefault = ESyncTimerangeFrom.getDefault().getDatabaseID();
	
	public static final String ColumnCustomWorkWeekDayTo = "ColumnCustomWorkWeekDayTo";
	public static final int ColumnCustomWorkWeekDayToDefault = ESyncTimerangeTo.getDefault().getDatabaseID();
	
	public static final String AttachedAndroidSyncAccountName = "AndroidSyncAccountName";
	public static final String UseOptimizedCardDAVOneWaySync = "UseOptimizedCardDAVOneWaySync";
	public static final String ColumnOptimizedOneWaySyncClientToServer = "OptimizedOneWaySyncClientToServer";
	/**
	 * Read back as 1 for enabled; GetWebContacts treats any stored value other than 1 as 0.
	 */
	public static final int UseOptimizedCardDAVOneWaySyncFalse = 0;
	public static final int UseOptimizedCardDAVOneWaySyncTrue = 1;
	
	/**
	 * Only consulted when two-way, optimized one-way and client-to-server are all off, because
	 * GetWebContacts checks it last.
	 */
	public static final String ColumnSyncArchive = "ColumnSyncArchive";
	public static final int ColumnSyncArchiveTrue = 1;
	public static final int ColumnSyncArchiveFalse = 0;
	
	public static final int ColumnOptimizedOneWaySyncClientToServerTrue = 1;
	public static final int ColumnOptimizedOneWaySyncClientToServerFalse = 0;
	
	public static final String ColumnCardDAVAdressbookCTAG = "ColumnCardDAVAdressbookCTAG";
	
	public static final String ColumnClientCertificateAlias = "ClientCertificateAlias";
	
	/**
	 * GetWebContacts maps only the value 1 to Active; 0 or any other stored number becomes
	 * NotActive.
	 */
	public static final String ColumnWebContactEnabled = "ColumnWebContactEnabled";
	public static final int ColumnWebContactEnabledValue = 1;
	public static final int ColumnWebContactDisabledValue = 0;
	
	/**
	 * Codes 0 to 2 map to the EWebContactCardDAVGroupMode values in GetWebContacts; unknown codes
	 * fall back to Automatic.
	 */
	public static final String ColumnGroupMode = "ColumnGroupMode";
	public static final int ColumnGroupModeAutomatic = 0;
	public static final int ColumnGroupModeCategory = 1;
	public static final int ColumnGroupModeExternalvCard = 2;
	
	public static final String ColumnWebContactUseTwoWaySync = "ColumnWebContactUseTwoWaySync";	
	public static final int ColumnWebContactUseTwoWaySyncEnabledValue = 1;
	public static final int ColumnWebContactUseTwoWaySyncDisabledValue = 0;
	
	/**
	 * Stored in ColumnWebContactDAVProvider and converted with
	 * CardDAVProviderApp.fromDatabaseString when read; new rows default to DAVProviderGeneral.
	 */
	public static final int DAVProviderGeneral = 0;
	public static final int DAVProviderGOOGLE = 1;
	public static final int DAVProviderTine = 2;
	public static final int DAVProviderPosteo = 3;
	public static final String ColumnWebContactDAVProvider = "ColumnWebContactDAVProvider";
	
	
	public static final String ColumnWebContactURI = "ColumnWebContactURI";
	public static final String ColumnWebContactName = "ColumnWebContactName";
	
	public static final String ColumnWebContactUsername = "ColumnWebContactUsername";
	
	public static final String ColumnWebContactPassword = "ColumnWebContactPassword";
	public static final String ColumnCertificateFingerprint = "ColumnCertificateFingerprint";
	
	public static final String ColumnWebContactType = "ColumnWebContactType";
	
	/**
	 * Codes 0 to 4 map to ESyncMode in GetWebContacts; a code outside this range leaves the entry
	 * at ESyncMode.HTTP.
	 */
	public static final int ColumnWebContactTypeCardDAV = 0;
	public static final int ColumnWebContactTypeHTTP = 1;
	public static final int ColumnWebContactTypeFTP = 2;
	public static final int ColumnWebContactTypeLocalFile= 3;
	public static final int ColumnWebContactTypeCloud = 4;
	
	
	public static final String ColumnLastSyncSucessfull = "ColumnLastSyncSucessfull";
	public static final int ColumnLastSyncSucessfullFalse = 0;
	public static final int ColumnLastSyncSucessfullTrue = 1;
	/**
	 * New rows start at -1, and GetWebContacts maps -1 and any unlisted value to
	 * LastSyncSucessfull.Undefined.
	 */
	public static final int ColumnLastSyncSucessfullUndefiend = -1;
	
	public static final String ColumnLastSyncTime = "ColumLastSyncTime";
	/**
	 * A row keeps -1 until a sync time is written, and GetWebContacts sets a date only for values
	 * above 0, so -1 leaves the entry without one.
	 */
	public static final int ColumnLastSyncTimeDefault = -1;
	
	public static final String ColumnAmountOfFailedSyncsSinceLastSucess = "ColumnAmountOfFailedSyncsSinceLastSucess";
	public static final int ColumngFailedSyncCountDefault = 0;

	
	/**
	 * Decides how the password column is read: only 1 sends it through
	 * SymmetricalEncryption.xorMessage in GetWebContacts.
	 */
	public static final String ColumnIsEncrypted = "IsEncrypted";
	public static final int ColumnIsEncryptedTrue = 1;
	public static final int ColumnIsEncryptedFalse = 0;
	
	public static final String ColumnCustomAutoSyncInterval = "CustomAutoSyncInterval";
	/**
	 * New rows default to -1; the stored number is passed to EAutoSyncInterval.fromMilliseconds
	 * unchanged.
	 */
	public static final int ColumnCustomAutoSyncIntervalGlobalInterval = -1;


	/**
	 * Static, so all adapter instances share one helper and one SQLiteDatabase; the constructor
	 * only creates the helper while it is still null.
	 */
	private static DBHelper dbHelper = null;
	private static SQLiteDatabase database = null;
	
	
	/**
	 * The URI column is the only one declared not null, so an insert without ColumnWebContactURI
	 * fails; most integer columns get their defaults from the constants above.
	 */
	private final String DatabaseCreationString = "create table " + DatabaseTableName + "(" 
			+ "_id integer primary key autoincrement, "
			+ ColumnWebContactURI + " text not null, " 			
			+ ColumnWebContactUsername + " text , "
			+ ColumnWebContactPassword + " text , "
			+ ColumnCertificateFingerprint + " text , "
			+ ColumnWebContactType + " integer default 0, "
			+ ColumnWebContactUseTwoWaySync + " integer default " + ColumnWebContactUseTwoWaySyncDisabledValue + ", " 
			+ ColumnWebContactEnabled + " integer default " + ColumnWebContactEnabledValue + ", "
			+ ColumnWebContactDAVProvider + " integer default " + DAVProviderGeneral + ", "
			+ ColumnLastSyncSucessfull + " integer default " + ColumnLastSyncSucessfullUndefiend  + ", "
			+ ColumnLastSyncTime + " integer default " + ColumnLastSyncTimeDefault  + ", "
			+ UseOptimizedCardDAVOneWaySync  + " integer default " + UseOptimizedCardDAVOneWaySyncFalse  + ", "
			+ ColumnIsEncrypted  + " integer default " + ColumnIsEncryptedFalse + ", "
			+ ColumnCustomAutoSyncInterval + " integer default " + ColumnCustomAutoSyncIntervalGlobalInterval + ", "
			+ ColumnAmountOfFailedSyncsSinceLastSucess + " integer default " + ColumngFailedSyncCountDefault + ", "
			+ AttachedAndroidSyncAccountName + " text, "
			+ ColumnCardDAVAdressbookCTAG + " text, "
			+ ColumnClientCertificateAlias + " text, "
			+ ColumnSyncArchive + " integer default " + ColumnSyncArchiveFalse + ", "
			+ ColumnOptimizedOneWaySyncClientToServer + " integer default " + ColumnOptimizedOneWaySyncClientToServerFalse + ", "
			+ ColumCustomWorkWeek + " integer default " + ColumCustomWorkWeekDefault + ", "
			+ ColumnCustomWorkWeekDayFrom + " integer default " + ColumnCustomWorkWeekDayFromDefault + ", "
			+ ColumnCustomWorkWeekDayTo + " integer default " + ColumnCustomWorkWeekDayToDefault + ", "
			+ ColumnGroupMode + " integer default " + ColumnGroupModeAutomatic + ", "
			+ ColumnWebContactName + " text);";
			

	/**
	 * Closes through the shared helper and clears the static handle, so the next open() fetches a
	 * fresh writable database.
	 */
	private void CloseDatabase()
	{
		if ( dbHelper != null ) dbHelper.close();
		database = null;
	}
	
	/**
	 * Only the first construction uses its context and the schema to build the helper; later
	 * instances reuse the existing static helper.
	 */
	public DBAppAdapterWebContact(final Context context) 
	{
		if(dbHelper==null)
		{
			 dbHelper = new DBAppAdapterWebContactHelper(context,DatabaseCreationString,DatabaseTableName,DatabaseVersion);
		}
	}
	

	
	/**
	 * Affects every instance, because the helper and database handle are shared statically.
	 */
	public void close()
	{
		
		CloseDatabase();
	}
	
	/**
	 * Passing null selection and arguments selects every row of the table.
	 */
	public ArrayList<DBAppWebContactEntry> GetAllWebContacts()
	{
		return GetWebContacts(null, null);
	}
	
	/**
	 * Builds one entry per row in a single pass; an exception is logged and the list built so far
	 * is returned, so a failure partway leaves earlier rows in the result and a call before open()
	 * returns an empty list.
	 */
	private ArrayList<DBAppWebContactEntry> GetWebContacts(String selection, String[] selectionsArgs)
	{
		
		Cursor query = null;
		ArrayList<DBAppWebContactEntry> result = new ArrayList<DBAppWebContactEntry>();
		try{
			// The first argument requests distinct rows; selection and selectionsArgs are passed
			// through as the WHERE clause and its bound values.
			query = database.query(true, DatabaseTableName, new String[]{	ColumnRowId, 
																		ColumnWebContactUsername,  
																		ColumnWebContactPassword, 
																		ColumnWebContactType,
																		ColumnWebContactUseTwoWaySync,
																		ColumnWebContactEnabled,
																		ColumnSyncArchive,
																		ColumnOptimizedOneWaySyncClientToServer,
																		ColumnWebContactDAVProvider,
																		ColumnWebContactName, 
																		ColumnWebContactURI, ColumnLastSyncSucessfull, 
																		ColumnLastSyncTime,
																		UseOptimizedCardDAVOneWaySync,
																		AttachedAndroidSyncAccountName, ColumnIsEncrypted, 
																		ColumnCustomAutoSyncInterval,
																		ColumnCardDAVAdressbookCTAG,
																		ColumnAmountOfFailedSyncsSinceLastSucess,
																		ColumnClientCertificateAlias,
																		ColumnGroupMode,
																		ColumnCertificateFingerprint,
																		ColumCustomWorkWeek,
																		ColumnCustomWorkWeekDayFrom,
																		ColumnCustomWorkWeekDayTo
								 },
								 selection, selectionsArgs,
					              null, null, null, null);
			
			// Column indexes are looked up once before the loop instead of once per row.
			int rowId = query.getColumnIndex(ColumnRowId);
			int colWebContactUsername = query.getColumnIndex(ColumnWebContactUsername);
			int colWebContactPassword = query.getColumnIndex(ColumnWebContactPassword);
			int colWebContactType = query.getColumnIndex(ColumnWebContactType);
			int colWebContactEnabled = query.getColumnIndex(ColumnWebContactEnabled);
			int colDAVProvider = query.getColumnIndex(ColumnWebContactDAVProvider);
			
			int colWebContactName = query.getColumnIndex(ColumnWebContactName);
			
			int colWebContactURI = query.getColumnIndex(ColumnWebContactURI);
			int colLastSyncSucessFull = query.getColumnIndex(ColumnLastSyncSucessfull);
			int colLastSyncTime = query.getColumnIndex(ColumnLastSyncTime);
			int colAndroidSyncAccountName = query.getColumnIndex(AttachedAndroidSyncAccountName);
			int colIsEncrypted = query.getColumnIndex(ColumnIsEncrypted);
			int colAutoSyncIntervall = query.getColumnIndex(ColumnCustomAutoSyncInterval);
			int colCardDAVAddressbookCTAG = query.getColumnIndex(ColumnCardDAVAdressbookCTAG);
			int colFailedSyncAttempts = query.getColumnIndex(ColumnAmountOfFailedSyncsSinceLastSucess);
			int colClientCertificateAlias = query.getColumnIndex(ColumnClientCertificateAlias);
			int colGroupMode = query.getColumnIndex(ColumnGroupMode);
			int colServerCertificateFingerprint = query.getColumnIndex(ColumnCertificateFingerprint);
			int colTwoWaySync = query.getColumnIndex(ColumnWebContactUseTwoWaySync);
			int colOptimizedOneWaySyncServerToClient = query.getColumnIndex(UseOptimizedCardDAVOneWaySync);
			int colOneWayClientToServer = query.getColumnIndex(ColumnOptimizedOneWaySyncClientToServer);
			int colSyncArchive = query.getColumnIndex(ColumnSyncArchive);
			int colWorkWeek = query.getColumnIndex(ColumCustomWorkWeek);
			int colWorkWeekFrom = query.getColumnIndex(ColumnCustomWorkWeekDayFrom);
			int colWorkWeekTo = query.getColumnIndex(ColumnCustomWorkWeekDayTo);
			
			
			while (query.moveToNext())
			{
				int id = query.getInt(rowId);
				String username = query.getString(colWebContactUsername);
				String caAlias  = query.getString(colClientCertificateAlias);
				String serverCertificateFingerprint = query.getString(colServerCertificateFingerprint);
				String password = null;
				int isEncrypted = query.getInt(colIsEncrypted);
				int workWeek = query.getInt(colWorkWeek);
				int workWeekFrom = query.getInt(colWorkWeekFrom);
				int workWeekTo = query.getInt(colWorkWeekTo);
				
				// Only rows marked with 1 are passed through SymmetricalEncryption.xorMessage; any
				// other value returns the stored text as it is.
				if(isEncrypted==ColumnIsEncryptedTrue)
				{
					//receive the encrypted.... and decrypt it
					String cryptedPassword = query.getString(colWebContactPassword);
					
					password = SymmetricalEncryption.xorMessage(cryptedPassword, "");//TODO really ugly! find some other solution
					
				}
				else
				{
					password = query.getString(colWebContactPassword);				
				}
				
				String uri = query.getString(colWebContactURI);
				int type = query.getInt(colWebContactType);
				int davProider = query.getInt(colDAVProvider);
				String name = query.getString(colWebContactName);
				int enabled = query.getInt(colWebContactEnabled);
				long lastSyncTime = query.getLong(colLastSyncTime);
				long failedSyncCount = query.getLong(colFailedSyncAttempts);
				
				int lastSyncStatus = query.getInt(colLastSyncSucessFull);
				String androidSyncAccountName = query.getString(colAndroidSyncAccountName);
				String cardDAVAddressbookCTAG = query.getString(colCardDAVAddressbookCTAG);
				
				int groupMode = query.getInt(colGroupMode);
				
				// Each flag below is narrowed to 0 or 1, so a stored value such as 2 counts as
				// off.
				int optimizedOneWaySyncServerToClient = query.getInt(colOptimizedOneWaySyncServerToClient);
				if(optimizedOneWaySyncServerToClient == 1)
				{
					optimizedOneWaySyncServerToClient = 1;
				}
				else
				{
					optimizedOneWaySyncServerToClient = 0;
				}
				
				int twoWaySync = query.getInt(colTwoWaySync);
				if(twoWaySync == 1)
				{
					twoWaySync = 1;
				}
				else
				{
					twoWaySync = 0;
				}
				
				int oneWaySyncClientToServer = query.getInt(colOneWayClientToServer);
				if(oneWaySyncClientToServer == 1)
				{
					oneWaySyncClientToServer = 1;
				}
				else
				{
					oneWaySyncClientToServer = 0;
				}
				
				int syncArchive = query.getInt(colSyncArchive);
				if(syncArchive == 1)
				{
					syncArchive = 1;
				}
				else
				{
					syncArchive = 0;
				}
				
				
				//decide what kind of synchronization we want...
				ESyncDirection androidSyncMode = ESyncDirection.OneWayServerToClient;						
				// The flags are checked in a fixed priority: two-way, optimized server-to-client,
				// client-to-server, archive, then plain server-to-client; for example two-way 1
				// and archive 1 give TwoWay.
				if(twoWaySync == 1)			
				{
					androidSyncMode = ESyncDirection.TwoWay;
				}
				else if (optimizedOneWaySyncServerToClient == 1)
				{
					androidSyncMode = ESyncDirection.OneWayServerToClientOptimized;
				}
				else if(oneWaySyncClientToServer == 1)
				{
					androidSyncMode = ESyncDirection.OneWayClientToServer;
				}
				else if (syncArchive == 1)
				{
					androidSyncMode = ESyncDirection.Archive;
				}
				else
				{
					androidSyncMode = ESyncDirection.OneWayServerToClient;
				}
				
				
				// Read as a long and interpreted as milliseconds by
				// EAutoSyncInterval.fromMilliseconds.
				long storedSyncIntervall = query.getLong(colAutoSyncIntervall);
				
				EAutoSyncInterval customIntervall = EAutoSyncInterval.fromMilliseconds(storedSyncIntervall);

				DatabaseId databaseId = DatabaseId.of(id);
				DBAppWebContactEntry entry = new DBAppWebContactEntry(databaseId);
				
				// Each stored ID is resolved through the enum's default instance, and the three
				// results are combined into one ConfigWorkWeek.
				ECustomWorkWeek pWorkWeek = ECustomWorkWeek.getDefault().fromDatabaseID(workWeek);
				ESyncTimerangeFrom from = ESyncTimerangeFrom.getDefault().fromDatabaseID(workWeekFrom);
				ESyncTimerangeTo to = ESyncTimerangeTo.getDefault().fromDatabaseID(workWeekTo);
				entry.setWorkWeekConfig(new ConfigWorkWeek(pWorkWeek, from, to));
				entry.setUsername(username);
				
				entry.setName(name);
				
				entry.setPassword(password);
				entry.setURL(uri);
				
				entry.setSyncDirection(androidSyncMode);
				
				entry.setActive(enabled == ColumnWebContactEnabledValue ? EComplexConfigActive.Active : EComplexConfigActive.NotActive);
								
				entry.setAndroidSyncAccountName(androidSyncAccountName);
								
				entry.setCustomSyncIntervall(customIntervall);
				
				entry.setCardDAVAdressookCTAG(cardDAVAddressbookCTAG);
				entry.setFailedSyncCountSinceLastSuccess(failedSyncCount);
				entry.setClientCeritificateAlias(caAlias);
				entry.setServerCertificateFingerprint(serverCertificateFingerprint);

				// Skips the default -1 and 0, so only a positive millisecond value such as
				// 1700000000000 becomes a Date.
				if(lastSyncTime>0)
				{
					entry.setLastSyncDateTime(new Date(lastSyncTime));
				}
				

				LastSyncSucessfull syncSucessFull = LastSyncSucessfull.Undefined;
				// Maps 0 to No and 1 to Yes; -1 and any other value become Undefined.
				switch(lastSyncStatus)
				{
				case ColumnLastSyncSucessfullFalse:
					syncSucessFull = LastSyncSucessfull.No; break;
				case ColumnLastSyncSucessfullTrue:
					syncSucessFull = LastSyncSucessfull.Yes; break;
				case ColumnLastSyncSucessfullUndefiend:
				default:
					syncSucessFull  = LastSyncSucessfull.Undefined; break;
				}
				entry.setLastSyncSucessFull(syncSucessFull);
				
				entry.setCardDAVProvider(CardDAVProviderApp.fromDatabaseString(davProider));
				
				//switch on type id
				ESyncMode webContactType = ESyncMode.HTTP;
				// There is no default branch, so an unknown type code keeps the initial HTTP
				// value.
				switch(type)
				{
				case ColumnWebContactTypeCardDAV:
					webContactType = ESyncMode.CardDAV; break;
				case ColumnWebContactTypeHTTP:
					webContactType = ESyncMode.HTTP; break;
				case ColumnWebContactTypeFTP:
					webContactType = ESyncMode.FTP; break;
				case ColumnWebContactTypeLocalFile:
					webContactType = ESyncMode.File; break;
				case ColumnWebContactTypeCloud:
					webContactType = ESyncMode.Cloud; break;
				}
				entry.setConnectionType(webContactType);
				
				//set the group mode
				EWebContactCardDAVGroupMode webContactMode = EWebContactCardDAVGroupMode.Automatic;
				switch(groupMode)
				{
				case ColumnGroupModeAutomatic:
					webContactMode = EWebContactCardDAVGroupMode.Automatic; break;
				case ColumnGroupModeCategory:
					webContactMode = EWebContactCardDAVGroupMode.GroupCategoryInContact; break;
				case ColumnGroupModeExternalvCard:
					webContactMode = EWebContactCardDAVGroupMode.GroupExternal; break;
				default:
					webContactMode = EWebContactCardDAVGroupMode.Automatic; break;
				}
				entry.setGroupMode(webContactMode);
				
				result.add(entry);
			}
			// The finally block still runs after this return, so the cursor is closed on success
			// as well as on failure.
			return result;
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex,"Problem occured accessing the app webcontact database!");
			return result;
		}
		finally{
			// Guards against a cursor that was never created because database.query threw.
			if(query != null && !query.isClosed()) query.close();
		}
	}


	/**
	 * Requires open() first, since the static database is used directly; the caller chooses the
	 * columns through the ContentValues keys.
	 */
	public DatabaseId InsertWebContact(ContentValues values) 
	{
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails, and that
		// value is wrapped unchanged.
		long database_webcontactId = database.insert(DatabaseTableName, null, values);
		
		return DatabaseId.of(database_webcontactId);
	}


	/**
	 * Returns this so a call can be chained after the constructor; if another instance has already
	 * opened the shared database, it is reused.
	 */
	public DBAppAdapterWebContact open() 
	{
		if(database==null)
		{
			database = dbHelper.getWritableDatabase();
		}
		return this;
	}


	/**
	 * Deletes by the bound row ID; an ID with no matching row deletes nothing, and the count
	 * returned by delete is ignored.
	 */
	public void RemoveWebContact(DatabaseId database_webcontactId) 
	{
		database.delete(DatabaseTableName, "_id=?", new String[]{DatabaseId.asString(database_webcontactId)});
	}


	/**
	 * Only the columns present in values are changed for the row with this ID; the affected-row
	 * count is not returned.
	 */
	public void UpdateWebContact(ContentValues values, DatabaseId database_webcontactId) 
	{
		database.update(DatabaseTableName, values, "_id=?", new String[]{DatabaseId.asString(database_webcontactId)});
	}
}
