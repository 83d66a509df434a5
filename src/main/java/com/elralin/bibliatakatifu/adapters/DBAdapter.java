/*
 * SQLiteOpenHelper calls onCreate only when biblia.db does not exist yet, at the first
 * getReadableDatabase or getWritableDatabase. DBManager reaches every database through this
 * helper, and its callers close it.
 */
package com.elralin.bibliatakatifu.adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's database. On first use it is created from assets/db.sql, which holds the schema and
 * the stories, one SQL statement a line.
 */
public class DBAdapter extends SQLiteOpenHelper {
    /**
     * Kept because onCreate, which needs the assets, runs later, at the first database access.
     */
    private final Context context;

    public DBAdapter(Context context) {
        super(context, "biblia.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("db.sql"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    // execSQL takes a single statement, so each line must be one complete
                    // statement.
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // Rethrown unchecked so the failure reaches the caller that opened the database; the
            // helper then does not record the database as created.
            throw new IllegalStateException("assets/db.sql cannot be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
