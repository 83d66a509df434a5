/*
 * Changes only the query that fills ReadLaterActivity's list, to DBManager.getFavorites, and gives
 * its drawer a way back to the read-later screen.
 */
package com.elralin.bibliatakatifu.activities;

import android.content.Intent;
import android.view.MenuItem;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;
import com.elralin.bibliatakatifu.datamodels.Story;

import java.util.ArrayList;

/**
 * Lists the favourite stories. It is ReadLaterActivity's screen, with its title and empty message,
 * listing the favourites, and its drawer also leads to read later.
 */
public class FavoritesActivity extends ReadLaterActivity {

    @Override
    protected ArrayList<Story> loadStories(DBAdapter dbAdapter) {
        return DBManager.getFavorites(dbAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.drw_nav_read_later) {
            Intent intentReadLater = new Intent(this, ReadLaterActivity.class);
            // If a read-later screen is already in the task, the screens above it are closed and
            // it comes forward; otherwise a new one starts. The item is still passed to
            // ReadLaterActivity's handler below, whose result is returned.
            intentReadLater.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentReadLater);
        }
        return super.onNavigationItemSelected(item);
    }
}
