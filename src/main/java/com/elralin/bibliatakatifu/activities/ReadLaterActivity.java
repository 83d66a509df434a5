/*
 * Lists the stories returned by loadStories, which by default is the bookmarked set from
 * DBManager.getBookmarked. A tapped story opens DetailActivity, and a message replaces the list
 * when there is nothing to show. onCreate applies the saved theme, starts the ad SDK and binds the
 * views once, then onResume requeries the database each time the screen comes to the front.
 * Because the query sits in the overridable loadStories, a subclass can reuse the whole screen
 * with a different list.
 */
package com.elralin.bibliatakatifu.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;
import com.elralin.bibliatakatifu.adapters.RecyclerAdapterStory;
import com.elralin.bibliatakatifu.datamodels.Story;
import com.google.android.material.navigation.NavigationView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class ReadLaterActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The list and the empty-state text live in the same container, and populateData decides which
     * of the two is visible.
     */
    private RecyclerView data_list;
    private DrawerLayout drawer;
    private TextView tv_noData;
    MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences=getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        int themeId=preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        // Applied before setContentView so the shared activity_common layout inflates with the
        // saved theme, or AppTheme when none is saved.
        setTheme(themeId);
        setContentView(R.layout.activity_common);

        final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.banner_id)).build();
        // Ad loading waits for the initialization callback, the same way as on the home screen.
        MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());

        moPubView = findViewById(R.id.Banner);
        moPubView.setAdUnitId(getString(R.string.banner_id));


        // Only binds the views; the list is filled in onResume, which always runs after onCreate.
        initViews();
    }

    /**
     * The callback reads moPubView only when it fires, and by then the field is set.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                moPubView.loadAd();
            }
        };
    }
    /**
     * We are refreshing this each time a user lands here after adding
     * something new
     */
    @Override
    protected void onResume() {
        super.onResume();
        populateData();
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The RecyclerView and the empty-state TextView (id favs) are both found inside
        // fragmentData.
        final View fragmentData = findViewById(R.id.fragmentData);
        TextView mainTitle = findViewById(R.id.main_title);
        data_list = fragmentData.findViewById(R.id.data_list);
        tv_noData = fragmentData.findViewById(R.id.favs);

        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);

        toggle.syncState();
        // The header text comes from the Favorite string resource, while the rows come from
        // loadStories.
        mainTitle.setText(getString(R.string.Favorite));
    }

    /**
     * Rebuilds the screen on every call: it queries, closes the helper, then chooses between the
     * message and the list. With 0 rows only the message shows; with 3 rows, for example, a new
     * adapter with 3 entries is set.
     */
    private void populateData() {
        DBAdapter dbAdapter = new DBAdapter(this);
        final ArrayList<Story> list = loadStories(dbAdapter);
        dbAdapter.close();

        // An empty result only changes visibility; any earlier adapter stays on the hidden list.
        if (list.isEmpty()) {
            data_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            tv_noData.setText(R.string.No_favourites_added);
        } else {
            data_list.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
        }
        // Same condition as the else branch above, so an adapter is built only when there are rows
        // to show.
        if (list.size() > 0) {
            RecyclerAdapterStory recyclerAdapter = new RecyclerAdapterStory(this, list, new RecyclerAdapterStory.onCategoryListClick() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the list this adapter was built from; the tapped story's
                    // fields and its favourite and bookmark flags go to DetailActivity.
                    Intent intentStory = new Intent(ReadLaterActivity.this, DetailActivity.class);
                    intentStory.putExtra("storyId", list.get(position).getId());
                    intentStory.putExtra("storyName", list.get(position).getName());
                    intentStory.putExtra("storyDetail", list.get(position).getDetails());
                    intentStory.putExtra("isFav", list.get(position).isFav());
                    intentStory.putExtra("isBookMark", list.get(position).isBookmarked());
                    startActivity(intentStory);
                }
            });
            final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            data_list.setLayoutManager(mLayoutManager);

            data_list.setAdapter(recyclerAdapter);

            tv_noData.setVisibility(View.GONE);
        }
    }

    /**
     * The stories this screen lists; FavoritesActivity lists the favourites instead.
     */
    protected ArrayList<Story> loadStories(DBAdapter dbAdapter) {
        // Default source: the bookmarked stories.
        return DBManager.getBookmarked(dbAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // There is no read-later case, so picking this screen's own item only closes the drawer.
        switch (item.getItemId()) {
            case R.id.drw_nav_home:
                Intent intentHome = new Intent(this, MainActivity.class);
                // Returns to an existing MainActivity in the task by clearing the activities above
                // it.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                break;
            case R.id.drw_nav_recents:
                Intent intentRecent = new Intent(this, RecentActivity.class);
                intentRecent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentRecent);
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
                // The store link is built from the package name, as on the other screens.
                Intent intentRate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intentRate);
                break;
            case R.id.drw_nav_more:
                Intent intentMore = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.URL_Privacy)));
                startActivity(intentMore);
                break;
            case R.id.drw_nav_share:
                startActivity(
                        new Intent(Intent.ACTION_SEND)
                                .putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_text) + "\n https://play.google.com/store/apps/details?id=" + getPackageName())
                                .setType("text/plain")
                );
                break;
        }
        // Closes the drawer after any selection.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Plain default back handling: unlike the home screen, no confirmation is asked and this
        // activity simply finishes.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        moPubView.destroy();
    }

}
