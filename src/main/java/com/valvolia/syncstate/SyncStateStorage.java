/*
 * Keeps a history of sync operations per data source in its own SQLite table. Each sync first
 * stores a row through addSyncStateDownload, addSyncStateUpload or addSyncState, giving time,
 * direction, success and failed steps. attachSyncStatisticsToLastSync later puts the
 * Java-serialised statistics on the newest row of that direction. Every database access takes the
 * static LOCK, opens a fresh DBHelper and closes it in finally, and every insert trims the source
 * to its newest MAX_STATES_PER_DATA_SOURCE rows.
 */
package com.valvolia.syncstate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draritra.DatabaseId;
import com.messageLog.MyLogger;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.database.DBHelper;
import com.valvolia.statistics.BaseSyncStatistics;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * History of the sync operations of each data source (own SQLite database): time, direction,
 * success, failure description and the statistics of the sync. The newest 100 per source are kept.
 */
public class SyncStateStorage {
	public static final int MAX_STATES_PER_DATA_SOURCE = 100;
	private static final String TABLE = "SyncStateStorage";
	/**
	 * _id comes from AUTOINCREMENT and only grows, so ordering by _id descending puts the newest
	 * first. direction holds the enum name, and statistics is a nullable serialised blob.
	 */
	private static final String CREATE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "configId INTEGER NOT NULL, syncDate INTEGER NOT NULL, direction TEXT NOT NULL, successful INTEGER NOT NULL, "
			+ "errorDescription TEXT, statistics BLOB)";
	/**
	 * The lock is static, so access through all instances is serialised.
	 */
	private static final Object LOCK = new Object();

	private final Context context;

	public SyncStateStorage(Context context) {
		this.context = context;
	}

	/** One stored sync operation. */
	public static class SyncState implements Serializable {
		private static final long serialVersionUID = 2241358765405912270L;
		private final Date syncDate;
		private final EAffectedSyncDirection direction;
		private final boolean successful;
		private final String errorDescription;
		private final BaseSyncStatistics statistics;

		SyncState(Date syncDate, EAffectedSyncDirection direction, boolean successful, String errorDescription, BaseSyncStatistics statistics) {
			this.syncDate = syncDate;
			this.direction = direction;
			this.successful = successful;
			this.errorDescription = errorDescription;
			this.statistics = statistics;
		}

		public Date getSyncDate() {
			return syncDate;
		}

		public EAffectedSyncDirection getDirection() {
			return direction;
		}

		public boolean isSuccessful() {
			return successful;
		}

		/** Failed steps, one per line; empty when successful. */
		public String getErrorDescription() {
			return errorDescription;
		}

		/** May be null. */
		public BaseSyncStatistics getStatistics() {
			return statistics;
		}
	}

	private DBHelper helper() {
		return new DBHelper(context, CREATE, TABLE, 1);
	}

	public void addSyncStateDownload(ISyncStateProvider provider, DatabaseId dataSource) {
		addSyncState(dataSource, EAffectedSyncDirection.Download, stepsOf(provider));
	}

	public void addSyncStateUpload(ISyncStateProvider provider, DatabaseId dataSource) {
		addSyncState(dataSource, EAffectedSyncDirection.Upload, stepsOf(provider));
	}

	/**
	 * A null provider or null result gives no steps, which is stored as a successful sync.
	 */
	private static SingleTestInformation[] stepsOf(ISyncStateProvider provider) {
		IReadableTestResult result = provider != null ? provider.getRawTestResultStore() : null;
		return result != null ? result.getTestStepResult() : new SingleTestInformation[0];
	}

	public void addSyncState(DatabaseId dataSource, EAffectedSyncDirection direction, SingleTestInformation... steps) {
		// An undefined source id or a null direction stores nothing.
		if (!DatabaseId.isDefined(dataSource) || direction == null)
			return;
		boolean successful = true;
		StringBuilder errors = new StringBuilder();
		if (steps != null) {
			for (SingleTestInformation step : steps) {
				// Null and successful steps are skipped. Any failed step marks the whole sync
				// unsuccessful.
				if (step == null || step.isSucessfull())
					continue;
				successful = false;
				if (errors.length() > 0)
					errors.append('\n');
				// Each failure takes one line, as the step alone or "step: message", so two failed
				// steps give two lines. With no failures the description is an empty string.
				errors.append(step.getStep());
				if (step.getException() != null && step.getException().getMessage() != null)
					errors.append(": ").append(step.getException().getMessage());
			}
		}
		// No statistics exist yet here; they are attached later by attachSyncStatisticsToLastSync.
		insert(DatabaseId.asLong(dataSource), direction, successful, errors.toString(), null);
	}

