/*
 * Stores answer text in one SQLite table keyed by kind and URL. save writes or overwrites the row,
 * and find reads it back or returns null when no row exists.
 */
package com.zenbefen.android.factory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The screens' cache of answers: one row per kind of bean and request URL.
 */
public class CacheDb extends SQLiteOpenHelper {

    public CacheDb(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), "journalism_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two-column primary key allows one row per kind and URL, which the CONFLICT_REPLACE
        // in save relies on.
        db.execSQL("CREATE TABLE cache (kind TEXT NOT NULL, url TEXT NOT NULL, data TEXT, PRIMARY KEY (kind, url))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String find(String kind, String url) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM cache WHERE kind = ? AND url = ?", new String[]{kind, url});
        try {
            // A row whose data column is null also returns null, so callers cannot tell it apart
            // from a missing row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void save(String kind, String url, String data) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("url", url);
        values.put("data", data);
        // Replacing deletes the old row and inserts the new one, so saving the same kind and URL
        // again keeps only the latest data.
        getWritableDatabase().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
