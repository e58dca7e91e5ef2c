/*
 * Stores per-folder integer columns in one SQLite table keyed by path: flags for MediaEntry and
 * packed options for FolderInfo. All reads and writes go through the private get and the public
 * put. A missing row reads as 0 for any column. getInstance keeps one helper per application
 * context and closes and replaces it when a different application context arrives.
 */
package com.jalmebex.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalmebex.models.folder.FolderInfo;

// One row per folder path with its flags and options.
public class MediaDatabase extends SQLiteOpenHelper {
    private static MediaDatabase instance;
    private final Context context;

    private MediaDatabase(Context context) {
        super(context, "media.db", null, 1);
        this.context = context;
    }

    public static synchronized MediaDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares application contexts rather than the caller's context, so every activity of one
        // application gets the same helper.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new MediaDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path as primary key gives one row per folder. Both columns default to 0, so a row
        // created by setting one column reads 0 for the other.
        db.execSQL("CREATE TABLE folders (path TEXT PRIMARY KEY, flags INTEGER DEFAULT 0, options INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveFlags(MediaEntry entry) {
        put(entry.getPath(), "flags", entry.flags);
    }

    public int loadFlags(MediaEntry entry) {
        return get(entry.getPath(), "flags");
    }

    // The folder browser's packed options (flags, sort field and order) of one folder.
    public void update(FolderInfo folder) {
        put(folder.getPath(), "options", folder.options);
    }

    public int loadOptions(String path) {
        return get(path, "options");
    }

    // One column of the folder's row, 0 when there is no row.
    private int get(String path, String column) {
        // column is joined into the SQL text, so it must be one of the table's column names. The
        // path is passed as a bound argument.
        Cursor c = getReadableDatabase().rawQuery("SELECT " + column + " FROM folders WHERE path = ?", new String[] {path});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    // Sets one column of the folder's row, adding the row when missing.
    public synchronized void put(String path, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed. 0 means no row exists for this path, so one
        // is inserted with this column set and the other at its default of 0.
        if (db.update("folders", values, "path = ?", new String[] {path}) == 0) {
            values.put("path", path);
            db.insert("folders", null, values);
        }
    }
}
