/*
 * Builds a Telugu home screen with a category slider, five horizontal news rows and a banner ad.
 * onCreateView finds the views, fills the slider, then sends one Volley GET per category for page
 * 1. Each JSON reply goes through setNewsListResponse into setListUI, which picks the target row
 * by comparing the request's base URL. Tapping a news item opens SingleNewsActivity2. Slider items
 * and "view all" buttons open CategoryListFragment with the page-less base URL. Scrolling past 48
 * pixels and back calls the bottom-navigation methods with the ad view.
 */
package com.welteza.themangonews.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welteza.themangonews.R;
import com.welteza.themangonews.activities.SingleNewsActivity2;
import com.welteza.themangonews.adapters.BannersListAdapter;
import com.welteza.themangonews.adapters.HomeListAdapter;
import com.welteza.themangonews.interfaces.IConstants;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.CategoryEnglish;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.model.SliderPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the news-item, category and slider listener interfaces so the adapters built here can
 * call back into this fragment with the item the user tapped.
 */
public class TeluguFragment extends BaseFragment implements IConstants, Interfaces.NewsListItemClickListener, Interfaces.OnCategorySelectListener, Interfaces.SliderPageSelectionListener {

    /**
     * mBannersView holds the category slider; the other five each hold one category's news row,
     * filled only after its request returns.
     */
    private RecyclerView mBannersView, nationalView, telanganaView, andhraView, sportsView, specialView;
    /**
     * Reassigned each time a category row is built, so it ends up holding whichever of the five
     * adapters was created last.
     */
    private HomeListAdapter mNewsListAdapter;
    /**
     * Containers wrapping each row; setListUI makes a container VISIBLE once its list has data.
     */
    private LinearLayout nationalLayout, telanganaLayout, andhraLayout, sportsLayout, specialLayout;
    /**
     * Created in onCreateView only when an activity is attached; all five category requests are
     * queued on it.
     */
    private RequestQueue mRequestQueue;
    private AdView mAdView;

    private NestedScrollView nestedScrollView;

    public TeluguFragment() {
    }

    public static TeluguFragment newInstance() {
        return new TeluguFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_telugu, container, false);

        // Create a new Request Queue
        if (getActivity() != null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }

        mBannersView = view.findViewById(R.id.telugu_bannersView);

        // Must run after mBannersView is assigned above, because setCategorySlider sets the layout
        // manager and adapter on that view.
        addCategoryList();

        nationalView = view.findViewById(R.id.national_newsView);
        telanganaView = view.findViewById(R.id.telangana_newsView);
        andhraView = view.findViewById(R.id.andhraPradesh_newsView);
        specialView = view.findViewById(R.id.special_newsView);
        sportsView = view.findViewById(R.id.sports_newsView);

        nationalLayout = view.findViewById(R.id.categoryNational);
        telanganaLayout = view.findViewById(R.id.categoryTelangana);
        andhraLayout = view.findViewById(R.id.categoryAndhraPradesh);
        specialLayout = view.findViewById(R.id.categorySpecial);
        sportsLayout = view.findViewById(R.id.categorySports);

        // Each base URL ends in "page=" and loadCategoryNewsList appends the page number. These
        // strings must match the cases in setListUI character for character, or the reply is
        // parsed but shown in no row.
        loadCategoryNewsList("https://regional.portal.example/wp-json/wp/v2/posts?categories=40&per_page=10&page=");

        loadCategoryNewsList("https://regional.portal.example/wp-json/wp/v2/posts?categories=39&per_page=10&page=");

        loadCategoryNewsList("https://regional.portal.example/wp-json/wp/v2/posts?categories=38&per_page=10&page=");

        loadCategoryNewsList("https://regional.portal.example/wp-json/wp/v2/posts?categories=2812&per_page=10&page=");

        loadCategoryNewsList("https://regional.portal.example/wp-json/wp/v2/posts?categories=42&per_page=10&page=");

