/*
 * Robolectric tests that start the app through its splash screen and check the English and Telugu
 * homes, the drawer, the category and search lists, and the two news readers. They tap views, then
 * read list adapters, headings and started intents. Every test begins with launchMain, which
 * clears the stored preferences, so each one starts on the English home. Answers arrive
 * asynchronously, so the tests poll through waitFor, row and loadedList, which run the main looper
 * until a condition holds, before asserting counts and texts.
 */
package com.welteza.themangonews;

import static com.welteza.themangonews.AppTestSupport.count;
import static com.welteza.themangonews.AppTestSupport.launchMain;
import static com.welteza.themangonews.AppTestSupport.nextStartedActivity;
import static com.welteza.themangonews.AppTestSupport.row;
import static com.welteza.themangonews.AppTestSupport.scrollToEnd;
import static com.welteza.themangonews.AppTestSupport.select;
import static com.welteza.themangonews.AppTestSupport.shownFragment;
import static com.welteza.themangonews.AppTestSupport.stopAtEndTwice;
import static com.welteza.themangonews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welteza.themangonews.activities.MainActivity;
import com.welteza.themangonews.activities.SingleNewsActivity;
import com.welteza.themangonews.activities.SingleNewsActivity2;
import com.welteza.themangonews.fragments.CategoryListFragment;
import com.welteza.themangonews.fragments.EnglishFragment;
import com.welteza.themangonews.fragments.SearchListFragment;
import com.welteza.themangonews.fragments.TeluguFragment;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.utility.SharedPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The two homes, the drawer, category lists, search and the two news screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsScreensTest {

    /**
     * The five English home section lists; waitForSections waits until every one of them is filled
     * and shown.
     */
    private static final int[] ENGLISH_SECTIONS = {R.id.entertainment_newsView, R.id.banking_newsView,
            R.id.business_newsView, R.id.defence_newsView, R.id.education_newsView};
    /**
     * The five Telugu home section lists, checked the same way after a switch to the Telugu page.
     */
    private static final int[] TELUGU_SECTIONS = {R.id.national_newsView, R.id.telangana_newsView,
            R.id.andhraPradesh_newsView, R.id.special_newsView, R.id.sports_newsView};

    private static TextView heading(MainActivity main) {
        return main.findViewById(R.id.heading_title);
    }

    /**
     * Waits one section at a time, so a timeout names the first section that never filled. A
     * section counts only when its adapter has rows and its parent container is visible.
     */
    private static void waitForSections(MainActivity main, int[] sections) {
        for (int id : sections) {
            RecyclerView list = main.findViewById(id);
            // The message is built from the resource entry name, which makes the failing section
            // readable in the test output.
            waitFor("section " + main.getResources().getResourceEntryName(id),
                    () -> count(list) > 0 && ((View) list.getParent()).getVisibility() == View.VISIBLE);
        }
    }

    /** Waits for the category or search list shown in the main screen to hold its first page. */
    private static RecyclerView loadedList(MainActivity main, int listId) {
        // The fragment switch may still be pending, so the list is looked up only once the view
        // exists; an earlier lookup would return null.
        waitFor("the list fragment", () -> main.findViewById(listId) != null);
        RecyclerView list = main.findViewById(listId);
        // Both conditions must hold: a list that has rows but is still hidden does not count as
        // loaded.
        waitFor("the first page", () -> count(list) > 0 && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Reads the list the reader was started with from the "nList" extra. The cast is unchecked
     * because the extra comes back as a plain Serializable.
     */
    private static ArrayList<EnglishNews> newsList(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<EnglishNews> list = (ArrayList<EnglishNews>) intent.getSerializableExtra("nList");
        return list;
    }

    /**
     * The entertainment section holds 10 items. A business image opens SingleNewsActivity2 at
     * index 1 with the matching item in nNews. Banner 1 opens the Banking category list, whose
     * first row is Banking story 1.
     */
    @Test
    public void englishHomeFillsItsSectionsAndOpensListsAndNews() {
        MainActivity main = launchMain();
        assertTrue(shownFragment(main) instanceof EnglishFragment);
        assertEquals(main.getString(R.string.top_heading_english), heading(main).getText().toString());
        waitForSections(main, ENGLISH_SECTIONS);
        assertEquals(10, count(main.findViewById(R.id.entertainment_newsView)));

        // A news image opens the reader on that section's list.
        row(main.findViewById(R.id.business_newsView), 1).findViewById(R.id.grid_news_image).performClick();
        // The tap only starts an intent; nextStartedActivity polls until the app has recorded it.
        Intent reader = nextStartedActivity();
        assertEquals(SingleNewsActivity2.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("nIndex", -1));
        // nNews must be the same item that nList holds at nIndex, compared by news ID.
        assertEquals(newsList(reader).get(1).getNewsID(), ((EnglishNews) reader.getSerializableExtra("nNews")).getNewsID());
        assertTrue(newsList(reader).get(1).getNewsTitle().startsWith("Business story"));

        // The slider holds the five category banners; a banner opens that category's list.
        RecyclerView banners = main.findViewById(R.id.english_bannersView);
        // One banner for each of the five English categories; row 1 is the Banking banner, as the
        // heading check shows.
        assertEquals(5, count(banners));
        row(banners, 1).performClick();
        assertTrue(shownFragment(main) instanceof CategoryListFragment);
        assertEquals("Banking", heading(main).getText().toString());
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertEquals("Banking story 1", ((TextView) row(list, 0).findViewById(R.id.category_list_itemTitle)).getText().toString());
    }

    /**
     * The education list's first page holds only 3 items, fewer than a full page of 10, so this
     * also checks that a short first page is shown as it is.
     */
    @Test
    public void viewAllOpensTheCategoryListWithItsTitle() {
        MainActivity main = launchMain();
        waitForSections(main, ENGLISH_SECTIONS);
        main.findViewById(R.id.education_view_all).performClick();
        assertEquals("Education", heading(main).getText().toString());
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertEquals(3, count(list));
    }

    /**
     * Selecting the Telugu tab stores page 2 in SharedPrefs and refills the drawer. The drawer
     * still has 8 rows, with the videos entry at row 5, and sports view-all opens a list whose
     * first title starts with Telugu text.
     */
    @Test
    public void teluguHomeStoresPageTwoAndRebuildsTheDrawer() {
        MainActivity main = launchMain();
        select(main, R.id.bottom_nav_telugu);
        assertTrue(shownFragment(main) instanceof TeluguFragment);
        assertEquals(2, SharedPrefs.getInstance(main).getSelectedPage());
        assertEquals(main.getString(R.string.top_heading_telugu), heading(main).getText().toString());
        waitForSections(main, TELUGU_SECTIONS);
        assertEquals(5, count(main.findViewById(R.id.telugu_bannersView)));

        RecyclerView drawer = main.findViewById(R.id.nav_menu_listView);
        assertEquals(8, count(drawer));
        // The first drawer row's title is compared with a literal Telugu string, while row 5's
        // title comes from string resources.
        assertEquals("జాతీయం", ((TextView) row(drawer, 0).findViewById(R.id.txt_nav_title)).getText().toString());
        assertEquals(main.getString(R.string.telugu_menu_videos),
                ((TextView) row(drawer, 5).findViewById(R.id.txt_nav_title)).getText().toString());

        main.findViewById(R.id.sports_view_all).performClick();
        assertEquals(main.getString(R.string.telugu_sports), heading(main).getText().toString());
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.category_list_itemTitle)).getText().toString().startsWith("క్రీడలు"));
    }

    /**
     * Opening the drawer animates by scrolling, so drawFrames has to draw frames before
     * isDrawerOpen turns true.
     */
    @Test
    public void drawerListsSavedCategoriesAndOpensThemAndTheSocialPages() {
        MainActivity main = launchMain();
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.home_ic_menu).performClick();
        AppTestSupport.drawFrames(main);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        RecyclerView drawer = main.findViewById(R.id.nav_menu_listView);
        // Five saved category rows and three fixed rows: 5 + 3 = 8. Row 5, the first fixed row,
        // shows an end icon, and row 7 is the privacy policy.
        assertEquals(5 + 3, count(drawer));
        assertEquals(main.getString(R.string.txt_privacy_policy),
                ((TextView) row(drawer, 7).findViewById(R.id.txt_nav_title)).getText().toString());
        assertEquals(View.VISIBLE, row(drawer, 5).findViewById(R.id.nav_icon_end).getVisibility());

        // Row 2 is the third saved category, Business, whose list's first page holds 4 items.
        row(drawer, 2).performClick();
        assertEquals("Business", heading(main).getText().toString());
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertEquals(4, count(list));

        // The header's social icon opens WebPageActivity with the title and link taken from string
        // resources.
        AppTestSupport.assertOpensWebPage(main, R.id.nav_header_instagram, R.string.txt_instagram, R.string.instagram_link);
    }

    /**
     * On the Telugu page, drawer row 1 opens a category whose heading and first row title are
     * Telugu text.
     */
    @Test
    public void teluguDrawerCategoryOpensTheTeluguSite() {
        MainActivity main = launchMain();
        select(main, R.id.bottom_nav_telugu);
        RecyclerView drawer = main.findViewById(R.id.nav_menu_listView);
        row(drawer, 1).performClick();
        assertEquals("తెలంగాణ", heading(main).getText().toString());
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertTrue(((TextView) row(list, 0).findViewById(R.id.category_list_itemTitle)).getText().toString().startsWith("తెలంగాణ"));
    }

    /**
     * Scrolling to the end appends page 2, giving 10 + 2 = 12 rows. A further scroll asks for page
     * 3, which is refused, and the list and the hidden no-data layout stay as they are. A tap then
     * hands the reader all 12 items.
     */
    @Test
    public void categoryListAppendsTheNextPageAndOpensTheWholeList() {
        MainActivity main = launchMain();
        main.findViewById(R.id.entertainment_view_all).performClick();
        RecyclerView list = loadedList(main, R.id.fragment_category_listView);
        assertEquals(10, count(list));

        scrollToEnd(list);
        waitFor("page 2 to be appended", () -> count(list) == 12);
        // Scrolling past the last page asks for page 3, which the site refuses: the list stays.
        scrollToEnd(list);
        // Gives the refused page-3 request half a second of looper time to come back before the
        // count is checked.
        AppTestSupport.advance(500);
        assertEquals(12, count(list));
        assertEquals(View.GONE, main.findViewById(R.id.category_no_dataLayout).getVisibility());

        // The last row opens the reader at index 11, carrying the whole 12-item list rather than
        // only the first page.
        row(list, 11).performClick();
        Intent reader = nextStartedActivity();
        assertEquals(11, reader.getIntExtra("nIndex", -1));
        assertEquals(12, newsList(reader).size());
        assertEquals("Entertainment story 12", newsList(reader).get(11).getNewsTitle());

        // Two stops at the bottom before any answer ask for pages 2 and 3; both are appended.
        main.switchFragment(CategoryListFragment.newInstance("https://www.newsportal.example/wp-json/wp/v2/posts?categories=1&per_page=10&page="));
        // Runs the pending switch transaction so that loadedList finds the new fragment's list.
        shownFragment(main);
        RecyclerView all = loadedList(main, R.id.fragment_category_listView);
        // Each stop at the bottom requests one page, here 2 and then 3. Together with the first
        // page of 10 they give 26 rows.
        stopAtEndTwice(all);
        waitFor("pages 2 and 3 to be appended", () -> count(all) == 26);
        // The untitled last post (row 15 or 25, as the pages came) shows no title in its recycled row.
        int untitled = 10;
        while (!((TextView) row(all, untitled).findViewById(R.id.category_list_itemDes)).getText().toString().startsWith("An untitled note")) untitled++;
        // The search starts at row 10, past the first page, and steps forward until the
        // description marks the untitled post. That row's title must be empty, with no text left
        // from the row's earlier use.
        assertEquals("", ((TextView) row(all, untitled).findViewById(R.id.category_list_itemTitle)).getText().toString());
    }

    /**
     * A category with no posts and a path that fails both end on the no-data layout. The empty
     * case also hides the list, and the failed case hides the progress bar.
     */
    @Test
    public void categoryListShowsNoDataWhenTheFirstLoadIsEmptyOrFails() {
        MainActivity main = launchMain();
        main.switchFragment(CategoryListFragment.newInstance(
                "https://www.newsportal.example/wp-json/wp/v2/posts?categories=999&per_page=10&page="));
        waitFor("the empty list's no-data layout",
                () -> main.findViewById(R.id.category_no_dataLayout) != null
                        && main.findViewById(R.id.category_no_dataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_category_listView).getVisibility());

        // Back leaves the empty list before the failing one is switched in.
        main.onBackPressed();
        main.switchFragment(CategoryListFragment.newInstance("https://www.newsportal.example/no-such-page?page="));
        waitFor("the failed list's no-data layout",
                () -> main.findViewById(R.id.category_no_dataLayout) != null
                        && main.findViewById(R.id.category_no_dataLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_category_listProgress).getVisibility());
    }

    /**
     * A submitted query sets the heading with its first letter capitalised and shows the search
     * list. On the English site, "mango harvest" matches 1 post.
     */
    @Test
    public void searchShowsMatchingPostsOfTheSelectedSite() {
        MainActivity main = launchMain();
        SearchView search = main.findViewById(R.id.main_searchBox);
        search.setIconified(false);
        search.setQuery("mango harvest", true);
        assertEquals("Search Results for Mango harvest", heading(main).getText().toString());
        assertTrue(shownFragment(main) instanceof SearchListFragment);
        RecyclerView list = loadedList(main, R.id.fragment_search_listView);
        assertEquals(1, count(list));
        assertEquals("Mango harvest lifts markets",
                ((TextView) row(list, 0).findViewById(R.id.category_list_itemTitle)).getText().toString());

        // On the Telugu page the Telugu site is searched, with the query URI-encoded.
        select(main, R.id.bottom_nav_telugu);
        // After the switch to Telugu, the same box searches the Telugu site; this query mixes
        // Telugu text and a space and finds 3 posts.
        search.setQuery("క్రీడలు వార్త", true);
        RecyclerView teluguList = loadedList(main, R.id.fragment_search_listView);
        assertEquals(3, count(teluguList));
    }

    /**
     * Closing the empty box keeps the activity and the English home. A blank query changes
     * nothing. Two stops at the end append pages 2 and 3, giving 10 + 14 = 24 rows. A query with
     * no matches shows no-data, and losing focus steps back to the English home.
     */
    @Test
    public void searchPagesWithNoMatchAndEmptyQueryAndStepsBackOnLosingFocus() {
        MainActivity main = launchMain();
        SearchView search = main.findViewById(R.id.main_searchBox);
        // Opening and closing the empty search box leaves the English home showing.
        search.setIconified(false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertFalse(main.isFinishing());
        assertTrue(shownFragment(main) instanceof EnglishFragment);
        search.setIconified(false);

        // A query of only spaces is ignored: no search fragment replaces the home.
        search.setQuery("   ", true);
        assertTrue(shownFragment(main) instanceof EnglishFragment);

        search.setQuery("story", true);
        RecyclerView list = loadedList(main, R.id.fragment_search_listView);
        assertEquals(10, count(list));
        // Two stops at the bottom before any answer: pages 2 and 3 are both appended.
        stopAtEndTwice(list);
        waitFor("the next pages of results", () -> count(list) == 24);

        search.setQuery("nothing like this", true);
        waitFor("the no-data layout", () -> main.findViewById(R.id.search_no_dataLayout) != null
                && main.findViewById(R.id.search_no_dataLayout).getVisibility() == View.VISIBLE);

        // Focus is gained and then lost on the query field; losing it is what returns the main
        // screen to the English home.
        View text = search.findViewById(androidx.appcompat.R.id.search_src_text);
        text.requestFocus();
        text.clearFocus();
        assertTrue(shownFragment(main) instanceof EnglishFragment);
    }

    /**
     * The reader opened from row 3 of the entertainment list pages through all 10 items and starts
     * at index 3.
     */
    @Test
    public void newsReaderPagesFromTheIndexAndSharesAndGoesBack() {
        MainActivity main = launchMain();
        main.findViewById(R.id.entertainment_view_all).performClick();
        row(loadedList(main, R.id.fragment_category_listView), 3).performClick();
        // The recorded intent is turned into a running activity here, because Robolectric only
        // records a start and does not launch it.
        SingleNewsActivity2 reader = Robolectric.buildActivity(SingleNewsActivity2.class, nextStartedActivity()).setup().get();

        ViewPager pager = reader.findViewById(R.id.swipe_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        // currentPage finds the shown page by its position, not by child index, because ViewPager
        // keeps neighbouring pages as children too.
        View current = currentPage(pager);
        assertEquals("Entertainment story 4", ((TextView) current.findViewById(R.id.swipe_news_title)).getText().toString());
        assertTrue(((TextView) current.findViewById(R.id.swipe_news_content)).getText().toString().contains("It tells what happened"));

        // Each page carries a grid of the same 10 items, and tapping one moves the pager to that
        // item's index.
        RecyclerView grid = current.findViewById(R.id.swipe_top_listViews);
        assertEquals(10, count(grid));
        // A tap on the shown item stays on its page, and the grid still takes the next tap.
        row(grid, 3).findViewById(R.id.top_list_news_image).performClick();
        // Tapping the item already shown leaves the pager on page 3, and the following tap on item
        // 7 still moves it.
        assertEquals(3, pager.getCurrentItem());
        row(grid, 7).findViewById(R.id.top_list_news_image).performClick();
        assertEquals(7, pager.getCurrentItem());
        // Drawing lets the pager's scroll to page 7 finish, after which the old page is detached,
        // as the next assertion checks.
        AppTestSupport.drawFrames(reader);

        // The page left behind no longer follows scrolls: its top bar stays as it is.
        assertNull(current.getParent());
        View oldTopBar = current.findViewById(R.id.swipe_titleLayout);
        oldTopBar.setVisibility(View.VISIBLE);
        // Fires a scroll-changed event by reflection, as the window would when it draws; the
        // detached page's top bar must not react to it.
        ReflectionHelpers.callInstanceMethod(pager.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(View.VISIBLE, oldTopBar.getVisibility());

        // Share starts a chooser around a text intent: the text is the item's link and the subject
        // is its ID, as the pair of 108 values shows.
        currentPage(pager).findViewById(R.id.swipe_news_share).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.newsportal.example/108/", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("108", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The page's own back button finishes the reader.
        currentPage(pager).findViewById(R.id.swipe_news_back).performClick();
        assertTrue(reader.isFinishing());
    }

    /** The page the pager shows now: the one whose left edge is at its scroll position. */
    private static View currentPage(ViewPager pager) {
        // Pages lie side by side, one pager width apart, so the shown page is the one whose left
        // edge equals scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        throw new AssertionError("no page shown at " + pager.getCurrentItem());
    }

    /**
     * The intent built for the other reader is retargeted with setClass. SingleNewsActivity then
     * shows one item with a grid of the other 3.
     */
    @Test
    public void singleNewsViewSwapsItemsFromItsGridAndSharesOncePerVisit() {
        MainActivity main = launchMain();
        main.findViewById(R.id.business_view_all).performClick();
        row(loadedList(main, R.id.fragment_category_listView), 0).performClick();
        Intent intent = nextStartedActivity().setClass(main, SingleNewsActivity.class);
        SingleNewsActivity view = Robolectric.buildActivity(SingleNewsActivity.class, intent).setup().get();

        TextView title = view.findViewById(R.id.view_news_title);
        assertEquals("Business story 1", title.getText().toString());
        RecyclerView grid = view.findViewById(R.id.view_top_listViews);
        assertEquals(3, count(grid));

        // The third grid item is the fourth news item; once shown, the grid holds the other three.
        row(grid, 2).findViewById(R.id.top_list_news_image).performClick();
        // Grid row 2 was the fourth item. Showing it puts the previously shown item back into the
        // grid, which still holds 3, and its row 2 is now Business story 3.
        assertEquals("Mango harvest lifts markets", title.getText().toString());
        assertEquals(3, count(grid));
        row(grid, 2).findViewById(R.id.top_list_news_image).performClick();
        assertEquals("Business story 3", title.getText().toString());

        // Share sends the item on screen.
        view.findViewById(R.id.view_news_share).performClick();
        // The second tap in the same visit starts nothing more, as the null check after the
        // chooser confirms.
        view.findViewById(R.id.view_news_share).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser carries the link of Business story 3, the item now shown, with its ID 118 as
        // the subject.
        assertEquals("https://www.newsportal.example/118/", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("118", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(shadowOf(view).getNextStartedActivity());

        // The back button finishes the screen.
        view.findViewById(R.id.view_news_back).performClick();
        assertTrue(view.isFinishing());
    }
}
