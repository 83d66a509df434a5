/*
 * Takes everything it shows from the starting intent, the two flags included, and reads font size,
 * night mode and theme from the preferences in onCreate only, so a change made elsewhere shows
 * here only once the screen is created again. Opening stamps read_at through DBManager. Each menu
 * tap flips a field, writes it with a fresh DBAdapter and sets the item's check from it.
 */
package com.elralin.bibliatakatifu.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;

/**
 * Shows one story, passed in by intent, in the font size and night mode that SettingActivity
 * stores. Opening it marks it read; its menu turns favourite and read-later on and off.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * This is -1 when the intent has no storyId, and the writes then touch only a row with id -1,
     * if one exists.
     */
    private int StoryId;
    /**
     * Both flags start as the caller passed them, so the first tap writes the opposite of this
     * value, whatever the database then holds.
     */
    private boolean isFav;
    private boolean isBookMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, as on the other screens.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        setContentView(R.layout.activity_detail);

        Intent intent = getIntent();
        StoryId = intent.getIntExtra("storyId", -1);
        isFav = intent.getBooleanExtra("isFav", false);
        isBookMark = intent.getBooleanExtra("isBookMark", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(intent.getStringExtra("storyName"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation button acts as the Back key.
                DetailActivity.this.onBackPressed();
            }
        });

        TextView details = findViewById(R.id.details);
        details.setText(intent.getStringExtra("storyDetail"));
        // 22 sp when no size is stored, as in SettingActivity.
        details.setTextSize(Dimension.SP, preferences.getInt(getString(R.string.font_pref), 22));
        if (preferences.getBoolean("isNight", false)) {
            details.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
            details.setTextColor(Color.WHITE);
        }

        // The read time is what RecentActivity lists by.
        DBAdapter dbAdapter = new DBAdapter(this);
        // Each opening overwrites read_at with the current time, so a story read again moves back
        // to the front.
        DBManager.markRead(StoryId, dbAdapter);
        dbAdapter.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        // The checks come from the fields, which the taps below keep in step with the database.
        menu.findItem(R.id.action_fav).setChecked(isFav);
        menu.findItem(R.id.action_read_later).setChecked(isBookMark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DBAdapter dbAdapter = new DBAdapter(this);
        switch (item.getItemId()) {
            case R.id.action_fav:
                // The field is flipped first and then written and shown, so the database, the
                // field and the check agree.
                isFav = !isFav;
                DBManager.setFavorite(StoryId, isFav, dbAdapter);
                item.setChecked(isFav);
                break;
            case R.id.action_read_later:
                isBookMark = !isBookMark;
                DBManager.setBookmarked(StoryId, isBookMark, dbAdapter);
                item.setChecked(isBookMark);
                break;
        }
        dbAdapter.close();
        // Every item, handled or not, is reported as consumed.
        return true;
    }
}
