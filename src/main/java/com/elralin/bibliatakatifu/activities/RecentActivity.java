/*
 * Lists the stories that DBManager.getRecent returns, opens DetailActivity for a tapped story and
 * shows "No recent" when the list is empty. It applies the saved theme before inflating the shared
 * activity_common layout and binds the toolbar, drawer and views once in onCreate. It then
 * requeries in onResume so that each visit shows the current data. Unlike the other two screens in
 * this document, it has no banner ad.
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

import java.util.ArrayList;

public class RecentActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView data_list;
    private DrawerLayout drawer;
    private TextView tv_noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences=getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        int themeId=preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        // Must come before setContentView; if no theme is saved, AppTheme is used.
        setTheme(themeId);
        setContentView(R.layout.activity_common);

        // Only binds the views; the list is filled by onResume, which always follows onCreate.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries each time the screen comes to the front, including the first time after
        // onCreate.
        populateData();
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        final View fragmentData = findViewById(R.id.fragmentData);
        TextView mainTitle = findViewById(R.id.main_title);
        data_list = fragmentData.findViewById(R.id.data_list);
        // The empty-state TextView has the id favs inside fragmentData, the same view
        // ReadLaterActivity uses.
        tv_noData = fragmentData.findViewById(R.id.favs);

        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);

        toggle.syncState();
        // A literal title here, where ReadLaterActivity uses a string resource.
        mainTitle.setText("Recent");
    }

    /**
     * Same flow as in ReadLaterActivity: query, close the helper, then show either the message or
     * a fresh adapter. With 0 rows the text reads "No recent"; with 5 rows a 5-entry adapter is
     * set.
     */
    private void populateData() {
        DBAdapter dbAdapter = new DBAdapter(this);
        final ArrayList<Story> list = DBManager.getRecent(dbAdapter);
        // The list is used after close, so the helper is closed as soon as the query returns.
        dbAdapter.close();

        if (list.isEmpty()) {
            data_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            tv_noData.setText("No recent");
        } else {
            data_list.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
        }
        // An adapter is built only when there are rows; an empty result just hides the list.
        if (list.size() > 0) {
            RecyclerAdapterStory recyclerAdapter = new RecyclerAdapterStory(this, list, new RecyclerAdapterStory.onCategoryListClick() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the same list as the adapter, so all extras, including the
                    // favourite and bookmark flags, come from the tapped story.
                    Intent intentStory = new Intent(RecentActivity.this, DetailActivity.class);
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


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // There is no recents case, so selecting this screen's own item only closes the drawer.
        switch (item.getItemId()) {
            case R.id.drw_nav_home:
                Intent intentHome = new Intent(this, MainActivity.class);
                // CLEAR_TOP reuses a MainActivity already in the task rather than stacking a new
                // copy on top.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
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
                // The store link is derived from the package name.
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
                                .putExtra(Intent.EXTRA_TEXT,
                                        getString(R.string.sharing_text) + "\n https://play.google.com/store/apps/details?id=" + getPackageName())
                                .setType("text/plain")
                );
                break;
        }
        // The drawer is closed after any selection, whether or not it was handled.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Default back: this activity finishes without any confirmation.
        super.onBackPressed();
    }

}
