package com.ixdarex.android.apps.mobilevalethelper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The helper's cache database. One key/value table keeps the JSON of what ContentManager stores
 * (content, user, tokens, asset registration, forecast, outlet contents, conversations, order
 * history), so it survives a restart.
 */
public class DataCacheHelper extends SQLiteOpenHelper {

    // DatabaseBackupUtils copies the database under this name.
    private static final String DATABASE_NAME = "NATIVE_MOBILE_VALET_DB.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_DATA_CACHE = "DATA_CACHE";
    private static final String COLUMN_KEY = "CACHE_KEY";
    private static final String COLUMN_VALUE = "CACHE_VALUE";

    public static final String KEY_USER = "USER";

    public DataCacheHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DATA_CACHE + " ("
                + COLUMN_KEY + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_VALUE + " TEXT)");
    }

    /**
     * The table only caches server data, so an upgrade starts it afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CACHE);
        onCreate(db);
    }

    /**
     * Returns null when the key is not stored.
     */
    public synchronized String getValue(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE_DATA_CACHE, new String[]{COLUMN_VALUE},
                COLUMN_KEY + " = ?", new String[]{key}, null, null, null);
        try {
            if (cursor.moveToFirst())
                return cursor.getString(0);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Replaces the stored value. A null value deletes the key.
     */
    public synchronized void putValue(String key, String value) {
        if (value == null) {
            deleteValue(key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        getWritableDatabase().insertWithOnConflict(TABLE_DATA_CACHE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteValue(String key) {
        getWritableDatabase().delete(TABLE_DATA_CACHE, COLUMN_KEY + " = ?", new String[]{key});
    }

    /**
     * GuestManager asks this of a helper made for the one call, so the database is closed
     * afterwards.
     */
    public synchronized boolean isUserExists() {
        try {
            return getValue(KEY_USER) != null;
        } finally {
            close();
        }
    }
}