        // The "view all" handlers pass the same base URL, without a page number, plus the
        // localized category title, so CategoryListFragment can page through that category.
        view.findViewById(R.id.ap_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://regional.portal.example/wp-json/wp/v2/posts?categories=38&per_page=10&page="), getResources().getString(R.string.telugu_ap));
            }
        });

        view.findViewById(R.id.national_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://regional.portal.example/wp-json/wp/v2/posts?categories=40&per_page=10&page="), getResources().getString(R.string.telugu_national));
            }
        });

        view.findViewById(R.id.telangana_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://regional.portal.example/wp-json/wp/v2/posts?categories=39&per_page=10&page="), getResources().getString(R.string.telugu_telangana));
            }
        });

        view.findViewById(R.id.special_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://regional.portal.example/wp-json/wp/v2/posts?categories=2812&per_page=10&page="), getResources().getString(R.string.telugu_special));
            }
        });

        view.findViewById(R.id.sports_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://regional.portal.example/wp-json/wp/v2/posts?categories=42&per_page=10&page="), getResources().getString(R.string.telugu_sports));
            }
        });

        // The completion callback is empty, and the ad request below is built right away without
        // waiting for initialization to finish.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = view.findViewById(R.id.telugu_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads one banner ad into the telugu_adView slot using a default AdRequest.
        mAdView.loadAd(adRequest);

        nestedScrollView = view.findViewById(R.id.teluguNestedScrollView);
        // The listener is also stored in mScrollChangedListener as it is registered, so it can be
        // referenced outside this method.
        nestedScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = nestedScrollView.getScrollY();
                        // Example: at scrollY 49 setBottomNavigationVisibility is called with the
                        // ad view; at 48 or lower, including the top at 0, setBottomNavigationHide
                        // is called instead. Either call runs on every scroll change, not only
                        // when the threshold is crossed.
                        if (scrollY > 48) {
                            setBottomNavigationVisibility(mAdView);
                        } else {
                            setBottomNavigationHide(mAdView);
                        }
                    }
                });

        return view;
    }

    /**
     * Method to load news list on each category
     * @param serviceURL current category news list URL
     */
    private void loadCategoryNewsList(final String serviceURL) {
        // Create a new request
        try {
            // Make a new request and add to Request Queue
            StringRequest request = new StringRequest(Request.Method.GET, serviceURL + "1",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // An empty or null body is ignored, so that category's row keeps
                            // whatever state the layout gave it.
                            if (!TextUtils.isEmpty(response)) {
                                // The base URL, not the page-1 URL, is passed on because setListUI
                                // matches on the base string to pick the row. Volley delivers this
                                // on the main thread, so the views can be touched directly.
                                setNewsListResponse(serviceURL, response);
                            }
                        }
                    }, new Response.ErrorListener() {

                // Errors are not handled, so a failed category simply never gets a row filled.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // Add request to Request Queue
            mRequestQueue.add(request);
        } catch (Exception e) {
            // Also reached if mRequestQueue was never created because no activity was attached.
            e.printStackTrace();
        }
    }

    /**
     * Method to add the category list to the slider adapter
     */
    private void addCategoryList() {
        // Builds the slider in the order Andhra Pradesh, National, Telangana, Special, Sports.
        // Each page carries the numeric category id that also appears in its URL, a localized
        // title and an icon.
        try {
            ArrayList<SliderPage> sliderPages = new ArrayList<>();
            sliderPages.add(new SliderPage(38, getResources().getString(R.string.telugu_ap), R.drawable.ic_ap,
                    "https://regional.portal.example/wp-json/wp/v2/posts?categories=38&per_page=10&page="));
            sliderPages.add(new SliderPage(40, getResources().getString(R.string.telugu_national), R.drawable.ic_india,
                    "https://regional.portal.example/wp-json/wp/v2/posts?categories=40&per_page=10&page="));
            sliderPages.add(new SliderPage(39, getResources().getString(R.string.telugu_telangana), R.drawable.ic_telangana,
                    "https://regional.portal.example/wp-json/wp/v2/posts?categories=39&per_page=10&page="));
            sliderPages.add(new SliderPage(2812, getResources().getString(R.string.telugu_special), R.drawable.ic_special,
                    "https://regional.portal.example/wp-json/wp/v2/posts?categories=2812&per_page=10&page="));
            sliderPages.add(new SliderPage(42, getResources().getString(R.string.telugu_sports), R.drawable.ic_sports,
                    "https://regional.portal.example/wp-json/wp/v2/posts?categories=42&per_page=10&page="));
            // Any exception while reading resources is caught below and the slider is left without
            // an adapter.
            setCategorySlider(sliderPages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewsListItemClick(int position, EnglishNews newsObj, ArrayList<EnglishNews> newsList) {
        // Opens the detail screen with the tapped index, the tapped item and the whole row's list.
        // The extra keys "nIndex", "nNews" and "nList" must match what SingleNewsActivity2 reads.
        try {
            // Skipped when the fragment is detached, since an Intent needs a Context.
            if (getActivity() != null) {
                Intent singleNews = new Intent(getActivity(), SingleNewsActivity2.class);
                singleNews.putExtra("nIndex", position);
                singleNews.putExtra("nNews", newsObj);
                singleNews.putExtra("nList", newsList);
                getActivity().startActivity(singleNews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Only the adapter held in mNewsListAdapter is made clickable again. That is the row whose
        // response arrived last, not necessarily every row.
        try {
            if (mNewsListAdapter != null)
                mNewsListAdapter.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onResume is called after the adapter update rather than first.
        super.onResume();
    }

    /**
     * Method to set the list of categories in the slider adapter
     * @param pageList Slider categories list
     */
    private void setCategorySlider(ArrayList<SliderPage> pageList) {
        // Lays the slider out horizontally. setHasFixedSize tells the RecyclerView that adapter
        // changes will not alter its own size.
        try {
            BannersListAdapter bannersListAdapter = new BannersListAdapter(getActivity(), pageList, this);
            mBannersView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mBannersView.setHasFixedSize(true);
            mBannersView.setAdapter(bannersListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to parse the news item details from the response
     * @param serviceURL category URL the response belongs to
     * @param response News details response
     */
    private void setNewsListResponse(String serviceURL, String response) {
        try {
            // The response must be a top-level JSON array of posts; an object or malformed text
            // throws and is caught below, so nothing is shown for that category.
            JSONArray newsArr = new JSONArray(response);
            // A zero-length array skips all parsing and leaves the row untouched.
            int mArrSize = newsArr.length();
            if (mArrSize > 0) {

                ArrayList<EnglishNews> newsList = new ArrayList<>();
                for (int i = 0; i < mArrSize; i++) {
                    JSONObject newsObj = newsArr.getJSONObject(i);
                    // getJSONObject throws rather than returning null for a non-object element, so
                    // that case goes to the outer catch.
                    if (newsObj != null) {
                        // optString returns an empty string for missing plain fields such as id,
                        // image URL, link and date, so those never fail.
                        String id = newsObj.optString(RESPONSE_PARAM.NEWS_ID.toString());
                        // Title, excerpt and content are nested objects whose text is read from
                        // RENDERED_OBJECT. If any post lacks one of these objects, optJSONObject
                        // returns null and the dereference throws. The outer catch then drops the
                        // whole response, including posts already parsed.
                        String title = newsObj.optJSONObject(RESPONSE_PARAM.NEWS_TITLE.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String imageUrl = newsObj.optString(RESPONSE_PARAM.NEWS_IMAGE_URL.toString());
                        String excerpt = newsObj.optJSONObject(RESPONSE_PARAM.RENDERED_EXCERPT.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String content = newsObj.optJSONObject(RESPONSE_PARAM.CONTENT.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String link = newsObj.optString(RESPONSE_PARAM.NEWS_LINK.toString());
                        String date = newsObj.optString(RESPONSE_PARAM.DATE.toString());

                        // Create a new object with the parsed values and add it to the list
                        newsList.add(new EnglishNews(id, title,
                                imageUrl, excerpt, content, link, date));
                    }
                }

                // Guards against an array whose elements produced no items, so setListUI only
                // receives a non-empty list.
                if (newsList.size() > 0) {
                    setListUI(serviceURL, newsList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to set the news list in respective category list
     * @param serviceURL actual URL with category
     * @param newsList news list to display
     */
    private void setListUI(String serviceURL, ArrayList<EnglishNews> newsList) {
        // Stays -1 when the URL matches none of the cases, and the second switch then does
        // nothing.
        int key = -1;

        try {

            // A switch on a String compares with equals. Example: the categories=39 base URL sets
            // key 1, and the second switch then fills telanganaView.
            switch (serviceURL) {
                case "https://regional.portal.example/wp-json/wp/v2/posts?categories=38&per_page=10&page=":
                    key = 2;
                    break;
                case "https://regional.portal.example/wp-json/wp/v2/posts?categories=39&per_page=10&page=":
                    key = 1;
                    break;
                case "https://regional.portal.example/wp-json/wp/v2/posts?categories=40&per_page=10&page=":
                    key = 0;
                    break;
                case "https://regional.portal.example/wp-json/wp/v2/posts?categories=42&per_page=10&page=":
                    key = 4;
                    break;
                case "https://regional.portal.example/wp-json/wp/v2/posts?categories=2812&per_page=10&page=":
                    key = 3;
                    break;
            }

            // Keys map to rows as 0 national, 1 Telangana, 2 Andhra Pradesh, 3 special, 4 sports.
            // Each case builds a fresh HomeListAdapter and sets a new horizontal layout manager,
            // then shows the row's container.
            switch (key) {
                case 0:
                    try {
                        // Each case has its own try, so a failure in one row's setup does not stop
                        // the outer method, though only one case runs per call.
                        mNewsListAdapter = new HomeListAdapter(getActivity(), newsList, this);
                        nationalView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        nationalView.setHasFixedSize(true);
                        nationalView.setAdapter(mNewsListAdapter);
                        nationalLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), newsList, this);
                        telanganaView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        telanganaView.setHasFixedSize(true);
                        telanganaView.setAdapter(mNewsListAdapter);
                        telanganaLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), newsList, this);
                        andhraView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        andhraView.setHasFixedSize(true);
                        andhraView.setAdapter(mNewsListAdapter);
                        andhraLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), newsList, this);
                        specialView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        specialView.setHasFixedSize(true);
                        specialView.setAdapter(mNewsListAdapter);
                        specialLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), newsList, this);
                        sportsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        sportsView.setHasFixedSize(true);
                        sportsView.setAdapter(mNewsListAdapter);
                        sportsLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void categorySelectListener(CategoryEnglish categoryEnglish) {
        // Opens the category list for the chosen category, using its URL as the base for paging
        // and its title as the screen title.
        switchFragment(CategoryListFragment.newInstance(categoryEnglish.getURL()), categoryEnglish.getTitle());
    }

    @Override
    public void onSliderPageClick(SliderPage sliderPage) {
        // A tapped slider page opens CategoryListFragment with the base URL and title set in
        // addCategoryList. For example, the page with id 38 passes the categories=38 URL and the
        // telugu_ap title.
        switchFragment(CategoryListFragment.newInstance(sliderPage.getURL()), sliderPage.getCategory());
    }
}