	/**
	 * Attaches the statistics to the newest sync state of the source in the statistics' direction,
	 * or stores a new state if there is none.
	 */
	public <C extends IIdentifiableDataSource> void attachSyncStatisticsToLastSync(C dataSource, BaseSyncStatistics statistics) {
		if (dataSource == null || statistics == null || !DatabaseId.isDefined(dataSource.getDatabaseId()))
			return;
		long configId = DatabaseId.asLong(dataSource.getDatabaseId());
		// Client-to-server statistics belong to Upload rows; every other type belongs to Download
		// rows.
		EAffectedSyncDirection direction = statistics instanceof BaseSyncStatisticsOptimizedClientToServer
				? EAffectedSyncDirection.Upload : EAffectedSyncDirection.Download;
		synchronized (LOCK) {
			DBHelper helper = helper();
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				// Ordering by _id descending with limit 1 finds the newest row of this source and
				// direction.
				Cursor cursor = db.query(TABLE, new String[]{"_id"}, "configId=? AND direction=?",
						new String[]{String.valueOf(configId), direction.name()}, null, null, "_id DESC", "1");
				long rowId = -1;
				try {
					if (cursor.moveToFirst())
						rowId = cursor.getLong(0);
				} finally {
					cursor.close();
				}
				if (rowId < 0) {
					// With no earlier row, a new one is stored. Its success follows the error
					// flag, and its error description stays empty.
					insert(db, configId, direction, !statistics.haveErrorsOccured(), "", statistics);
				} else {
					ContentValues values = new ContentValues();
					// Only the statistics column is replaced; an earlier blob on that row is
					// overwritten. If serialisation fails the column is set to null.
					values.put("statistics", toBytes(statistics));
					db.update(TABLE, values, "_id=?", new String[]{String.valueOf(rowId)});
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Error attaching sync statistics");
			} finally {
				helper.close();
			}
		}
	}

	private void insert(long configId, EAffectedSyncDirection direction, boolean successful, String errors, BaseSyncStatistics statistics) {
		synchronized (LOCK) {
			DBHelper helper = helper();
			try {
				// Calls the static insert so both paths write and trim in one place.
				insert(helper.getWritableDatabase(), configId, direction, successful, errors, statistics);
			} catch (Exception e) {
				MyLogger.Log(e, "Error storing sync state");
			} finally {
				helper.close();
			}
		}
	}

	private static void insert(SQLiteDatabase db, long configId, EAffectedSyncDirection direction, boolean successful, String errors,
			BaseSyncStatistics statistics) {
		ContentValues values = new ContentValues();
		values.put("configId", configId);
		// The date is the time of storing, not a time the sync reports.
		values.put("syncDate", System.currentTimeMillis());
		values.put("direction", direction.name());
		values.put("successful", successful ? 1 : 0);
		values.put("errorDescription", errors);
		if (statistics != null)
			values.put("statistics", toBytes(statistics));
		db.insert(TABLE, null, values);
		String id = String.valueOf(configId);
		// Deletes every row of this source outside its 100 newest, so the 101st insert removes the
		// oldest one. Other sources are untouched.
		db.execSQL("DELETE FROM " + TABLE + " WHERE configId=? AND _id NOT IN (SELECT _id FROM " + TABLE
				+ " WHERE configId=? ORDER BY _id DESC LIMIT " + MAX_STATES_PER_DATA_SOURCE + ")", new Object[]{id, id});
	}

	/** The stored states of a source, newest first. */
	public List<SyncState> getSyncStates(DatabaseId dataSource) {
		List<SyncState> result = new ArrayList<SyncState>();
		// An undefined id returns an empty list without touching the database.
		if (!DatabaseId.isDefined(dataSource))
			return result;
		synchronized (LOCK) {
			DBHelper helper = helper();
			try {
				Cursor cursor = helper.getReadableDatabase().query(TABLE,
						new String[]{"syncDate", "direction", "successful", "errorDescription", "statistics"}, "configId=?",
						new String[]{String.valueOf(DatabaseId.asLong(dataSource))}, null, null, "_id DESC");
				try {
					while (cursor.moveToNext()) {
						// A null blob or one that cannot be read gives null statistics for that
						// state. A failure while reading the rows is logged and returns the states
						// read so far.
						result.add(new SyncState(new Date(cursor.getLong(0)), EAffectedSyncDirection.valueOf(cursor.getString(1)),
								cursor.getInt(2) != 0, cursor.getString(3), fromBytes(cursor.isNull(4) ? null : cursor.getBlob(4))));
					}
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Error reading sync states");
			} finally {
				helper.close();
			}
		}
		return result;
	}

	/**
	 * Java serialisation of the whole object graph, so every field of a statistics class must be
	 * Serializable. Returns null on failure.
	 */
	private static byte[] toBytes(BaseSyncStatistics statistics) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(statistics);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			MyLogger.Log(e, "Could not serialise sync statistics");
			return null;
		}
	}

	private static BaseSyncStatistics fromBytes(byte[] data) {
		if (data == null)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				// Data written by a different, incompatible class version fails here, is logged,
				// and yields null.
				return (BaseSyncStatistics) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Could not read stored sync statistics");
			return null;
		}
	}
}
