/*
 * Robolectric tests that drive the real screens through their lifecycles and tap rows, menus and
 * drawer items. They check the intents the screens start, the rows they list, the database through
 * DBManager and the stored preferences. Every test expects the data db.sql creates, with no flags
 * set and no preferences stored. The helpers read rows from the data_list RecyclerView and write
 * flags the way DetailActivity does.
 */
package com.elralin.bibliatakatifu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.bibliatakatifu.activities.DetailActivity;
import com.elralin.bibliatakatifu.activities.FavoritesActivity;
import com.elralin.bibliatakatifu.activities.MainActivity;
import com.elralin.bibliatakatifu.activities.ReadLaterActivity;
import com.elralin.bibliatakatifu.activities.RecentActivity;
import com.elralin.bibliatakatifu.activities.SettingActivity;
import com.elralin.bibliatakatifu.activities.StoryListActivity;
import com.elralin.bibliatakatifu.adapters.DBAdapter;
import com.elralin.bibliatakatifu.adapters.DBManager;
import com.elralin.bibliatakatifu.datamodels.Story;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The test application, through which the database and the preferences the screens use are
     * reached.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the window visible, so the
        // list is laid out before a test reads it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent storyIntent(int id) {
        // These are the extras DetailActivity reads. isFav and isBookMark are left out, so both
        // default to false unless a test adds them.
        return new Intent().putExtra("storyId", id).putExtra("storyName", "Uumbaji").putExtra("storyDetail", "Hapo mwanzo");
    }

    private static ArrayList<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.data_list);
        ArrayList<String> names = new ArrayList<>();
        // Only children laid out are read, so a row outside the window would be missing. Each
        // child is the TextView of simple_list_item_1.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * The child index equals the adapter position only while the list is not scrolled.
     */
    private static void tapRow(Activity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.data_list)).getChildAt(position).performClick();
    }

    private ArrayList<String> names(ArrayList<Story> stories) {
        ArrayList<String> names = new ArrayList<>();
        for (Story story : stories) {
            names.add(story.getName());
        }
        return names;
    }

    /**
     * Both flags are written on every call, so one call sets them fully. read_at is stamped only
     * when read is true and is never cleared here.
     */
    private void write(int storyId, boolean fav, boolean bookmarked, boolean read) {
        DBAdapter dbAdapter = new DBAdapter(context);
        DBManager.setFavorite(storyId, fav, dbAdapter);
        DBManager.setBookmarked(storyId, bookmarked, dbAdapter);
        if (read) {
            DBManager.markRead(storyId, dbAdapter);
        }
        dbAdapter.close();
    }

    private SharedPreferences prefs() {
        // The same file DetailActivity and the colour grid read and write.
        return context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    @Test
    public void homeListsCategoriesAndOpensTheTappedOne() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher entry in the manifest must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = open(MainActivity.class, launch);
        assertEquals("[Agano la Kale, Agano Jipya, Mifano ya Yesu]", rows(home).toString());
        // The banner's loadAd ran from the SDK's initialisation callback.
        assertEquals(View.GONE, home.findViewById(R.id.Banner).getVisibility());

        // Row 1 is the second category; its id, name and image file name must arrive in the
        // storyId, storyName and storyDetail extras.
        tapRow(home, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("storyId", -1));
        assertEquals("Agano Jipya", next.getStringExtra("storyName"));
        assertEquals("agano_jipya.png", next.getStringExtra("storyDetail"));
    }

    @Test
    public void searchListsMatchesInAnyCaseAndClearingRestoresCategories() {
        MainActivity home = open(MainActivity.class);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Two queries in a row: the list must follow the last one, not the first.
        search.setQuery("y", false);
        search.setQuery("yesu", false);
        // Lets posted main-thread work finish before the rows are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("[Kuzaliwa kwa Yesu, Yesu Anatembea Juu ya Maji]", rows(home).toString());
        tapRow(home, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("storyId", -1));
        assertTrue(next.getStringExtra("storyDetail").startsWith("Wanafunzi walikuwa"));

        search.setQuery("", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, rows(home).size());
        // A pending query must be dropped when the search closes, and the three categories must
        // return.
        search.setQuery("NUHU", false);
        search.setIconified(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, rows(home).size());
    }

    @Test
    public void drawerOpensEachChoiceAndCloses() {
        MainActivity home = open(MainActivity.class);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // items and expected are parallel: the drawer choice at index i must start the intent
        // named at i, by class for the app's screens and by action for the three that leave the
        // app.
        int[] items = {R.id.drw_nav_recents, R.id.drw_nav_read_later, R.id.drw_nav_fav, R.id.drw_nav_settings,
                R.id.drw_nav_rate, R.id.drw_nav_more, R.id.drw_nav_share};
        String[] expected = {RecentActivity.class.getName(), ReadLaterActivity.class.getName(),
                FavoritesActivity.class.getName(), SettingActivity.class.getName(),
                Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_SEND};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(Gravity.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Robolectric draws no frames, so the closing slide is stepped here as frames would.
            for (int frame = 0; frame < 60; frame++) {
                // 60 steps of 16 ms move the clock on by about one second.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent next = shadowOf(home).getNextStartedActivity();
            // An implicit intent has no component, so its action is compared instead.
            assertEquals(expected[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
            if (items[i] == R.id.drw_nav_more) {
                assertEquals("https://example.com/privacy", next.getDataString());
            }
        }

        // Favourites reuses the read-later screen, so its drawer must still lead to read later.
        FavoritesActivity favorites = open(FavoritesActivity.class);
        ((NavigationView) favorites.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drw_nav_read_later, 0);
        assertEquals(ReadLaterActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity home = open(MainActivity.class);
        // The first dialog is answered with its negative button and must leave the screen running;
        // the second is answered with its positive button and finishes it.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storyListShowsTheCategoryAndOpensAStory() {
        // Category 3's id, name and header image file, as the home list would pass them.
        Intent intent = new Intent().putExtra("storyId", 3).putExtra("storyName", "Mifano ya Yesu")
                .putExtra("storyDetail", "mifano_ya_yesu.png");
        StoryListActivity list = open(StoryListActivity.class, intent);
        assertEquals("Mifano ya Yesu", ((TextView) list.findViewById(R.id.list_title)).getText().toString());
        // The header image must be loaded from the file name given in storyDetail.
        assertNotNull(((ImageView) list.findViewById(R.id.app_bar_image)).getDrawable());
        assertEquals("[Mwana Mpotevu, Msamaria Mwema]", rows(list).toString());

        tapRow(list, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("storyId", -1));
        assertTrue(next.getStringExtra("storyDetail").startsWith("Mwana mdogo"));

        // The third back goes through the interstitial, which has no ad to show.
        for (int i = 0; i < 3; i++) {
            ((Toolbar) list.findViewById(R.id.story_list_toolbar)).getChildAt(0).performClick();
        }
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailShowsTheStoryInTheStoredSettingsAndTogglesItsFlags() {
        // Written before the screen opens, since DetailActivity reads them only in onCreate.
        prefs().edit().putInt(context.getString(R.string.font_pref), 30).putBoolean("isNight", true).apply();
        DetailActivity detail = open(DetailActivity.class, storyIntent(1).putExtra("isBookMark", true));
        assertEquals("Uumbaji", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        TextView text = detail.findViewById(R.id.details);
        assertEquals("Hapo mwanzo", text.getText().toString());
        // 30 sp in pixels is 30 times the scaled density, checked to within 0.01.
        assertEquals(30 * context.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        assertEquals(context.getColor(R.color.night_mode), ((ColorDrawable) text.getBackground()).getColor());

        DBAdapter dbAdapter = new DBAdapter(context);
        // Opening the screen is enough to mark story 1 read.
        assertEquals("[Uumbaji]", names(DBManager.getRecent(dbAdapter)).toString());
        android.view.Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        // The isBookMark extra, not the database, checks read later.
        assertTrue(menu.findItem(R.id.action_read_later).isChecked());
        menu.performIdentifierAction(R.id.action_fav, 0);
        assertTrue(menu.findItem(R.id.action_fav).isChecked());
        assertEquals("[Uumbaji]", names(DBManager.getFavorites(dbAdapter)).toString());
        // A second favourite tap undoes the first, and read later is then turned off, so both
        // lists end empty.
        menu.performIdentifierAction(R.id.action_fav, 0);
        menu.performIdentifierAction(R.id.action_read_later, 0);
        assertFalse(menu.findItem(R.id.action_read_later).isChecked());
        assertTrue(DBManager.getFavorites(dbAdapter).isEmpty());
        assertTrue(DBManager.getBookmarked(dbAdapter).isEmpty());
        dbAdapter.close();
    }

    @Test
    public void listScreensShowOnlyTheirOwnStoriesOrTheirEmptyMessage() {
        Class<?>[] screens = {ReadLaterActivity.class, RecentActivity.class, FavoritesActivity.class};
        // Parallel to screens; favourites shows the read-later screen's message.
        String[] empty = {"Nothing added yet", "No recent", "Nothing added yet"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class));
            TextView message = screen.findViewById(R.id.favs);
            assertEquals(View.VISIBLE, message.getVisibility());
            assertEquals(empty[i], message.getText().toString());
        }
        // One story per screen: 2 for read later, 4 read and 7 favourite. Each screen must list
        // only its own.
        write(2, false, true, false);
        write(4, false, false, true);
        write(7, true, false, false);
        String[] expected = {"[Nuhu na Safina]", "[Kuzaliwa kwa Yesu]", "[Msamaria Mwema]"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class));
            assertEquals(expected[i], rows(screen).toString());
            tapRow(screen, 0);
            assertEquals(DetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Unmarking shows on return, since each list reloads when the screen resumes.
        ActivityController<FavoritesActivity> favorites = Robolectric.buildActivity(FavoritesActivity.class).setup();
        // The favourite is unmarked after the screen is created, then the screen is paused and
        // resumed, as when coming back to it.
        write(7, false, false, false);
        favorites.pause().resume();
        // With its only favourite gone, the empty message shows again.
        assertEquals(View.VISIBLE, favorites.get().findViewById(R.id.favs).getVisibility());
    }

    @Test
    public void recentListsTheLastReadFirst() {
        write(1, false, false, true);
        // The clock moves 5 ms between reads so the two read_at values differ and the order is
        // certain.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5));
        write(2, false, false, true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5));
        DBAdapter dbAdapter = new DBAdapter(context);
        assertEquals("[Nuhu na Safina, Uumbaji]", names(DBManager.getRecent(dbAdapter)).toString());
        // Reading story 1 again gives it the newest time, so it moves to the front.
        DBManager.markRead(1, dbAdapter);
        assertEquals("[Uumbaji, Nuhu na Safina]", names(DBManager.getRecent(dbAdapter)).toString());
        dbAdapter.close();
    }

    @Test
    public void settingsSaveEachChoiceAtOnce() {
        SettingActivity settings = open(SettingActivity.class);
        TextView sample = settings.findViewById(R.id.sample);
        // 22 sp is the size shown when nothing is stored.
        assertEquals(22 * context.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01);
        ((SeekBar) settings.findViewById(R.id.font_bar)).setProgress(6);
        // Progress 6 must be stored as 18 at once, with no save step, and resize the sample.
        assertEquals(18, prefs().getInt(context.getString(R.string.font_pref), 0));
        assertEquals(18 * context.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01);

        ((SwitchCompat) settings.findViewById(R.id.night_switch)).setChecked(true);
        assertTrue(prefs().getBoolean("isNight", false));
        // A newly opened settings screen must show the stored night choice.
        assertTrue(((SwitchCompat) open(SettingActivity.class).findViewById(R.id.night_switch)).isChecked());

        RecyclerView grid = settings.findViewById(R.id.color_grid);
        // One swatch per entry of RecyclerAdapterColor's THEMES.
        assertEquals(5, grid.getChildCount());
        // Swatch 2 stores AppTheme_Green and recreates the settings screen.
        grid.getChildAt(2).performClick();
        assertEquals(R.style.AppTheme_Green, prefs().getInt(context.getString(R.string.theme_pref), 0));
        // A screen opened afterwards must take the new theme, which is checked through its toolbar
        // colour.
        Toolbar toolbar = open(ReadLaterActivity.class).findViewById(R.id.toolbar);
        assertEquals(0xFF2E7D32, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
