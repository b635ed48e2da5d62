/*
 * Shows one category's news list, one page at a time. It requests the URL prefix with the page
 * number appended and parses a JSON array of posts. The first page builds the adapter over
 * categoryEnglishNewsArrayList, and later pages go to adapter.updateAdapterData. isLoadMore picks
 * the path. Scrolling sets it, and each response restores the value its request was sent with. The
 * first-load path shows a spinner and falls back to a no-data layout. The append path only shows a
 * small spinner and never changes the layout. A tap on a story opens SingleNewsActivity2 with its
 * index and the fragment's current list.
 */
package com.welteza.themangonews.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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
import com.welteza.themangonews.adapters.CategoryNewsListAdapter;
import com.welteza.themangonews.interfaces.IConstants;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListFragment extends BaseFragment implements IConstants, Interfaces.NewsListItemClickListener, Interfaces.OnLoadMoreNewsListener {

    private RecyclerView newsRecyclerView;
    private ProgressBar mProgressBar, moreProgressBar;
    private CategoryNewsListAdapter categoryNewsListAdapter;
    private RequestQueue mRequestQueue;
    private String serviceURL;
    private LinearLayout noDataLayout;
    /**
     * The page number is appended as text to serviceURL. For example, a prefix P gives P1 first,
     * then P2 and P3 as the list reaches its end.
     */
    private int pageIndex = 1;
    /**
     * Filled by a first load. Every non-empty page replaces it, and onLoadNewsMore swaps in the
     * list the adapter passes back.
     */
    private ArrayList<EnglishNews> categoryEnglishNewsArrayList = new ArrayList<>();
    /**
     * True while a response should be appended rather than build the list from scratch.
     */
    private boolean isLoadMore = false;


    public CategoryListFragment() {
        // Required empty public constructor
    }

    public static CategoryListFragment newInstance(String serviceURL) {
        CategoryListFragment mFragment = new CategoryListFragment();
        mFragment.serviceURL = serviceURL;
        // Also kept in the arguments, which the system hands back to a recreated fragment.
        Bundle mBundle = new Bundle();
        mBundle.putString("serviceURL", serviceURL);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    private void setNoDataLayout() {
        newsRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the prefix from the arguments when the system recreates the fragment without
        // newInstance.
        if (getArguments() != null) serviceURL = getArguments().getString("serviceURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        try {
            if (getActivity() != null) {
                // A new Volley queue is made for each created view.
                mRequestQueue = Volley.newRequestQueue(getActivity());
            }
            noDataLayout = view.findViewById(R.id.category_no_dataLayout);
            newsRecyclerView = view.findViewById(R.id.fragment_category_listView);
            mProgressBar = view.findViewById(R.id.fragment_category_listProgress);
            moreProgressBar = view.findViewById(R.id.fragment_category_moreProgress);
            // A null or empty prefix shows the no-data layout and sends no request.
            if (!TextUtils.isEmpty(serviceURL)) {
                loadCategoryNewsList(serviceURL + pageIndex);
            }else {
                setNoDataLayout();
            }
            //Ads
            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdView mAdView = view.findViewById(R.id.categoryList_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Unlike AboutFragment, this raises the ad and shows the bottom navigation at once.
            setBottomNavigationVisibility(mAdView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll state change marks the next request as an append before the bottom
                // check runs. So a page requested from a stop at the bottom is always added to the
                // existing rows.
                isLoadMore = true;
                onNewsListScrollDown(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return view;
    }

    /*Recycler View Scroll down for Load More*/
    private void onNewsListScrollDown(RecyclerView recyclerView, int newState) {
        try {
            // Fires only when the list cannot scroll further down and scrolling has stopped. Every
            // such stop requests the next page, and pageIndex grows even when a page comes back
            // empty. A page that fails is asked for again on the next stop.
            if (!recyclerView.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                pageIndex++;
                // Shown on the append path only. loadCategoryNewsList shows the full spinner only
                // when isLoadMore is false.
                startLoadMoreProgressHandler();
                loadCategoryNewsList(serviceURL + pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoadMoreProgressHandler() {
        moreProgressBar.setVisibility(View.VISIBLE);
        // The small spinner hides after a fixed 4000 ms, whether or not the page has arrived by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreProgressBar.setVisibility(View.INVISIBLE);
            }
        }, 4000);
    }

    /*Getting Category News by page URL*/
    private void loadCategoryNewsList(String serviceURL) {
        try {
            // The first load hides the list and shows the full-screen spinner until updateListUI
            // reverses it.
            if (!isLoadMore) {
                newsRecyclerView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }
            System.out.println(":::::::::::: CategoryListFragment serviceURL " + serviceURL);
            // Each answer is handled as the load its request was sent as, though an earlier answer
            // may have cleared isLoadMore meanwhile.
            final boolean loadMore = isLoadMore;
            StringRequest mCategoryRequest = new StringRequest(Request.Method.GET, serviceURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // setNewsList and the branch below read isLoadMore, so it is reset to this
                    // request's own value first.
                    isLoadMore = loadMore;
                    if (!TextUtils.isEmpty(response)) {
                        setNewsList(response);
                    }
                    else if (!isLoadMore) {
                        setNoDataLayout();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // handle error
                    isLoadMore = loadMore;
                    if (!isLoadMore) {
                        setNoDataLayout();
                    } else {
                        // A failed append takes the page back. For example, page 3 fails,
                        // pageIndex returns to 2, and the next stop at the bottom asks for 3
                        // again.
                        pageIndex--;
                    }
                }
            });
            // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
            // multiplier.
            mCategoryRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(mCategoryRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // An error while building or queueing the request falls back to the no-data layout
            // only on a first load.
            if (!isLoadMore) {
                setNoDataLayout();
            }
        }
    }

    /*Parsing News List Json Array Data*/
    private void setNewsList(String response) {
        try {
            // A response that is not a JSON array throws, and the catch below handles it.
            JSONArray newsJsonArray = new JSONArray(response);
            int jsonNewsArrayLength = newsJsonArray.length();
            if (jsonNewsArrayLength > 0) {
                ArrayList<EnglishNews> mEnglishNewsArrayList = new ArrayList<>();
                // The field is reset for every non-empty page, appends included. On an append it
                // stays empty here, and only onLoadNewsMore assigns it another list.
                categoryEnglishNewsArrayList = new ArrayList<>();
                for (int i = 0; i < jsonNewsArrayLength; i++) {
                    JSONObject newsObject = newsJsonArray.getJSONObject(i);
                    if (newsObject != null) {
                        // optString gives an empty string for a missing key. optJSONObject gives
                        // null, so a post without a title, excerpt or content object throws on the
                        // next call, and the whole page ends in the catch.
                        String newsID = newsObject.optString(RESPONSE_PARAM.NEWS_ID.toString());
                        JSONObject newsTitleObject = newsObject.optJSONObject(RESPONSE_PARAM.NEWS_TITLE.toString());
                        String nTitle = newsTitleObject.optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String nImage = newsObject.optString(RESPONSE_PARAM.NEWS_IMAGE_URL.toString());
                        JSONObject bodyObject = newsObject.optJSONObject(RESPONSE_PARAM.RENDERED_EXCERPT.toString());
                        String bodyText = bodyObject.optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        JSONObject contentObject = newsObject.optJSONObject(RESPONSE_PARAM.CONTENT.toString());
                        String contentText = contentObject.optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String nLink = newsObject.optString(RESPONSE_PARAM.NEWS_LINK.toString());
                        String nDate = newsObject.optString(RESPONSE_PARAM.DATE.toString());

                        if (isLoadMore) {
                            mEnglishNewsArrayList.add(new EnglishNews(newsID, nTitle, nImage, bodyText, contentText, nLink, nDate));
                        } else {
                            categoryEnglishNewsArrayList.add(new EnglishNews(newsID, nTitle, nImage, bodyText, contentText, nLink, nDate));
                        }
                    }

                }
                // The append list is passed even on a first load, where it is empty.
                // updateCategoryListUI then uses the field instead.
                updateCategoryListUI(mEnglishNewsArrayList);
            }
            else if (!isLoadMore) {
                // An empty first page switches to the no-data layout; an empty later page leaves
                // the list as it is.
                setNoDataLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isLoadMore) {
                setNoDataLayout();
            }
        }
    }

    private void updateCategoryListUI(ArrayList<EnglishNews> newsArrayList) {
        try {
            if (isLoadMore ) {
                // An append page that produced no items is skipped, and updateListUI is not
                // called.
                if (newsArrayList.size() > 0) {
                    updateListUI(newsArrayList);
                }
            }else {
                updateListUI(categoryEnglishNewsArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateListUI(ArrayList<EnglishNews> mArrayList) {
        try {
            if (isLoadMore) {
                // Hands the new page to the adapter to append after the existing rows.
                categoryNewsListAdapter.updateAdapterData(mArrayList);
            }
            else {
                // The adapter gets the field's current list object, with this fragment as both its
                // click listener and its load-more listener.
                categoryNewsListAdapter = new CategoryNewsListAdapter(getActivity(), categoryEnglishNewsArrayList, this, this);
                newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                newsRecyclerView.setHasFixedSize(true);
                newsRecyclerView.setAdapter(categoryNewsListAdapter);
                mProgressBar.setVisibility(View.GONE);
                newsRecyclerView.setVisibility(View.VISIBLE);
            }
            // Cleared after either path, so a later request counts as a first load until a scroll
            // sets the flag again.
            isLoadMore = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*News List Item Click*/
    @Override
    public void onNewsListItemClick(int nIndex, EnglishNews nNews, ArrayList<EnglishNews> nList) {
        setOnListItemClick(nIndex, nNews, nList);
    }

    private void setOnListItemClick(int nIndex, EnglishNews nNews, ArrayList<EnglishNews> nList) {
        try {
            if (getActivity() != null) {
                Intent mIntent = new Intent(getActivity(), SingleNewsActivity2.class);
                mIntent.putExtra("nIndex", nIndex);
                mIntent.putExtra("nNews", nNews);
                // The nList argument goes unused. The extra carries the fragment's own
                // categoryEnglishNewsArrayList.
                mIntent.putExtra("nList", categoryEnglishNewsArrayList);
                getActivity().startActivity(mIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadNewsMore(ArrayList<EnglishNews> mArrayList) {
        // Takes the combined list the adapter passes back, so later taps send every loaded story.
        this.categoryEnglishNewsArrayList = mArrayList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (categoryNewsListAdapter != null) {
            // Re-enables the adapter's taps whenever the fragment resumes, for example after
            // SingleNewsActivity2 closes.
            categoryNewsListAdapter.setClickable(true);
        }
    }
}
