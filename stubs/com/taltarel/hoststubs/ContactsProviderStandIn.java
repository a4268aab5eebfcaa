/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which the Robolectric
 * host lacks. A plain SQLite-backed ContentProvider with only the URIs, columns and behaviour the app
 * uses: raw_contacts, data (+ data/phones, data/emails, data/postals), groups, contacts,
 * raw_contacts/#/display_photo and photo_dimensions. Sync-adapter calls (caller_is_syncadapter=true)
 * leave the dirty flag alone and delete for real; other calls mark rows dirty, and deleting a raw
 * contact or group of an account only flags it deleted. Every raw contact is its own contact.
 */
package com.taltarel.hoststubs;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider
{
	public static final String AUTHORITY = "com.android.contacts";
	private static final String PHONE = "vnd.android.cursor.item/phone_v2", EMAIL = "vnd.android.cursor.item/email_v2",
			POSTAL = "vnd.android.cursor.item/postal-address_v2", NAME = "vnd.android.cursor.item/name",
			PHOTO = "vnd.android.cursor.item/photo", MEMBERSHIP = "vnd.android.cursor.item/group_membership";
	private static final int RAW = 1, RAW_ID = 2, RAW_PHOTO = 3, DATA = 4, DATA_ID = 5, PHONES = 6, EMAILS = 7, POSTALS = 8,
			GROUPS = 9, GROUP_ID = 10, CONTACTS = 11, CONTACT_ID = 12, PHOTO_DIM = 13;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		String[] paths = { "raw_contacts", "raw_contacts/#", "raw_contacts/#/display_photo", "data", "data/#", "data/phones",
				"data/emails", "data/postals", "groups", "groups/#", "contacts", "contacts/#", "photo_dimensions" };
		for (int i = 0; i < paths.length; i++)
			MATCHER.addURI(AUTHORITY, paths[i], i + 1);
	}

	private static String dataColumns()
	{
		StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= 14; i++)
			columns.append("data").append(i).append(" TEXT, ");
		return columns.append("data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT").toString();
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), "contacts_standin.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				String sync = "sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, "
						+ "sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT, account_name TEXT, account_type TEXT, ";
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, " + sync
						+ "display_name TEXT, starred INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, "
						+ "aggregation_mode INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, "
						+ "mimetype TEXT NOT NULL, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, "
						+ "data_version INTEGER DEFAULT 0, " + dataColumns() + ")");
				db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + sync + "title TEXT, notes TEXT, "
						+ "system_id TEXT, group_visible INTEGER DEFAULT 0, group_is_read_only INTEGER DEFAULT 0, "
						+ "should_sync INTEGER DEFAULT 1, auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0)");
				db.execSQL("CREATE VIEW view_data AS SELECT data.*, raw_contacts.contact_id AS contact_id, raw_contacts.account_name AS account_name, "
						+ "raw_contacts.account_type AS account_type, raw_contacts.display_name AS display_name, raw_contacts.starred AS starred, "
						+ "raw_contacts.deleted AS deleted FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id");
				// The contacts view has only these few columns and takes them straight from the
				// raw contact, where the device's provider offers many more, aggregated over all
				// raw contacts of a contact.
				db.execSQL("CREATE VIEW view_contacts AS SELECT contact_id AS _id, display_name, starred, custom_ringtone "
						+ "FROM raw_contacts WHERE deleted = 0 AND contact_id IS NOT NULL");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	private static boolean isSyncAdapter(Uri uri)
	{
		return "true".equalsIgnoreCase(uri.getQueryParameter("caller_is_syncadapter"));
	}

	/** Adds "AND (extra)" to a selection and appends the extra arguments. */
	private static String and(String selection, String extra)
	{
		return selection == null || selection.trim().isEmpty() ? extra : "(" + selection + ") AND (" + extra + ")";
	}

	private static String[] args(String[] selectionArgs, String... extra)
	{
		List<String> all = new ArrayList<String>();
		if (selectionArgs != null)
			for (String a : selectionArgs)
				all.add(a);
		for (String e : extra)
			all.add(e);
		return all.toArray(new String[all.size()]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		String table;
		String[] extraArgs = new String[0];
		int match = MATCHER.match(uri);
		switch (match)
		{
			case RAW_ID:
			case GROUP_ID:
			case DATA_ID:
			case CONTACT_ID:
				table = match == RAW_ID ? "raw_contacts" : match == GROUP_ID ? "groups" : match == DATA_ID ? "view_data" : "view_contacts";
				selection = and(selection, "_id = ?");
				extraArgs = new String[] { uri.getPathSegments().get(1) };
				break;
			case RAW:
			case GROUPS:
				table = match == RAW ? "raw_contacts" : "groups";
				String accountName = uri.getQueryParameter("account_name"), accountType = uri.getQueryParameter("account_type");
				if (accountName != null && !accountName.isEmpty() && accountType != null) // empty = no account filter, as on a device
				{
					selection = and(selection, "account_name = ? AND account_type = ?");
					extraArgs = new String[] { accountName, accountType };
				}
				break;
			case DATA:
				table = "view_data";
				break;
			case PHONES:
			case EMAILS:
			case POSTALS:
				table = "view_data";
				selection = and(selection, "mimetype = ?");
				extraArgs = new String[] { match == PHONES ? PHONE : match == EMAILS ? EMAIL : POSTAL };
				break;
			case CONTACTS:
				table = "view_contacts";
				break;
			case PHOTO_DIM:
				MatrixCursor dimensions = new MatrixCursor(new String[] { "display_max_dim", "thumbnail_max_dim" });
				// Fixed sizes here; the device's provider reports display and thumbnail limits
				// that depend on the device.
				dimensions.addRow(new Object[] { 720, 96 });
				return dimensions;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return db.query(table, projection, selection, args(selectionArgs, extraArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		boolean syncAdapter = isSyncAdapter(uri);
		int match = MATCHER.match(uri);
		if (match == RAW || match == GROUPS)
		{
			if (!v.containsKey("account_name") && uri.getQueryParameter("account_name") != null)
				v.put("account_name", uri.getQueryParameter("account_name"));
			if (!v.containsKey("account_type") && uri.getQueryParameter("account_type") != null)
				v.put("account_type", uri.getQueryParameter("account_type"));
			emptyAccountToNull(v);
			if (!syncAdapter)
				v.put("dirty", 1);
			long id = db.insertOrThrow(match == RAW ? "raw_contacts" : "groups", null, v);
			if (match == RAW)
				db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
			return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
		}
		if (match == DATA)
		{
			if (!v.containsKey("raw_contact_id") || !v.containsKey("mimetype"))
				throw new IllegalArgumentException("raw_contact_id and mimetype are required");
			long id = db.insertOrThrow("data", null, v);
			rawContactChanged(db, v.getAsLong("raw_contact_id"), syncAdapter);
			return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/data"), id);
		}
		throw new IllegalArgumentException("Unsupported URI for insert: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues v = new ContentValues(values);
		boolean syncAdapter = isSyncAdapter(uri);
		int match = MATCHER.match(uri);
		String[] extraArgs = new String[0];
		if (match == RAW_ID || match == GROUP_ID || match == DATA_ID)
		{
			selection = and(selection, "_id = ?");
			extraArgs = new String[] { uri.getPathSegments().get(1) };
		}
		String[] allArgs = args(selectionArgs, extraArgs);
		if (match == RAW || match == RAW_ID || match == GROUPS || match == GROUP_ID)
		{
			String table = match == RAW || match == RAW_ID ? "raw_contacts" : "groups";
			emptyAccountToNull(v);
			if (!syncAdapter)
				v.put("dirty", 1);
			List<Long> ids = ids(db, table, selection, allArgs);
			for (Long id : ids)
			{
				db.update(table, v, "_id = ?", new String[] { id.toString() });
				db.execSQL("UPDATE " + table + " SET version = version + 1 WHERE _id = ?", new Object[] { id });
			}
			return ids.size();
		}
		if (match == DATA || match == DATA_ID)
		{
			List<Long> ids = ids(db, "view_data", selection, allArgs);
			for (Long id : ids)
			{
				db.update("data", v, "_id = ?", new String[] { id.toString() });
				db.execSQL("UPDATE data SET data_version = data_version + 1 WHERE _id = ?", new Object[] { id });
				rawContactChanged(db, rawContactOfData(db, id), syncAdapter);
			}
			return ids.size();
		}
		throw new IllegalArgumentException("Unsupported URI for update: " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		boolean syncAdapter = isSyncAdapter(uri);
		int match = MATCHER.match(uri);
		String[] extraArgs = new String[0];
		if (match == RAW_ID || match == GROUP_ID || match == DATA_ID)
		{
			selection = and(selection, "_id = ?");
			extraArgs = new String[] { uri.getPathSegments().get(1) };
		}
		String[] allArgs = args(selectionArgs, extraArgs);
		if (match == RAW || match == RAW_ID || match == GROUPS || match == GROUP_ID)
		{
			boolean raw = match == RAW || match == RAW_ID;
			String table = raw ? "raw_contacts" : "groups";
			int count = 0;
			for (Long id : ids(db, table, selection, allArgs))
			{
				String[] idArg = new String[] { id.toString() };
				if (syncAdapter || accountTypeOf(db, table, id) == null)
				{
					db.delete(table, "_id = ?", idArg);
					db.delete("data", raw ? "raw_contact_id = ?" : "mimetype = ? AND data1 = ?", raw ? idArg : new String[] { MEMBERSHIP, id.toString() });
					if (raw)
						photoFile(id).delete();
				}
				else
					db.execSQL("UPDATE " + table + " SET deleted = 1, dirty = 1, version = version + 1"
							+ (raw ? ", contact_id = NULL" : "") + " WHERE _id = ?", new Object[] { id });
				count++;
			}
			return count;
		}
		if (match == DATA || match == DATA_ID)
		{
			List<Long> ids = ids(db, "view_data", selection, allArgs);
			for (Long id : ids)
			{
				Long rawId = rawContactOfData(db, id);
				db.delete("data", "_id = ?", new String[] { id.toString() });
				rawContactChanged(db, rawId, syncAdapter);
			}
			return ids.size();
		}
		throw new IllegalArgumentException("Unsupported URI for delete: " + uri);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		}
		finally
		{
			db.endTransaction();
		}
	}

	/** raw_contacts/#/display_photo: "r" reads the stored photo, "w"/"rw" replace it. */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		if (MATCHER.match(uri) != RAW_PHOTO)
			throw new FileNotFoundException("Unsupported URI: " + uri);
		long rawId = Long.parseLong(uri.getPathSegments().get(1));
		File file = photoFile(rawId);
		// A write only gets a file that receives the bytes exactly as the caller writes them, with
		// no scaling or re-encoding, unlike the device's provider, which processes the image into
		// display and thumbnail sizes; the photo data row is only created or bumped here, and its
		// data14 is set to the raw contact id on update but left empty on insert.
		if (mode.contains("w"))
		{
			file.getParentFile().mkdirs();
			file.delete();
			SQLiteDatabase db = helper.getWritableDatabase();
			List<Long> photoRows = ids(db, "data", "raw_contact_id = ? AND mimetype = ?", new String[] { Long.toString(rawId), PHOTO });
			if (photoRows.isEmpty())
				db.execSQL("INSERT INTO data (raw_contact_id, mimetype, data_version) VALUES (?, ?, 1)", new Object[] { rawId, PHOTO });
			else
				db.execSQL("UPDATE data SET data_version = data_version + 1, data14 = ? WHERE _id = ?", new Object[] { rawId, photoRows.get(0) });
			rawContactChanged(db, rawId, isSyncAdapter(uri));
			return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE), 0,
					AssetFileDescriptor.UNKNOWN_LENGTH);
		}
		if (!file.exists())
			throw new FileNotFoundException("No display photo for raw contact " + rawId);
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
	}

	/** Like the device's provider, an empty account name or type means the local (null) account. */
	private static void emptyAccountToNull(ContentValues v)
	{
		for (String key : new String[] { "account_name", "account_type" })
			if (v.containsKey(key) && (v.getAsString(key) == null || v.getAsString(key).isEmpty()))
				v.putNull(key);
	}

	private File photoFile(long rawId)
	{
		return new File(new File(getContext().getFilesDir(), "contacts_standin_photos"), rawId + ".jpg");
	}

	private static List<Long> ids(SQLiteDatabase db, String table, String selection, String[] selectionArgs)
	{
		List<Long> ids = new ArrayList<Long>();
		Cursor c = db.query(table, new String[] { "_id" }, selection, selectionArgs, null, null, null);
		try
		{
			while (c.moveToNext())
				ids.add(c.getLong(0));
		}
		finally
		{
			c.close();
		}
		return ids;
	}

	private static String accountTypeOf(SQLiteDatabase db, String table, long id)
	{
		Cursor c = db.query(table, new String[] { "account_type" }, "_id = ?", new String[] { Long.toString(id) }, null, null, null);
		try
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
		finally
		{
			c.close();
		}
	}

	private static Long rawContactOfData(SQLiteDatabase db, long dataId)
	{
		Cursor c = db.query("data", new String[] { "raw_contact_id" }, "_id = ?", new String[] { Long.toString(dataId) }, null, null, null);
		try
		{
			return c.moveToFirst() ? c.getLong(0) : null;
		}
		finally
		{
			c.close();
		}
	}

	/** After a data change: new display name from the name row, version + 1, dirty unless a sync adapter did it. */
	private static void rawContactChanged(SQLiteDatabase db, Long rawId, boolean syncAdapter)
	{
		if (rawId == null)
			return;
		String name = null;
		Cursor c = db.query("data", new String[] { "data1", "data4", "data2", "data5", "data3", "data6" }, "raw_contact_id = ? AND mimetype = ?",
				new String[] { rawId.toString(), NAME }, null, null, "_id");
		try
		{
			if (c.moveToFirst())
			{
				name = c.getString(0);
				if (name == null || name.trim().isEmpty())
				{
					StringBuilder composed = new StringBuilder();
					for (int i = 1; i < 6; i++)
						if (c.getString(i) != null && !c.getString(i).trim().isEmpty())
							composed.append(composed.length() > 0 ? " " : "").append(c.getString(i).trim());
					name = composed.length() > 0 ? composed.toString() : null;
				}
			}
		}
		finally
		{
			c.close();
		}
		db.execSQL("UPDATE raw_contacts SET display_name = ?, version = version + 1" + (syncAdapter ? "" : ", dirty = 1") + " WHERE _id = ?",
				new Object[] { name, rawId });
	}
}
