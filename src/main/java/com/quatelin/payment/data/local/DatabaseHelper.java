/*
 * Keeps objects in one SQLite table as JSON text keyed by class name and id: saveOrUpdateSync
 * writes through the app's Gson, replacing any row with the same key, and findFirst reads the
 * earliest row of a class back through that Gson.
 */
package com.quatelin.payment.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonElement;
import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.payment.injection.module.RestModule;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stores objects as JSON rows, one per class and id, so saving an object whose id is stored
 * replaces it.
 */
@Singleton
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "payment.db";
    private static final String TABLE = "objects";

    @Inject
    public DatabaseHelper(@ApplicationContext Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (class TEXT NOT NULL, id TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY (class, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public <T> T findFirst(Class<T> clazz) {
        // Lowest rowid first; a replace deletes and reinserts the row with a new rowid, so an
        // updated object moves behind older ones. Null when the class has no row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "class = ?",
                new String[]{clazz.getName()}, null, null, "rowid", "1")) {
            return cursor.moveToFirst() ? RestModule.getGson().fromJson(cursor.getString(0), clazz) : null;
        }
    }

    public void saveOrUpdateSync(Object object) {
        JsonElement json = RestModule.getGson().toJsonTree(object);
        // JSON with no id member is stored under the empty id, so all such objects of one class
        // share one row.
        JsonElement id = json.getAsJsonObject().get("id");
        ContentValues values = new ContentValues();
        values.put("class", object.getClass().getName());
        values.put("id", id != null ? id.getAsString() : "");
        values.put("json", json.toString());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
