/*
 * Shows the stories of one category, named by intent extras, with a header image loaded from
 * assets, and opens a detail screen for the tapped story. The story list is queried from the
 * database again on every onResume, so it is rebuilt each time the screen returns to the
 * foreground. A banner and an interstitial are set up in onCreate. A static counter shared by all
 * instances shows the interstitial on every third back press, and only if the ad is ready by then.
 */
package com.elralin.bibliatakatifu.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.R;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;
import com.elralin.bibliatakatifu.adapters.RecyclerAdapterStory;
import com.elralin.bibliatakatifu.datamodels.Story;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StoryListActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener{

    /**
     * Filled from the launching intent; StoryDetail doubles as the header image's file name.
     */
    private String StoryName;

    private int StoryId;
    private String StoryDetail;
    private RecyclerView data_list;
    /**
     * Static so the static back-press helper can reach it; each new instance replaces it.
     */
    private static MoPubInterstitial moPubInterstitial;
    /**
     * Static, so the count carries over across instances of this screen in the same process.
     */
    private static int counter = 1;

    MoPubView moPubView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        setContentView(R.layout.activity_story_list);

        MoPub.initializeSdk(this, new SdkConfiguration.Builder(getString(R.string.banner_id)).build(), initSdkListener());
        moPubView = findViewById(R.id.Banner);
        moPubView.setAdUnitId(getString(R.string.banner_id));

        // A second SDK initialization, this time with the interstitial id, debug logging and
        // legitimate interest disallowed.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getResources().getString(R.string.interstitial_id))
                .withLogLevel(MoPubLog.LogLevel.DEBUG)
                .withLegitimateInterestAllowed(false)
                .build();
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("Mopub", "SDK initialized");
            }
        });
        moPubInterstitial = new MoPubInterstitial(StoryListActivity.this, getResources().getString(R.string.interstitial_id));
        moPubInterstitial.setInterstitialAdListener(this);
        // Loading starts now; every listener callback is empty, so readiness is only checked when
        // a back press reaches the third count.
        moPubInterstitial.load();

        // Must run before initViews, which reads StoryName and StoryDetail.
        gettingIntents();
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

    private void gettingIntents() {
        Intent intent = getIntent();
        // Uses -1 when the extra is absent.
        StoryId = intent.getIntExtra("storyId", -1);
        StoryName = intent.getStringExtra("storyName");
        StoryDetail = intent.getStringExtra("storyDetail");
    }

    private void initViews() {

        ImageView imageView = findViewById(R.id.app_bar_image);
        TextView title = findViewById(R.id.list_title);
        Toolbar toolbar = findViewById(R.id.story_list_toolbar);

        View view = findViewById(R.id.list_fragment);
        data_list = view.findViewById(R.id.data_list);
        TextView favs = view.findViewById(R.id.favs);

        title.setText(StoryName);
        toolbar.setTitle(StoryName);

        try {
            // On IOException the stack trace is printed and the header image is left as it is.
            InputStream inputStream = getAssets().open("images/"+StoryDetail);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }



        // The toolbar's up arrow goes through onBackPressed, so it also advances the ad counter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryListActivity.this.onBackPressed();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the list after returning from the detail
        // screen.
        populateData();
    }

    private void populateData() {
        DBAdapter dbAdapter = new DBAdapter(StoryListActivity.this);
        // The database is closed right after the query; the adapter works only from the in-memory
        // list.
        final ArrayList<Story> list = DBManager.getStories(StoryId, dbAdapter);
        dbAdapter.close();

        RecyclerAdapterStory recyclerAdapterStory = new RecyclerAdapterStory(StoryListActivity.this, list, new RecyclerAdapterStory.onCategoryListClick() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(StoryListActivity.this, DetailActivity.class);

                // Uses the same extra keys this activity reads, plus favourite and bookmark flags
                // for the detail screen.
                intent.putExtra("storyId", list.get(position).getId());
                intent.putExtra("storyName", list.get(position).getName());
                intent.putExtra("storyDetail", list.get(position).getDetails());
                intent.putExtra("isFav", list.get(position).isFav());
                intent.putExtra("isBookMark", list.get(position).isBookmarked());
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(StoryListActivity.this);
        data_list.setLayoutManager(layoutManager);
        data_list.setAdapter(recyclerAdapterStory);

    }

    @Override
    public void onBackPressed() {
        // The counter is checked before super finishes the activity.
        showHuaweiInter();
        super.onBackPressed();
    }

    /**
     * Trace: the counter starts at 1, becomes 2 on the first call and 3 on the second, and the
     * third call tries to show the ad and resets it to 1, even if the ad is not ready.
     */
    public static void showHuaweiInter() {
        if (counter == 3) {
            if (moPubInterstitial != null)
                if (moPubInterstitial.isReady()) {
                    moPubInterstitial.show();
                }
            counter = 1;
        } else
            counter++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        moPubView.destroy();
        // Destroys the interstitial this instance created and stored in the static field.
        moPubInterstitial.destroy();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

    }
}
