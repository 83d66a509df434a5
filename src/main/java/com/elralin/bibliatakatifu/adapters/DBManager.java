/*
 * Every list comes from query(), which maps each row's first five columns by position into a
 * Story. Every flag write goes through update() against one stories row by id. No method closes
 * the database; the DBAdapter passed in stays open until its owner closes it.
 */
package com.elralin.bibliatakatifu.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import com.elralin.bibliatakatifu.datamodels.Story;

import java.util.ArrayList;

/**
 * The app's reads and writes of the database, each through the DBAdapter it is handed.
 */
public class DBManager {
    /**
     * The column order is the contract with query(): id, name, details, then the two 0/1 flags.
     */
    private static final String STORIES = "SELECT id, name, details, fav, bookmarked FROM stories";

    public static ArrayList<Story> getCategories(DBAdapter dbAdapter) {
        // Categories fill the Story shape: image takes the details slot and two constant zeros
        // take the flag slots, so both flags read false.
        return query(dbAdapter, "SELECT id, name, image, 0, 0 FROM categories ORDER BY id");
    }

    public static ArrayList<Story> getStories(int categoryId, DBAdapter dbAdapter) {
        return query(dbAdapter, STORIES + " WHERE category_id = ? ORDER BY id", String.valueOf(categoryId));
    }

    /**
     * The stories whose name holds the query; SQLite's LIKE ignores the case of ASCII letters.
     */
    public static ArrayList<Story> searchStories(String query, DBAdapter dbAdapter) {
        // The text is wrapped in %, so "yesu" becomes "%yesu%"; an empty query matches every
        // story.
        return query(dbAdapter, STORIES + " WHERE name LIKE ? ORDER BY name", "%" + query + "%");
    }

    public static ArrayList<Story> getFavorites(DBAdapter dbAdapter) {
        return query(dbAdapter, STORIES + " WHERE fav = 1 ORDER BY id");
    }

    public static ArrayList<Story> getBookmarked(DBAdapter dbAdapter) {
        return query(dbAdapter, STORIES + " WHERE bookmarked = 1 ORDER BY id");
    }

    /**
     * The stories that were opened, the last one read first.
     */
    public static ArrayList<Story> getRecent(DBAdapter dbAdapter) {
        // Rows whose read_at is 0 or NULL are left out.
        return query(dbAdapter, STORIES + " WHERE read_at > 0 ORDER BY read_at DESC");
    }

    public static void setFavorite(int storyId, boolean fav, DBAdapter dbAdapter) {
        update(dbAdapter, storyId, "fav", fav ? 1 : 0);
    }

    public static void setBookmarked(int storyId, boolean bookmarked, DBAdapter dbAdapter) {
        update(dbAdapter, storyId, "bookmarked", bookmarked ? 1 : 0);
    }

    public static void markRead(int storyId, DBAdapter dbAdapter) {
        update(dbAdapter, storyId, "read_at", System.currentTimeMillis());
    }

    /**
     * Writes one column of the row with this id, with flags stored as 1 and 0. An id that matches
     * no row changes nothing and raises no error.
     */
    private static void update(DBAdapter dbAdapter, int storyId, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        dbAdapter.getWritableDatabase().update("stories", values, "id = ?", new String[]{String.valueOf(storyId)});
    }

    private static ArrayList<Story> query(DBAdapter dbAdapter, String sql, String... args) {
        ArrayList<Story> list = new ArrayList<>();
        try (Cursor cursor = dbAdapter.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(new Story(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) == 1, cursor.getInt(4) == 1));
            }
        }
        return list;
    }
}
