/*
 * Builds the VCard table's helper by passing the creation SQL, table name and version to DBHelper.
 * On upgrade it adds the columns that older databases lack and flags DBAppAdapterVCard to run its
 * complex update with the old version.
 */
package com.taltarel.android.appdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvolia.database.DBHelper;

public class DBAppAdapterVCardHelper extends DBHelper {


    public DBAppAdapterVCardHelper(Context context, String databaseCreationString, String databaseTableName, int databaseVersion) {
        super(context, databaseCreationString, databaseTableName, databaseVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBAppAdapterVCard.checkForComplexUpdate = true;
        DBAppAdapterVCard.oldVersion = oldVersion;

        // The checks are independent and run in order: from version 2 both columns are added, from
        // version 4 or 5 only EventUris.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " + DBAppAdapterVCard.DatabaseTableName + " ADD " + DBAppAdapterVCard.ColumnvCardVersion + " integer default " + DBAppAdapterVCard.vCardVersionTwoOne + ";");
        }

        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE " + DBAppAdapterVCard.DatabaseTableName + " ADD " + DBAppAdapterVCard.ColumnEventUris + " text;");
        }
    }
}
