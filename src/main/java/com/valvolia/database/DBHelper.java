/*
 * Wraps SQLiteOpenHelper so that one SQL statement from the caller creates the schema. Any version
 * change drops that schema and builds it again, so stored rows do not survive an upgrade.
 */
package com.valvolia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private String _databaseCreationString;
    private String _databaseName;

    public DBHelper(Context context, String databaseCreationString, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        _databaseCreationString = databaseCreationString;
        _databaseName = databaseName;
    }

    /**
     * Drops the table whose name equals the database name given to the constructor, then runs the
     * creation statement again; all rows in that table are lost.
     */
    public void ClearDB(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + _databaseName);
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(_databaseCreationString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ClearDB(db);
    }

}
