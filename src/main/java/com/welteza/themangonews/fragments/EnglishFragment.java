/*
 * Builds the English home screen from a horizontal strip of five category shortcuts and five
 * horizontal news rows, each row filled from a WordPress REST posts query fetched with Volley.
 * onCreateView binds the views, queues one GET per category for page 1, and each response is
 * parsed into EnglishNews items and routed back to its row by matching the base URL it was
 * requested with. The rows' view-all buttons, the shortcut strip and category selections all hand
 * a base URL to CategoryListFragment through switchFragment, while a tapped news item opens
 * SingleNewsActivity2. A banner ad is loaded, and the scroll offset decides which inherited
 * navigation method receives the ad view.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Implements the three listener interfaces so the adapters it creates, which receive this
 * fragment, can call back with news taps, slider taps and category choices.
 */
public class EnglishFragment extends BaseFragment implements IConstants, Interfaces.NewsListItemClickListener,
        Interfaces.OnCategorySelectListener, Interfaces.SliderPageSelectionListener {

    private AdView mAdView;
    /**
     * Created in onCreateView only when the fragment has an activity; every category request goes
     * through this queue.
     */
    private RequestQueue mRequestQueue;
    private RecyclerView mBannersView;
    private NestedScrollView nestedScrollView;
    // Entertainment category
    private LinearLayout entertainmentLayout;
    private RecyclerView entertainmentView;
    // Banking category
    private LinearLayout bankingLayout;
    private RecyclerView bankingView;
    // Business category
    private LinearLayout businessLayout;
    private RecyclerView businessView;
    // Defence category
    private LinearLayout defenceLayout;
    private RecyclerView defenceView;
    // Education category
    private LinearLayout educationLayout;
    private RecyclerView educationView;
    //Adapter
    private HomeListAdapter mNewsListAdapter;

    public static EnglishFragment newInstance() {
        return new EnglishFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_english, container, false);

        if (getActivity() != null) {
            // Volley.newRequestQueue builds and starts the queue, so requests added later are sent
            // without a separate start call.
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }

        // Must be bound before addCategoryList runs, because that call attaches the shortcut
        // adapter to this view.
        mBannersView = view.findViewById(R.id.english_bannersView);

        // Category Layout
        addCategoryList();

        // Entertainment category
        entertainmentView = view.findViewById(R.id.entertainment_newsView);
        // Banking category
        bankingView = view.findViewById(R.id.banking_newsView);
        // Business category
        businessView = view.findViewById(R.id.business_newsView);
        // Defence category
        defenceView = view.findViewById(R.id.defence_newsView);
        // Education category
        educationView = view.findViewById(R.id.education_newsView);

        // Entertainment category
        entertainmentLayout = view.findViewById(R.id.categoryEntertainment);
        // Banking category
        bankingLayout = view.findViewById(R.id.categoryBanking);
        // Business category
        businessLayout = view.findViewById(R.id.categoryBusiness);
        // Defence category
        defenceLayout = view.findViewById(R.id.categoryDefence);
        // Education category
        educationLayout = view.findViewById(R.id.categoryEducation);

        // Each call passes a base URL whose page parameter is left empty; the same strings are the
        // case labels in setListUI, so a URL edited here must also be edited there, or its
        // response falls into the default branch and the row is never filled.
        loadCategoryNewsList("https://www.portal.example/wp-json/wp/v2/posts?categories=6&per_page=10&page=");
        loadCategoryNewsList("https://www.portal.example/wp-json/wp/v2/posts?categories=52342&per_page=10&page=");
        loadCategoryNewsList("https://www.portal.example/wp-json/wp/v2/posts?categories=1284&per_page=10&page=");
        loadCategoryNewsList("https://www.portal.example/wp-json/wp/v2/posts?categories=52058&per_page=10&page=");
        loadCategoryNewsList("https://www.portal.example/wp-json/wp/v2/posts?categories=51078&per_page=10&page=");

        // Entertainment
        view.findViewById(R.id.entertainment_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the base URL without a page number, the same form used by the slider
                // pages and by loadCategoryNewsList before it appends one.
                switchFragment(CategoryListFragment.newInstance("https://www.portal.example/wp-json/wp/v2/posts?categories=6&per_page=10&page="),
                        getResources().getString(R.string.label_entertainment));
            }
        });

        // Banking
        view.findViewById(R.id.banking_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://www.portal.example/wp-json/wp/v2/posts?categories=52342&per_page=10&page="),
                        getResources().getString(R.string.label_banking));
            }
        });

        // Business
        view.findViewById(R.id.business_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://www.portal.example/wp-json/wp/v2/posts?categories=1284&per_page=10&page="),
                        getResources().getString(R.string.label_business));
            }
        });

        // Defence
        view.findViewById(R.id.defence_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://www.portal.example/wp-json/wp/v2/posts?categories=52058&per_page=10&page="),
                        getResources().getString(R.string.label_defense));
            }
        });

        // Education
        view.findViewById(R.id.education_view_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(CategoryListFragment.newInstance("https://www.portal.example/wp-json/wp/v2/posts?categories=51078&per_page=10&page="),
                        getResources().getString(R.string.label_education));
            }
        });

        // Initialize the Ads.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // AdView loading the ad.
        mAdView = view.findViewById(R.id.english_adView);
        // The ad request is built right after initialization is started, without waiting for the
        // empty completion callback.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        nestedScrollView = view.findViewById(R.id.englishNestedScrollView);
        // The listener is stored in the inherited mScrollChangedListener field as it is
        // registered; on each scroll event an offset above 48 pixels sends the ad view to
        // setBottomNavigationVisibility, and 48 or less sends it to setBottomNavigationHide.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener
                (mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    public void onScrollChanged() {
                        if (nestedScrollView.getScrollY() > 48)
                            setBottomNavigationVisibility(mAdView);
                        else
                            setBottomNavigationHide(mAdView);
                    }
                });

        return view;
    }


    /**
     * Builds five shortcut pages, each pairing an id, a label, an icon and the same base URL that
     * the matching row and view-all button use, then shows them in the banner strip; any
     * exception, for example from reading resources while detached, is only printed.
     */
    private void addCategoryList() {
        try {
            ArrayList<SliderPage> list = new ArrayList<>();
            list.add(new SliderPage(6, getResources().getString(R.string.label_entertainment), R.drawable.ic_entertainment, "https://www.portal.example/wp-json/wp/v2/posts?categories=6&per_page=10&page="));
            list.add(new SliderPage(52342, getResources().getString(R.string.label_banking), R.drawable.ic_banking, "https://www.portal.example/wp-json/wp/v2/posts?categories=52342&per_page=10&page="));
            list.add(new SliderPage(1284, getResources().getString(R.string.label_business), R.drawable.ic_business, "https://www.portal.example/wp-json/wp/v2/posts?categories=1284&per_page=10&page="));
            list.add(new SliderPage(52058, getResources().getString(R.string.label_defense), R.drawable.ic_defense, "https://www.portal.example/wp-json/wp/v2/posts?categories=52058&per_page=10&page="));
            list.add(new SliderPage(51078, getResources().getString(R.string.label_education), R.drawable.ic_education, "https://www.portal.example/wp-json/wp/v2/posts?categories=51078&per_page=10&page="));

            setCategorySlider(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCategorySlider(ArrayList<SliderPage> pageList) {
        try {
            BannersListAdapter mBannerListAdapter = new BannersListAdapter(getActivity(), pageList, EnglishFragment.this);
            // Horizontal and not reversed, so the shortcuts run left to right in the order they
            // were added.
            mBannersView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mBannersView.setHasFixedSize(true);
            mBannersView.setAdapter(mBannerListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one GET for the first page; the listener closes over serviceURL, so the base URL
     * without the page number reaches setNewsListResponse and serves as the row key.
     */
    private void loadCategoryNewsList(final String serviceURL) {
        try {
            // Appending the int to the string gives the base URL followed by 1, so only page 1,
            // with up to ten posts, is requested.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, serviceURL + 1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Empty bodies are skipped and failed requests reach the empty error listener,
                    // so in both cases the row is left as the layout defined it.
                    if (!TextUtils.isEmpty(response)) {
                        setNewsListResponse(serviceURL, response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            mRequestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewsListItemClick(int nIndex, EnglishNews nNews, ArrayList<EnglishNews> nList) {
        try {
            if (getActivity() != null)
                getActivity().startActivity(new Intent(getActivity(), SingleNewsActivity2.class)
                        .putExtra("nIndex", nIndex)
                        .putExtra("nNews", nNews)
                        .putExtra("nList", nList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // mNewsListAdapter holds only the adapter of the row whose response arrived last, so only
        // that adapter has clicks re-enabled here; this runs before super.onResume.
        try {
            if (mNewsListAdapter != null)
                mNewsListAdapter.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Parses a JSON array of posts into EnglishNews objects in array order. Title, excerpt and
     * content are read through optJSONObject, which returns null when the object is missing; the
     * chained optString then throws a NullPointerException, the outer catch prints it and no list
     * reaches setListUI for that category. An empty array also leaves setListUI uncalled.
     */
    private void setNewsListResponse(String serviceURL, String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            int nLen = jsonArray.length();
            if (nLen > 0) {
                ArrayList<EnglishNews> list = new ArrayList<>();
                for (int i = 0; i < nLen; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        String txtId = object.optString(RESPONSE_PARAM.NEWS_ID.toString());
                        String txtTitle = object.optJSONObject(RESPONSE_PARAM.NEWS_TITLE.toString())
                                .optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String txtImgURL = object.optString(RESPONSE_PARAM.NEWS_IMAGE_URL.toString());
                        String txtExcerpt = object.optJSONObject(RESPONSE_PARAM.RENDERED_EXCERPT.toString())
                                .optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String txtContent = object.optJSONObject(RESPONSE_PARAM.CONTENT.toString())
                                .optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String txtLink = object.optString(RESPONSE_PARAM.NEWS_LINK.toString());
                        String txtDate = object.optString(RESPONSE_PARAM.DATE.toString());

                        list.add(new EnglishNews(txtId, txtTitle, txtImgURL, txtExcerpt, txtContent, txtLink, txtDate));
                    }
                }

                if (list.size() > 0) {
                    setListUI(serviceURL, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a parsed list to its row by exact string match on the base URL. Each case builds a
     * new HomeListAdapter with this fragment as the click listener, lays the row out horizontally
     * and sets the category's enclosing layout visible, so this only happens once a row has at
     * least one item. A URL matching no case falls to default and is ignored.
     */
    private void setListUI(String serviceURL, ArrayList<EnglishNews> list) {
        try {
            switch (serviceURL) {
                case "https://www.portal.example/wp-json/wp/v2/posts?categories=6&per_page=10&page=":
                    try {
                        // Overwrites the shared field, so after all five responses it refers to
                        // whichever adapter was created last.
                        mNewsListAdapter = new HomeListAdapter(getActivity(), list, EnglishFragment.this);
                        entertainmentView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        entertainmentView.setHasFixedSize(true);
                        entertainmentView.setAdapter(mNewsListAdapter);
                        entertainmentLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://www.portal.example/wp-json/wp/v2/posts?categories=52342&per_page=10&page=":
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), list, EnglishFragment.this);
                        bankingView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        bankingView.setHasFixedSize(true);
                        bankingView.setAdapter(mNewsListAdapter);
                        bankingLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://www.portal.example/wp-json/wp/v2/posts?categories=1284&per_page=10&page=":
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), list, EnglishFragment.this);
                        businessView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        businessView.setHasFixedSize(true);
                        businessView.setAdapter(mNewsListAdapter);
                        businessLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://www.portal.example/wp-json/wp/v2/posts?categories=52058&per_page=10&page=":
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), list, EnglishFragment.this);
                        defenceView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        defenceView.setHasFixedSize(true);
                        defenceView.setAdapter(mNewsListAdapter);
                        defenceLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "https://www.portal.example/wp-json/wp/v2/posts?categories=51078&per_page=10&page=":
                    try {
                        mNewsListAdapter = new HomeListAdapter(getActivity(), list, EnglishFragment.this);
                        educationView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        educationView.setHasFixedSize(true);
                        educationView.setAdapter(mNewsListAdapter);
                        educationLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void categorySelectListener(CategoryEnglish category) {
        // Opens the category list for the chosen category's URL, titled with the category's title.
        switchFragment(CategoryListFragment.newInstance(category.getURL()), category.getTitle());
    }

    @Override
    public void onSliderPageClick(SliderPage page) {
        // Pages built in addCategoryList carry the same base URLs as the view-all buttons, so a
        // tap here opens the same list as the matching button.
        switchFragment(CategoryListFragment.newInstance(page.getURL()), page.getCategory());
    }
}
