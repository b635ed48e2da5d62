/*
 * Main screen with a drawer, a search box, a heading and a bottom bar around one fragment
 * container. Each bottom-bar choice saves a page number in SharedPrefs (1 English, 2 Telugu, 3
 * videos, 4 about). Search reads it back, the drawer list builder uses it to pick labels, and back
 * handling uses it to reselect the bar item. The drawer list is built from a JSON string of
 * categories plus three fixed entries whose ids route to the videos, about and privacy pages. Back
 * closes the drawer, pops a fragment that is not one of the four top-level pages, or finishes the
 * activity.
 */
package com.welteza.themangonews.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.welteza.themangonews.R;
import com.welteza.themangonews.adapters.NavItemAdapter;
import com.welteza.themangonews.fragments.AboutFragment;
import com.welteza.themangonews.fragments.CategoryListFragment;
import com.welteza.themangonews.fragments.EnglishFragment;
import com.welteza.themangonews.fragments.PrivacyPolicyFragment;
import com.welteza.themangonews.fragments.SearchListFragment;
import com.welteza.themangonews.fragments.TeluguFragment;
import com.welteza.themangonews.fragments.VideosFragment;
import com.welteza.themangonews.interfaces.IConstants;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements IConstants,
        NavigationView.OnNavigationItemSelectedListener,
        BottomNavigationView.OnNavigationItemSelectedListener,
        Interfaces.NavListItemClickListener {

    /**
     * Category ids for the three fixed drawer entries. onNavListItemClick checks them before the
     * default category branch, so a JSON category with one of these ids would open the fixed page
     * instead.
     */
    public static final int VIDEOS_PAGE_ID = 2222;
    public static final int ABOUT_PAGE_ID = 3333;
    public static final int PRIVACY_PAGE_ID = 4444;
    private TextView titleHeading;
    private BottomNavigationView mBottomNavigation;
    private DrawerLayout mDrawerLayout;
    private RecyclerView navMenuListView;
    private SearchView mSearchView;
    /**
     * Set when search results are shown, so that losing search focus afterwards goes back once.
     */
    private boolean isSearched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for
            // the search box.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        MobileAds.initialize(this, getString(R.string.ads_appID));
        setContentView(R.layout.activity_main);
        try {
            // The layout is set before these lookups, and BaseActivity.onCreate has already
            // created mSharedPrefs and mFragmentManager, which are used below.
            titleHeading = findViewById(R.id.heading_title);
            setHeadingTextView(titleHeading);
            mDrawerLayout = findViewById(R.id.drawer_layout);
            NavigationView mNavigationView = findViewById(R.id.nav_view);
            ImageView btnMango = findViewById(R.id.iv_add);
            mBottomNavigation = findViewById(R.id.bottom_navigation_main);
            // Registers the bar with BaseActivity, which hides it at once, so the screen opens
            // with the bar collapsed.
            setBottomNavigationView(mBottomNavigation, btnMango);
            navMenuListView = findViewById(R.id.nav_menu_listView);
            mSearchView = findViewById(R.id.main_searchBox);

            // Page 1 must be saved before setNavMenuList, because addAdditionalMenus reads it to
            // choose English rather than Telugu labels.
            mSharedPrefs.selectedPage(1);

            // Nav Menu List items
            setNavMenuList(mSharedPrefs.getNavMenuEnglish());

            // Setup Listener
            mNavigationView.setNavigationItemSelectedListener(this);
            mBottomNavigation.setOnNavigationItemSelectedListener(this);
            mBottomNavigation.setSelectedItemId(0);
            // The English fragment becomes the first back-stack entry; handleBackPressed finishes
            // the activity when no more than one entry is left.
            switchFragment(EnglishFragment.newInstance());


            /* bottom navigation button */
            btnMango.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles on the flag that BaseActivity keeps, not on the view's visibility.
                    if (!isBottomView) {
                        visibleBottomNavigationView();
                    } else {
                        hideBottomNavigationView();
                    }
                }
            });

            findViewById(R.id.home_ic_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });

            // Social Profile
            findViewById(R.id.nav_header_facebook).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebPageActivity(getString(R.string.txt_facebook), getString(R.string.facebook_link));
                }
            });

            findViewById(R.id.nav_header_twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebPageActivity(getString(R.string.txt_twitter), getString(R.string.twitter_link));
                }
            });

            findViewById(R.id.nav_header_instagram).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebPageActivity(getString(R.string.txt_instagram), getString(R.string.instagram_link));
                }
            });

            findViewById(R.id.nav_header_youTube).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebPageActivity(getString(R.string.txt_youtube), getString(R.string.youTube_link));
                }
            });

            mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only a focus loss right after a submitted search leaves the results.
                    // onBackPressed goes back, and clearing the flag makes later focus changes do
                    // nothing.
                    if (!hasFocus) {
                        if (isSearched) {
                            onBackPressed();
                            isSearched = false;
                        }
                    }
                }
            });

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    titleHeading.setVisibility(View.VISIBLE);
                    // Capitalises only the first character for the heading, so 'mango pulp'
                    // becomes 'Mango pulp'. The query itself is sent unchanged, URL-encoded.
                    String displayQuery = query.substring(0, 1).toUpperCase() + query.substring(1);
                    titleHeading.setText("Search Results for " + displayQuery);

                    // Page 2 searches through the Telugu endpoint; every other page, videos and
                    // about included, uses the English one. Either URL ends with an empty page
                    // parameter.
                    if (mSharedPrefs.getSelectedPage() == 2) {
                        isSearched = true;
                        switchFragment(SearchListFragment.newInstance(NEWS_SEARCH_TELUGU_URL + Uri.encode(query) + "&page="));
                    } else {
                        isSearched = true;
                        switchFragment(SearchListFragment.newInstance(NEWS_SEARCH_ENGLISH_URL + Uri.encode(query) + "&page="));
                    }

                    // Returning false lets the SearchView also apply its default submit handling.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else handleBackPressed();
    }

    private void handleBackPressed() {
        try {
            // With one entry or none left, the current page is the first one, so back leaves the
            // activity instead of emptying the container.
            if (mFragmentManager.getBackStackEntryCount() > 1) {
                final Fragment fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
                String name = fragment.getClass().getName();
                if (fragment != null && !TextUtils.isEmpty(name)) {
                    setBottomNavigationSelection(name);
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setBottomNavigationSelection(String name) {

        // Maps the visible fragment's fully qualified class name to a group; any other class keeps
        // -1. These strings must match the fragment classes' real names, or top-level pages stop
        // being detected.
        int group = -1;
        try {
            switch (name) {
                case "com.welteza.themangonews.fragments.EnglishFragment":
                    group = 0;
                    break;
                case "com.welteza.themangonews.fragments.TeluguFragment":
                    group = 1;
                    break;
                case "com.welteza.themangonews.fragments.VideosFragment":
                    group = 2;
                    break;
                case "com.welteza.themangonews.fragments.AboutFragment":
                    group = 3;
                    break;
            }

            // If a top-level page is on screen, back finishes the activity even when older entries
            // remain. Otherwise one entry is popped and the bar item for the saved page is
            // reselected. For example, with a category list opened from the Telugu page (saved
            // page 2), back pops the list and selects the Telugu item.
            if (group == 0 || group == 1 || group == 2 || group == 3) {
                finish();
            } else {
                super.onBackPressed();
                onBackButtonClickAction(mSharedPrefs.getSelectedPage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBackButtonClickAction(int lastPosition) {
        // Values 1 to 4 match the page numbers saved by onNavigationItemSelected; any other value
        // leaves the bar as it is.
        switch (lastPosition) {
            case 1:
                try {
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_english);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_telugu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_videos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_about);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {

        // While offline, the toast appears on every resume, before super.onResume runs.
        if (!isConnected()) {
            showToastMessage(getString(R.string.txt_no_data));
        }
        super.onResume();
    }

    private void startWebPageActivity(String menuName, String url) {
        // The social links sit in the drawer header, so the drawer is closed first.
        // WebPageActivity receives the title under 'web_category' and the URL under 'web_link'.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("web_category", menuName);
        intent.putExtra("web_link", url);
        startActivity(intent);
    }

    /**
     * Serves both the drawer's NavigationView and the bottom bar. Each bottom case saves its page
     * number, sets heading and search visibility, shows the page's fragment and rebuilds the
     * drawer list; only Telugu loads the Telugu category list. Other ids are only checked and
     * close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        try {

            item.setChecked(true);
            switch (item.getItemId()) {

                /* Bottom Menu Click */
                case R.id.bottom_nav_english:
                    try {
                        mSharedPrefs.selectedPage(1);
                        titleHeading.setVisibility(View.VISIBLE);
                        titleHeading.setText(getString(R.string.top_heading_english));
                        mSearchView.setVisibility(View.VISIBLE);

                        switchFragment(EnglishFragment.newInstance());
                        setNavMenuList(mSharedPrefs.getNavMenuEnglish());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.bottom_nav_telugu:
                    try {
                        // Page 2 makes searches use the Telugu endpoint and the drawer show Telugu
                        // labels.
                        mSharedPrefs.selectedPage(2);
                        titleHeading.setVisibility(View.VISIBLE);
                        titleHeading.setText(getString(R.string.top_heading_telugu));
                        mSearchView.setVisibility(View.VISIBLE);

                        switchFragment(TeluguFragment.newInstance());
                        setNavMenuList(mSharedPrefs.getNavMenuTelugu());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.bottom_nav_videos:
                    try {
                        mSharedPrefs.selectedPage(3);
                        // Videos and about hide both heading and search, so no search can be
                        // submitted from these pages.
                        titleHeading.setVisibility(View.GONE);
                        mSearchView.setVisibility(View.GONE);
                        switchFragment(VideosFragment.newInstance("http://media.example/routes/mn/videos/"));
                        setNavMenuList(mSharedPrefs.getNavMenuEnglish());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.bottom_nav_about:
                    try {
                        mSharedPrefs.selectedPage(4);
                        titleHeading.setVisibility(View.GONE);
                        mSearchView.setVisibility(View.GONE);
                        switchFragment(AboutFragment.newInstance());
                        setNavMenuList(mSharedPrefs.getNavMenuEnglish());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // Closes the drawer when the selection came from it; a bottom-bar tap with the drawer
            // closed skips this.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                mDrawerLayout.closeDrawer(GravityCompat.START);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, after the item has already been checked above.
        return false;
    }

    /**
     * Expects a JSON array of objects with 'id' and 'name'; a missing key gives 0 or an empty
     * string through optInt and optString. An empty array skips addAdditionalMenus, so the drawer
     * keeps its current adapter. A parse error is printed and likewise leaves the adapter in
     * place.
     */
    private void setNavMenuList(String input) {

        try {
            ArrayList<Category> mCategoryArrayList = new ArrayList<>();
            setDividerLayoutManager();

            JSONArray jsonArray = new JSONArray(input);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    mCategoryArrayList.add(new Category(jsonObject.optInt("id"), jsonObject.optString("name"), mSharedPrefs));
                }
            }

            if (mCategoryArrayList.size() > 0) {
                addAdditionalMenus(mCategoryArrayList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAdditionalMenus(ArrayList<Category> mCategoryArrayList) {

        // Detaches the old adapter before attaching the new one. The three fixed entries always
        // follow the JSON categories, so five categories give eight rows. Their labels are in
        // Telugu only when page 2 is saved.
        navMenuListView.setAdapter(null);

        if (mSharedPrefs.getSelectedPage() == 2) {
            mCategoryArrayList.add(new Category(VIDEOS_PAGE_ID, getResources().getString(R.string.telugu_menu_videos), mSharedPrefs));
            mCategoryArrayList.add(new Category(ABOUT_PAGE_ID, getResources().getString(R.string.telugu_about), mSharedPrefs));
            mCategoryArrayList.add(new Category(PRIVACY_PAGE_ID, getResources().getString(R.string.telugu_privacy_policy), mSharedPrefs));
        } else {
            mCategoryArrayList.add(new Category(VIDEOS_PAGE_ID, getResources().getString(R.string.txt_menu_videos), mSharedPrefs));
            mCategoryArrayList.add(new Category(ABOUT_PAGE_ID, getResources().getString(R.string.txt_about), mSharedPrefs));
            mCategoryArrayList.add(new Category(PRIVACY_PAGE_ID, getResources().getString(R.string.txt_privacy_policy), mSharedPrefs));
        }

        // The activity is passed as the click listener, so row taps come back to
        // onNavListItemClick.
        final NavItemAdapter mNavItemAdapter = new NavItemAdapter(this, mCategoryArrayList, this);
        navMenuListView.setHasFixedSize(true);
        navMenuListView.setAdapter(mNavItemAdapter);
        mNavItemAdapter.notifyDataSetChanged();
    }

    private void setDividerLayoutManager() {
        // A new LinearLayoutManager is set on every rebuild, replacing the previous one.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(navMenuListView.getContext(),
                mLayoutManager.getOrientation());
        // The drawer list is rebuilt on every page switch; it keeps its one divider.
        if (navMenuListView.getItemDecorationCount() == 0) navMenuListView.addItemDecoration(dividerItemDecoration);
        navMenuListView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onNavListItemClick(Category category) {

        try {

            // Fixed entries are matched first by id; every other id is treated as a JSON category.
            // Videos and about also select their own bar items, while privacy and categories
            // select nav_home_option.
            switch (category.getCategoryID()) {

                case VIDEOS_PAGE_ID:
                    mSearchView.setVisibility(View.GONE);
                    titleHeading.setVisibility(View.GONE);
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_videos);
                    switchFragment(VideosFragment.newInstance("http://media.example/routes/mn/videos/"));
                    break;

                case ABOUT_PAGE_ID:
                    mSearchView.setVisibility(View.GONE);
                    titleHeading.setVisibility(View.GONE);
                    mBottomNavigation.setSelectedItemId(R.id.bottom_nav_about);
                    switchFragment(AboutFragment.newInstance());
                    break;

                case PRIVACY_PAGE_ID:
                    mSearchView.setVisibility(View.GONE);
                    titleHeading.setVisibility(View.GONE);
                    mBottomNavigation.setSelectedItemId(R.id.nav_home_option);
                    // The privacy fragment receives the entry's label, which is in Telugu or
                    // English depending on the saved page.
                    switchFragment(PrivacyPolicyFragment.newInstance(category.getCategory()));
                    break;

                default:
                    mBottomNavigation.setSelectedItemId(R.id.nav_home_option);
                    titleHeading.setVisibility(View.VISIBLE);
                    titleHeading.setText(category.getCategory());
                    mSearchView.setVisibility(View.VISIBLE);

                    // A category opens its list from getCategoriesURL, with the category name as
                    // heading and search shown. The saved page number is not changed, so search
                    // keeps the language of the last bar page.
                    switchFragment(CategoryListFragment.newInstance(category.getCategoriesURL()));
                    break;
            }

            if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
                mDrawerLayout.closeDrawer(GravityCompat.START);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
