/*
 * Migrates the WebContact table schema when the database version rises, by adding columns in
 * ordered, cumulative steps. Each step runs when the stored old version is below its threshold, so
 * an old database passes through every later step in turn. For example, oldVersion 9 skips the
 * first eight blocks, then adds the certificate fingerprint column, the two columns of the version
 * 11 step and the three work week columns. Construction is passed unchanged to DBHelper.
 */
package com.taltarel.android.appdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.messageLog.MyLogger;
import com.valvolia.database.DBHelper;

public class DBAppAdapterWebContactHelper extends DBHelper {
    public DBAppAdapterWebContactHelper(Context context, String databaseName, String version, int databaseVersion) {
        super(context, databaseName, version, databaseVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Where a default such as -1 or 0 is given, rows that existed before the upgrade receive
        // that value instead of NULL.
        if( oldVersion < 1 ) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnLastSyncSucessfull integer default -1;");
            db.execSQL("ALTER TABLE WebContact ADD ColumLastSyncTime integer default -1;");
        }

        if( oldVersion < 2 ) {
            db.execSQL("ALTER TABLE WebContact ADD UseOptimizedCardDAVOneWaySync integer default 1;");
        }

        if( oldVersion < 3) {
            db.execSQL("ALTER TABLE WebContact ADD AndroidSyncAccountName text;");
        }

        if( oldVersion < 4) {
            db.execSQL("ALTER TABLE WebContact ADD IsEncrypted integer default 0;");
        }

        if( oldVersion < 5) {
            db.execSQL("ALTER TABLE WebContact ADD CustomAutoSyncInterval integer default -1;");
        }

        if( oldVersion < 6) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnCardDAVAdressbookCTAG text;");
        }

        if( oldVersion < 7) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnAmountOfFailedSyncsSinceLastSucess integer default 0;");
        }

        if( oldVersion < 8) {
            db.execSQL("ALTER TABLE WebContact ADD ClientCertificateAlias text;");
        }

        if( oldVersion < 9) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnGroupMode integer default 0;");
        }

        if( oldVersion < 10) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnCertificateFingerprint text;");
        }

        if( oldVersion < 11) {
            db.execSQL("ALTER TABLE WebContact ADD ColumnSyncArchive integer default 0");
            db.execSQL("ALTER TABLE WebContact ADD OptimizedOneWaySyncClientToServer integer default 0");
        }

        // This step also runs when oldVersion is exactly 12. The three statements share one try
        // block: if one fails, the ones after it are skipped and the error is only logged, so
        // onUpgrade still returns normally.
        if (oldVersion <= 12) {
            try {
                db.execSQL("ALTER TABLE WebContact ADD ColumCustomWorkWeek integer default " + DBAppAdapterWebContact.ColumCustomWorkWeekDefault);
                db.execSQL("ALTER TABLE WebContact ADD ColumnCustomWorkWeekDayFrom integer default " + DBAppAdapterWebContact.ColumnCustomWorkWeekDayFromDefault);
                db.execSQL("ALTER TABLE WebContact ADD ColumnCustomWorkWeekDayTo integer default " + DBAppAdapterWebContact.ColumnCustomWorkWeekDayToDefault);
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error updating webcontact with custom work week settings. Old:" + oldVersion + " New:"+newVersion);
            }
        }
    }
}
