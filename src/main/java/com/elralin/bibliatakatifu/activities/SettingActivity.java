/*
 * Builds the settings screen: it applies the saved theme, sets up an ad banner, and ties a
 * font-size slider, a night-mode switch and a colour grid to the app's shared preferences. Slider
 * and switch changes are written to preferences as soon as they happen. The screen also handles
 * the navigation drawer, which either opens other app screens or sends share, privacy and rating
 * intents.
 */
package com.elralin.bibliatakatifu.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.RecyclerAdapterColor;
import com.google.android.material.navigation.NavigationView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

public class SettingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Font size bounds in sp; the seek bar runs from 0 to MAX_SIZE - MIN_SIZE, and progress is
     * offset by MIN_SIZE.
     */
    public final static int MAX_SIZE = 36;
    public final static int MIN_SIZE = 12;

    private DrawerLayout drawer;

    /**
     * Assigned in initViews and read later by the slider and switch listeners, so initViews must
     * run before any of them fire.
     */
    private SharedPreferences prefs;
    private TextView tv_sample;

    MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read and applied before setContentView so the inflated views use it;
        // AppTheme is the fallback when no theme has been saved.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        setContentView(R.layout.activity_setting);


        // The banner loads only when the SDK reports that initialization has finished.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getString(R.string.banner_id)).build(), initSdkListener());
        moPubView = findViewById(R.id.Banner);
        moPubView.setAdUnitId(getString(R.string.banner_id));
        initViews();
    }


    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                moPubView.loadAd();
            }
        };
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.main_title);
        prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        View view = findViewById(R.id.fragmentSetting);
        RecyclerView color_grid = view.findViewById(R.id.color_grid);
        SwitchCompat night_switch = view.findViewById(R.id.night_switch);
        tv_sample = view.findViewById(R.id.sample);
        SeekBar font_bar = view.findViewById(R.id.font_bar);

        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);

        // Matches the toolbar drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        title.setText(R.string.Settings);


        // With bounds 12 and 36 the bar's maximum is 24.
        font_bar.setMax(MAX_SIZE - MIN_SIZE);
        // Uses 22 sp when no size has been stored.
        int fontSize = prefs.getInt(getString(R.string.font_pref), 22);
        font_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 10 gives a 22 sp sample, and 22 is also the value stored, so
                // the saved value is always in sp rather than raw progress.
                tv_sample.setTextSize(Dimension.SP, MIN_SIZE + progress);
                prefs.edit().putInt(getString(R.string.font_pref), progress + MIN_SIZE).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
        // Set after the listener is attached, so if this differs from the bar's current progress
        // the callback sizes the sample right away; a stored 22 becomes progress 10.
        font_bar.setProgress(fontSize - MIN_SIZE);

        // Unlike the theme and font keys, the night flag uses a literal key and defaults to off.
        if (prefs.getBoolean("isNight", false)) {
            night_switch.setChecked(true);
        } else {
            night_switch.setChecked(false);
        }
        // Attached after the initial setChecked, so restoring the saved state does not trigger a
        // write.
        night_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    prefs.edit().putBoolean("isNight", true).apply();
                else
                    prefs.edit().putBoolean("isNight", false).apply();
            }
        });

        // The colour grid's contents come from this adapter, which gets the activity as context.
        RecyclerAdapterColor recyclerAdapter = new RecyclerAdapterColor(SettingActivity.this);
        color_grid.setAdapter(recyclerAdapter);

    }



    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each case opens one destination; afterwards the drawer closes if it is open, and true is
        // returned to mark the item as handled.
        switch (menuItem.getItemId()) {
            case R.id.drw_nav_home:
                Intent homeIntent = new Intent(SettingActivity.this, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing instance of the target in
                // the task, instead of stacking another copy.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                break;
            case R.id.drw_nav_fav:
                Intent favIntent = new Intent(SettingActivity.this, FavoritesActivity.class);
                favIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(favIntent);
                break;
            case R.id.drw_nav_recents:
                Intent recentIntent = new Intent(SettingActivity.this, RecentActivity.class);
                recentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(recentIntent);
                break;
            case R.id.drw_nav_read_later:
                Intent laterIntent = new Intent(SettingActivity.this, ReadLaterActivity.class);
                laterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(laterIntent);
                break;
            case R.id.drw_nav_share:
                // Sends plain text: the sharing message plus a store link built from this app's
                // package name.
                startActivity(new Intent(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + "\n https://play.google.com/store/apps/details?id=" + getPackageName())
                        .setType("text/plain"));
                break;
            case R.id.drw_nav_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.URL_Privacy))));
                break;
            // Last case, so leaving out break simply goes on to the drawer check.
            case R.id.drw_nav_rate:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
        }

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the banner after the activity itself is torn down.
        moPubView.destroy();
    }

}
