/*
 * Robolectric tests for the videos list and player, the about and privacy pages, the web page, the
 * bottom bar and its scroll behaviour, back navigation, and resuming without a network. Most tests
 * start through launchMain and poll with waitFor until asynchronous answers are in. The player and
 * web page tests instead build their activity directly from a hand-made intent. advance moves
 * looper time forward to reach timer-driven events, such as the end of a video or the hiding of
 * the web page's progress view.
 */
package com.welteza.themangonews;

import static com.welteza.themangonews.AppTestSupport.count;
import static com.welteza.themangonews.AppTestSupport.launchMain;
import static com.welteza.themangonews.AppTestSupport.launchMainController;
import static com.welteza.themangonews.AppTestSupport.nextStartedActivity;
import static com.welteza.themangonews.AppTestSupport.row;
import static com.welteza.themangonews.AppTestSupport.select;
import static com.welteza.themangonews.AppTestSupport.shownFragment;
import static com.welteza.themangonews.AppTestSupport.stopAtEndTwice;
import static com.welteza.themangonews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.activities.WebPageActivity;
import com.welteza.themangonews.activities.YouTubePlayerActivity;
import com.welteza.themangonews.fragments.AboutFragment;
import com.welteza.themangonews.fragments.CategoryListFragment;
import com.welteza.themangonews.fragments.EnglishFragment;
import com.welteza.themangonews.fragments.PrivacyPolicyFragment;
import com.welteza.themangonews.fragments.TeluguFragment;
import com.welteza.themangonews.fragments.VideosFragment;
import com.welteza.themangonews.utility.BottomNavigationBehavior;
import com.welteza.themangonews.utility.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Videos, the player, about, privacy, the web page, the bottom bar, back, no network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OtherScreensTest {

    /**
     * Polls until the videos list has rows and is visible, then returns it.
     */
    private static RecyclerView loadedVideos(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.videos_list_recyclerView);
        waitFor("the videos", () -> count(list) > 0 && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String title(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Selecting Videos stores page 3, hides the main search box and loads 5 videos. The list then
     * pages by token, filters by query and opens the player.
     */
    @Test
    public void videosListPagesSearchesAndOpensThePlayer() {
        MainActivity main = launchMain();
        select(main, R.id.bottom_nav_videos);
        assertTrue(shownFragment(main) instanceof VideosFragment);
        assertEquals(3, SharedPrefs.getInstance(main).getSelectedPage());
        assertEquals(View.GONE, main.findViewById(R.id.main_searchBox).getVisibility());
        RecyclerView list = loadedVideos(main);
        assertEquals(5, count(list));
        assertEquals("Market watch 1", title(row(list, 0), R.id.video_list_itemTitle));

        // Two stops at the bottom before the answer send one request: the page comes once.
        stopAtEndTwice(list);
        waitFor("the next page by page_token", () -> count(list) == 10);
        // Half a second more of looper time lets any second answer arrive, so the unchanged count
        // of 10 shows only one page was appended.
        AppTestSupport.settle();
        assertEquals(10, count(list));

        SearchView search = main.findViewById(R.id.videos_searchBox);
        search.setIconified(false);
        // The filter runs on text changes without a submit, and case does not matter: MARKET keeps
        // 4 of the 10 rows.
        search.setQuery("MARKET", false);
        assertEquals(4, count(list));
        assertEquals("Market watch 4", title(row(list, 1), R.id.video_list_itemTitle));
        search.setQuery("watch", false);
        assertEquals(0, count(list));
        // An empty query brings back all 10 rows.
        search.setQuery("", false);
        assertEquals(10, count(list));

        // Row 2 starts the player with that video's ID in the vID extra.
        row(list, 2).performClick();
        Intent player = nextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("vid003", player.getStringExtra("vID"));
    }

    /**
     * Drawer row 5 opens Videos. A row's share button sends a chooser whose text is the watch link
     * and whose subject is the video title.
     */
    @Test
    public void videoShareSendsTheWatchLinkAndTheDrawerOpensVideos() {
        MainActivity main = launchMain();
        RecyclerView drawer = main.findViewById(R.id.nav_menu_listView);
        row(drawer, 5).performClick();
        assertTrue(shownFragment(main) instanceof VideosFragment);
        RecyclerView list = loadedVideos(main);

        row(list, 0).findViewById(R.id.video_list_itemShare).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.youtube.com/watch?v=vid001", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Market watch 1", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void playlistIconShowsPlaylistsAndLoadsTheChosenOne() {
        MainActivity main = launchMain();
        select(main, R.id.bottom_nav_videos);
        // Before the playlists have come, the icon only says so.
        main.findViewById(R.id.ic_playList).performClick();
        // Before the playlists have arrived, the icon only shows this toast.
        assertEquals("Playlist is empty..!", ShadowToast.getTextOfLatestToast());

        RecyclerView list = loadedVideos(main);
        // Once the videos are in, the same icon opens a dialog that lists 2 playlists.
        main.findViewById(R.id.ic_playList).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView playlists = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        assertEquals(2, playlists.getAdapter().getCount());
        assertEquals("Sports", playlists.getAdapter().getItem(1));

        // Choosing playlist 1 reloads the list with its 5 videos; the wait lasts until the first
        // title belongs to that playlist.
        playlists.performItemClick(null, 1, 1);
        waitFor("the playlist's videos", () -> count(list) > 0 && "Sports round-up 2".equals(title(row(list, 0), R.id.video_list_itemTitle)));
        assertEquals(5, count(list));
    }

    /**
     * Just before PLAY_TIME_MS the player is still open, and just after it has finished. A second
     * player finishes as soon as it is paused and stopped.
     */
    @Test
    public void playerCuesPlaysAndClosesWhenTheVideoEndsOrTheScreenStops() {
        Intent intent = new Intent().putExtra("vID", "vid001");
        ActivityController<YouTubePlayerActivity> controller = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        AppTestSupport.advance(YouTubePlayerView.PLAY_TIME_MS - 100);
        assertFalse(controller.get().isFinishing());
        AppTestSupport.advance(200);
        assertTrue("closes when the video ends", controller.get().isFinishing());

        ActivityController<YouTubePlayerActivity> stopped = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup();
        stopped.pause().stop();
        assertTrue("closes when it stops", stopped.get().isFinishing());
    }

    @Test
    public void playerStaysIdleWithoutAVideoAndToastsAnInitFailure() {
        // An empty video ID starts no playback, so even twice the play time later the screen is
        // still open.
        YouTubePlayerActivity idle = Robolectric.buildActivity(YouTubePlayerActivity.class, new Intent().putExtra("vID", "")).setup().get();
        AppTestSupport.advance(2 * YouTubePlayerView.PLAY_TIME_MS);
        assertFalse(idle.isFinishing());

        YouTubePlayerView view = idle.findViewById(R.id.youtube_player);
        // Initialising with an empty key fails, and the activity, passed as the listener, shows
        // the refresh toast.
        view.initialize("", idle);
        assertEquals(" Error occurred, Click on refresh button ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * About shows its first text as plain text and the festival line as a link, and its social
     * icon opens the web page.
     */
    @Test
    public void aboutShowsItsTextsAndOpensSocialPages() {
        MainActivity main = launchMain();
        select(main, R.id.bottom_nav_about);
        assertTrue(shownFragment(main) instanceof AboutFragment);
        TextView about = main.findViewById(R.id.ic_txt_about);
        assertFalse(about.getText() instanceof Spanned);
        assertTrue(about.getText().toString().startsWith("This app brings"));
        TextView festival = main.findViewById(R.id.ic_txt_wom);
        // Checks the URL of the first link span; LinkMovementMethod is what lets that span respond
        // to taps.
        URLSpan[] links = ((Spanned) festival.getText()).getSpans(0, festival.length(), URLSpan.class);
        assertEquals("http://www.portal.example/festival", links[0].getURL());
        assertTrue(festival.getMovementMethod() instanceof LinkMovementMethod);

        AppTestSupport.assertOpensWebPage(main, R.id.icon_twitter, R.string.txt_twitter, R.string.twitter_link);
    }

    /**
     * Drawer row 7 opens the privacy fragment. Its heading is the privacy label, and its terms
     * text holds exactly one link.
     */
    @Test
    public void privacyRowShowsTheTermsUnderItsLabel() {
        MainActivity main = launchMain();
        row(main.findViewById(R.id.nav_menu_listView), 7).performClick();
        assertTrue(shownFragment(main) instanceof PrivacyPolicyFragment);
        assertEquals(main.getString(R.string.txt_privacy_policy), title(main.findViewById(R.id.privacyScrollView), R.id.title_mango_news_terms));
        TextView terms = main.findViewById(R.id.txt_mango_news_terms);
        assertTrue(terms.getText().toString().startsWith("Terms of use."));
        assertEquals(1, ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class).length);
    }

    /**
     * The title goes to the action bar with an up arrow, and the link is loaded. A page started
     * with no extras loads nothing.
     */
    @Test
    public void webPageLoadsItsLinkUnderItsTitle() {
        Intent intent = new Intent().putExtra("web_category", "Facebook").putExtra("web_link", "http://www.portal.example/social/facebook");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        ActionBar bar = page.getSupportActionBar();
        assertEquals("Facebook", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        WebView web = page.findViewById(R.id.web_ss_linksPage);
        assertEquals("http://www.portal.example/social/facebook", shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.web_loading_progress);
        // The progress view hides on a timer that falls between 4900 and 5100 ms of looper time.
        AppTestSupport.advance(4900);
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppTestSupport.advance(200);
        assertEquals(View.GONE, progress.getVisibility());
        // Up in the action bar arrives as android.R.id.home and finishes the page.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());

        WebPageActivity empty = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.web_ss_linksPage)).getLastLoadedUrl());
    }

    /**
     * The add icon toggles the bar. Home scrolling shows or hides it around 48 px, and nested
     * scrolls slide it between 0 and its height. After two screen switches a scroll event no
     * longer hides it.
     */
    @Test
    public void bottomBarTogglesFollowsScrollingAndSlidesWithNestedScroll() {
        MainActivity main = launchMain();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation_main);
        assertEquals(View.GONE, bar.getVisibility());
        main.findViewById(R.id.iv_add).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        main.findViewById(R.id.iv_add).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // The English home shows the bar past 48 px of scroll and hides it again above that. The
        // window reports a scroll to its listeners when it draws, which the test does for it.
        waitFor("the home to fill", () -> main.findViewById(R.id.categoryEducation).getVisibility() == View.VISIBLE);
        NestedScrollView home = main.findViewById(R.id.englishNestedScrollView);
        // 49 px is the first value past the threshold and shows the bar; 48 px is the largest that
        // hides it.
        home.scrollTo(0, 49);
        ReflectionHelpers.callInstanceMethod(home.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, bar.getVisibility());
        home.scrollTo(0, 48);
        ReflectionHelpers.callInstanceMethod(home.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.GONE, bar.getVisibility());

        // The bar's behaviour slides it down with a nested scroll, never past its own height.
        main.findViewById(R.id.iv_add).performClick();
        // Shows the bar again and draws frames so it has a height before the nested scroll checks.
        AppTestSupport.drawFrames(main);
        assertTrue(((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior() instanceof BottomNavigationBehavior);
        // startNestedScroll returning true shows that the behaviour accepts a vertical nested
        // scroll.
        assertTrue(home.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        home.dispatchNestedPreScroll(0, 20, new int[2], null, ViewCompat.TYPE_TOUCH);
        // A 20 px pre-scroll moves the bar down by exactly 20 px.
        assertEquals(20f, bar.getTranslationY(), 0.01f);
        home.dispatchNestedPreScroll(0, 5000, new int[2], null, ViewCompat.TYPE_TOUCH);
        // 5000 px is far more than the bar's height, so the translation stops at the height; the
        // following -5000 px brings it back to 0.
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.01f);
        home.dispatchNestedPreScroll(0, -5000, new int[2], null, ViewCompat.TYPE_TOUCH);
        assertEquals(0f, bar.getTranslationY(), 0.01f);
        home.stopNestedScroll(ViewCompat.TYPE_TOUCH);
        // A horizontal nested scroll is refused.
        assertFalse(home.startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH));

        // Screens left behind stop following scrolls: on Videos, after the home and About, the bar stays.
        select(main, R.id.bottom_nav_about);
        select(main, R.id.bottom_nav_videos);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A scroll event after the two switches must leave the bar as it is.
        ReflectionHelpers.callInstanceMethod(bar.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void categoryListShowsTheBottomBar() {
        MainActivity main = launchMain();
        // Opening a category list from a view-all button makes the bottom bar visible, although it
        // starts hidden on the home.
        main.findViewById(R.id.banking_view_all).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_main).getVisibility());
    }

    /**
     * Back first closes an open drawer and then pops a category list to the stored Telugu page.
     * With a bottom-bar screen on top, back finishes the app.
     */
    @Test
    public void backClosesTheDrawerThenPopsToTheStoredPage() {
        MainActivity main = launchMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.home_ic_menu).performClick();
        AppTestSupport.drawFrames(main);
        // With the drawer open, back only closes the drawer, and drawing lets the closing
        // animation finish.
        main.onBackPressed();
        AppTestSupport.drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        select(main, R.id.bottom_nav_telugu);
        main.findViewById(R.id.ap_view_all).performClick();
        assertTrue(shownFragment(main) instanceof CategoryListFragment);
        // Back from the category list returns to the Telugu home, with its tab still selected in
        // the bottom bar.
        main.onBackPressed();
        assertTrue(shownFragment(main) instanceof TeluguFragment);
        assertEquals(R.id.bottom_nav_telugu, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_main)).getSelectedItemId());
        assertFalse(main.isFinishing());

        // A bottom-bar screen on top: back leaves the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheFirstScreenFinishes() {
        MainActivity main = launchMain();
        assertTrue(shownFragment(main) instanceof EnglishFragment);
        // The English home is the first screen, so back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * No toast has been shown before the network goes away. Pausing and resuming with no active
     * network then shows the no-data toast.
     */
    @Test
    public void resumingWithoutANetworkShowsTheNoDataToast() {
        ActivityController<MainActivity> controller = launchMainController();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(controller.get().getString(R.string.txt_no_data), ShadowToast.getTextOfLatestToast());
    }
}
