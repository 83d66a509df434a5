/*
 * Shows the home screen: a list of story categories read from the local database, a toolbar search
 * that swaps that list for matching stories while text is typed, a navigation drawer and a banner
 * ad. onCreate applies the saved theme, starts the ad SDK, then wires the toolbar, drawer and
 * list. One RecyclerView serves both the category mode and the search mode, and each mode sets a
 * new adapter over a freshly queried list. Tapping a category opens StoryListActivity and tapping
 * a search hit opens DetailActivity, while drawer items open the other screens or external
 * intents.
 */
package com.elralin.bibliatakatifu.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;
import com.elralin.bibliatakatifu.adapters.RecyclerAdapterHome;
import com.elralin.bibliatakatifu.adapters.RecyclerAdapterStory;
import com.elralin.bibliatakatifu.datamodels.Story;
import com.google.android.material.navigation.NavigationView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Theme resource id read in gettingSharedPref; being static, it is shared by every instance of
     * this activity and holds the last value read.
     */
    private static int themeId;
    private RecyclerView recyclerView;
    private DrawerLayout drawer;
    /**
     * Banner view: set up in onCreate, loaded when SDK initialization finishes, destroyed in
     * onDestroy.
     */
    MoPubView moPubView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView inflates the layout, or the views are
        // inflated with the manifest theme instead.
        gettingSharedPref();
        setContentView(R.layout.activity_main);

        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.banner_id)).build();
        // The listener holds back loadAd until the SDK reports that initialization has finished.
        MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());

        moPubView = findViewById(R.id.Banner);
        // The same banner_id resource is used both for the SDK configuration and as this view's ad
        // unit id.
        moPubView.setAdUnitId(getString(R.string.banner_id));

        // Runs after setContentView because every view it looks up comes from the inflated layout.
        initViews();
    }

    /**
     * Builds the callback handed to MoPub.initializeSdk; it reads the moPubView field only when it
     * fires.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                moPubView.loadAd();
            }
        };
    }

    private void gettingSharedPref() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // Falls back to R.style.AppTheme when no theme has been saved under theme_pref.
        themeId = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(themeId);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The list sits inside the fragmentData view, so it is looked up through that view.
        recyclerView = findViewById(R.id.fragmentData).findViewById(R.id.data_list);

        setSupportActionBar(toolbar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // Ties the toolbar's navigation button to the drawer; the open and close strings are the
        // accessibility descriptions for the two states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);

        // Makes the toolbar indicator match the drawer's current open or closed state.
        toggle.syncState();
        updateFromDefaultData();
    }

    /**
     * Shows the category list. It runs on first setup and again whenever the search box is cleared
     * or closed, replacing any search adapter.
     */
    private void updateFromDefaultData() {
        DBAdapter dbAdapter = new DBAdapter(this);
        final ArrayList<Story> list = DBManager.getCategories(dbAdapter);
        // The returned ArrayList is used after this point, so the helper is closed as soon as the
        // query returns.
        dbAdapter.close();

        RecyclerAdapterHome recyclerAdapter = new RecyclerAdapterHome(this, list, new RecyclerAdapterHome.onCategoryListClick() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was built from, so the id, name and
                // details all belong to the tapped row.
                Intent intentStory = new Intent(MainActivity.this, StoryListActivity.class);
                intentStory.putExtra("storyId", list.get(position).getId());
                intentStory.putExtra("storyName", list.get(position).getName());
                intentStory.putExtra("storyDetail", list.get(position).getDetails());
                startActivity(intentStory);
            }
        });

        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        // A fresh vertical LinearLayoutManager is set on every call, because this method can
        // replace a search adapter already on the view.
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.search, menu);
        // Guards against a search menu that lacks the action_search item.
        if (menu.findItem(R.id.action_search) != null) {
            SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            // Closing the search view puts the category list back.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    updateFromDefaultData();
                    return true;
                }
            });

            // search_src_text and search_plate are views inside the AppCompat SearchView layout;
            // they are used here to set white text and hint and to make the plate background
            // transparent.
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHint(getString(R.string.Search));
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setHintTextColor(Color.WHITE);
            View searchPlate = searchView.findViewById(R.id.search_plate);
            searchPlate.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit to SearchView's default handling; results
                    // are already shown by onQueryTextChange.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Runs on every change. An empty box restores the categories; any other text,
                    // such as "abc", reruns the database search through updateUI and replaces the
                    // adapter.
                    if (newText.length() == 0) {
                        updateFromDefaultData();
                    } else {
                        updateUI(newText);
                    }
                    return false;
                }
            });
            // getSystemService may return null, hence the check; the searchable info ties the view
            // to this activity's search configuration.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (null != searchManager) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
        }
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /*
    this list is for user searched data
     */
    private void updateUI(String query) {
        // Follows the same open, query, close pattern as updateFromDefaultData, but the rows come
        // from DBManager.searchStories for the typed text.
        DBAdapter dbAdapter = new DBAdapter(this);
        final ArrayList<Story> list = DBManager.searchStories(query, dbAdapter);
        dbAdapter.close();

        final RecyclerAdapterStory recyclerAdapter = new RecyclerAdapterStory(this, list, new RecyclerAdapterStory.onCategoryListClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Search hits go straight to DetailActivity and also carry the favourite and
                // bookmark flags of the tapped story.
                Intent intentStory = new Intent(MainActivity.this, DetailActivity.class);
                intentStory.putExtra("storyId", list.get(position).getId());
                intentStory.putExtra("storyName", list.get(position).getName());
                intentStory.putExtra("storyDetail", list.get(position).getDetails());
                intentStory.putExtra("isFav", list.get(position).isFav());
                intentStory.putExtra("isBookMark", list.get(position).isBookmarked());
                startActivity(intentStory);
            }
        });
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.setAdapter(recyclerAdapter);
    }

    /*
    calling all activities according to user selection
    also closing the drawer after that
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An id with no case here, home included, starts nothing and only reaches the drawer close
        // below.
        switch (item.getItemId()) {
            case R.id.drw_nav_recents:
                Intent intentRecent = new Intent(this, RecentActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if the target activity is already in the task, the
                // activities above it are cleared instead of another copy being stacked on top.
                intentRecent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentRecent);
                break;
            case R.id.drw_nav_read_later:
                Intent intentReadLater = new Intent(this, ReadLaterActivity.class);
                intentReadLater.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentReadLater);
                break;
            case R.id.drw_nav_fav:
                Intent intentfav = new Intent(this, FavoritesActivity.class);
                intentfav.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentfav);
                break;
            case R.id.drw_nav_settings:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                intentSetting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSetting);
                break;
            case R.id.drw_nav_rate:
                // The store listing URL is built from this app's package name, so it follows the
                // application id.
                Intent intentRate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intentRate);
                break;
            case R.id.drw_nav_more:
                // Opens the URL held in the URL_Privacy string resource in whatever app handles
                // it.
                Intent intentMore = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.URL_Privacy)));
                startActivity(intentMore);
                break;
            case R.id.drw_nav_share:
                // Shares the sharing_text resource plus the store link as plain text, and the
                // system lets the user pick the receiving app.
                startActivity(
                        new Intent(Intent.ACTION_SEND)
                                .putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + " \n https://play.google.com/store/apps/details?id=" + getPackageName())
                                .setType("text/plain")
                );
                break;
        }
        // The drawer is closed after any selection, whether or not it was handled.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        // Always true, which marks the item as handled so the drawer shows it as selected.
        return true;
    }

    /*
     taking the user response of leaving the app or not
     */
    @Override
    public void onBackPressed() {
        // Back never leaves this screen directly; a confirmation dialog is shown first.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is not cancelable, back and outside touches cannot dismiss it, so one
        // of the two buttons has to be chosen.
        builder.setMessage(getString(R.string.Quieren_salir))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity, which exits the app.
                        finishAffinity();
                    }
                })
                .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No dismisses the dialog and keeps the user on the home screen.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // The button colours are set after show(), because the dialog's buttons exist only once it
        // has been shown.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.night_mode));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        moPubView.destroy();
    }
}
