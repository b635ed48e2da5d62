/*
 * Shows a paged list of news posts fetched as JSON over HTTP with Volley, requesting each page by
 * appending a page number to a base URL. The first page builds the RecyclerView adapter; each time
 * the list stops scrolling at its bottom, the next page is requested and appended through the same
 * adapter. The isLoadMore flag, shared by the scroll listener, the request callbacks and the UI
 * updaters, decides whether a result replaces the list or extends it, and whether a failure shows
 * the no-data layout. Tapping an item opens SingleNewsActivity2 with the item, its position and
 * the current list, and a banner ad is loaded alongside.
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

public class SearchListFragment extends BaseFragment implements IConstants, Interfaces.NewsListItemClickListener, Interfaces.OnLoadMoreNewsListener {

    private LinearLayout noDataLayout;
    private RecyclerView newsRecyclerView;
    private CategoryNewsListAdapter categoryNewsListAdapter;
    private RequestQueue mRequestQueue;
    private ProgressBar mProgressBar, moreProgressBar;
    /**
     * Base URL; the current pageIndex is appended as text, so it must end where a page number
     * belongs.
     */
    private String serviceURL;
    /**
     * Page number appended to serviceURL, starting at 1; it rises on each bottom stop and falls
     * back by one when a load-more request fails.
     */
    private int pageIndex=1;

    /**
     * Items of the last first-page load, handed to the adapter and to the detail screen; a
     * load-more page replaces it with an empty list until onLoadNewsMore sets it again.
     */
    private ArrayList<EnglishNews> categoryEnglishNewsArrayList=new ArrayList<>();
    /**
     * True means the next result extends the list rather than replacing it; set by any scroll
     * state change and reset after the list is updated.
     */
    private boolean isLoadMore=false;
    private AdView mAdView;

    public static SearchListFragment newInstance(String serviceURL) {
        SearchListFragment searchListFragment = new SearchListFragment();
        // Also kept in the arguments Bundle, which the system hands back to a re-created fragment.
        searchListFragment.serviceURL =serviceURL;
        Bundle mBundle = new Bundle();
        mBundle.putString("serviceURL", serviceURL);
        searchListFragment.setArguments(mBundle);
        return searchListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the URL from the arguments, since a fragment re-created by the system gets a
        // fresh instance without the field set in newInstance.
        if(getArguments()!=null) serviceURL = getArguments().getString("serviceURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_search_list,container,false);

        try {
            if(getActivity()!=null){
                // Without an activity the queue stays null, so the add call in
                // loadCategoryNewsList throws, is caught there and, on a first load, ends on the
                // no-data layout.
                mRequestQueue= Volley.newRequestQueue(getActivity());
            }

            noDataLayout = view.findViewById(R.id.search_no_dataLayout);
            newsRecyclerView = view.findViewById(R.id.fragment_search_listView);

            mProgressBar = view.findViewById(R.id.fragment_search_listProgress);
            moreProgressBar = view.findViewById(R.id.fragment_search_moreProgress);

            // With the default pageIndex this asks for serviceURL followed by "1"; an empty or
            // null URL skips the request and shows the no-data layout straight away.
            if(!TextUtils.isEmpty(serviceURL)) {
                loadCategoryNewsList(serviceURL + pageIndex);
            } else{
                setNoDataLayout();
            }

            // AD MOB Loading

            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            mAdView = view.findViewById(R.id.searchList_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            setBottomNavigationVisibility(mAdView);

            newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Set on every state change, not only at the bottom, so the next request made
                    // is treated as a load-more.
                    isLoadMore=true;
                    onNewsListScrollDown(recyclerView, newState);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void onNewsListScrollDown(RecyclerView recyclerView, int newState) {
        try {
            // canScrollVertically(1) is false once nothing is left below, and requiring the idle
            // state means one request per stop rather than one per scroll event.
            if (!recyclerView.canScrollVertically(1) && newState==RecyclerView.SCROLL_STATE_IDLE) {
                // Example: after page 1, a stop at the bottom raises pageIndex to 2 and requests
                // serviceURL plus "2".
                pageIndex++;
                startLoadMoreProgressHandler();
                loadCategoryNewsList(serviceURL + pageIndex);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startLoadMoreProgressHandler() {
        moreProgressBar.setVisibility(View.VISIBLE);
        // Hides the load-more bar 4000 ms later whether or not the page has arrived.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moreProgressBar.setVisibility(View.INVISIBLE);
            }
        },4000);
    }

    private void loadCategoryNewsList(String serviceURL) {
        try {
            // A first load hides the list behind the full-screen progress bar; a load-more keeps
            // the list visible and shows only the small bar below it.
            if(!isLoadMore) {
                newsRecyclerView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            }else{
                moreProgressBar.setVisibility(View.VISIBLE);
            }
            System.out.println(":::::::::::: SearchListFragment serviceURL "+serviceURL);
            // Each answer is handled as the load its request was sent as, though an earlier answer
            // may have cleared isLoadMore meanwhile.
            final boolean loadMore=isLoadMore;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, serviceURL, new Response.Listener<String>() {

                public void onResponse(String response) {
                    isLoadMore=loadMore;

                    if (!TextUtils.isEmpty(response)) {
                        setNewsList(response);
                    }else{
                        if(!isLoadMore) {
                            setNoDataLayout();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isLoadMore=loadMore;
                    if(!isLoadMore) {
                        setNoDataLayout();
                    }else{
                        // The failed page is asked for again on the next stop.
                        pageIndex--;
                    }
                }
            });
            // Allows 20 seconds per attempt, with Volley's default retry count and backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            mRequestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if(!isLoadMore) {
                setNoDataLayout();
            }
        }
    }

    private void setNoDataLayout() {
        // Used for every first-load failure, so the list and progress bar are hidden and only the
        // no-data view remains.
        newsRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a JSON array of posts. A body that is not an array, or an item missing the title,
     * excerpt or content object, throws inside the loop and is caught below, so the whole page is
     * dropped; a first page then ends on the no-data layout.
     */
    private void setNewsList(String response) {
        try{
            JSONArray newsArray=new JSONArray(response);

            int newsCount = newsArray.length();
            // An empty first page shows the no-data layout; an empty later page leaves the list.
            if(newsCount>0) {

                // Items of a load-more page collect here; items of a first page go into the
                // freshly replaced field instead.
                ArrayList<EnglishNews> loadMoreEnglishNewsArrayList=new ArrayList<>();

                categoryEnglishNewsArrayList =new ArrayList<>();

                for (int i = 0; i < newsCount; i++) {

                    JSONObject newsObject = newsArray.getJSONObject(i);

                    if(newsObject!=null){

                        String newsId   = newsObject.optString(RESPONSE_PARAM.NEWS_ID.toString());
                        String newsTitle = newsObject.optJSONObject(RESPONSE_PARAM.NEWS_TITLE.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String newsImage = newsObject.optString(RESPONSE_PARAM.NEWS_IMAGE_URL.toString());
                        String newsExcerpt = newsObject.optJSONObject(RESPONSE_PARAM.RENDERED_EXCERPT.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String newsContent = newsObject.optJSONObject(RESPONSE_PARAM.CONTENT.toString()).optString(RESPONSE_PARAM.RENDERED_OBJECT.toString());
                        String newsLink = newsObject.optString(RESPONSE_PARAM.NEWS_LINK.toString());
                        String newsPublishedDate=newsObject.optString(RESPONSE_PARAM.DATE.toString());

                        // isLoadMore here holds the value restored from the request in onResponse,
                        // so the page goes to the list its request was sent for.
                        if(isLoadMore) {
                            loadMoreEnglishNewsArrayList.add(new EnglishNews(newsId, newsTitle, newsImage, newsExcerpt, newsContent, newsLink,newsPublishedDate));
                        }else{
                            categoryEnglishNewsArrayList.add(new EnglishNews(newsId, newsTitle, newsImage, newsExcerpt, newsContent, newsLink,newsPublishedDate));
                        }

                    }
                }

                updateCategoryListUI(loadMoreEnglishNewsArrayList);

            }else if(!isLoadMore){
                setNoDataLayout();
            }
        }catch (Exception e){
            e.printStackTrace();
            if(!isLoadMore) {
                setNoDataLayout();
            }
        }
    }

    private void updateCategoryListUI(ArrayList<EnglishNews> loadMoreEnglishNewsArrayList) {
        try {
            // A load-more page with no parsed items skips updateListUI, so isLoadMore is not reset
            // there and stays true.
            if(isLoadMore) {
                if(loadMoreEnglishNewsArrayList.size()>0) {
                    updateListUI(loadMoreEnglishNewsArrayList);
                }
            }else{
                updateListUI(categoryEnglishNewsArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateListUI(ArrayList<EnglishNews> loadMoreArrayList) {
        try {
            if (isLoadMore) {
                // Relies on the adapter built by an earlier first page; if none exists the
                // NullPointerException is caught and the page is lost.
                categoryNewsListAdapter.updateAdapterData(loadMoreArrayList);
            } else {
                // The fragment serves as both the item click listener and the load-more listener
                // of the new adapter.
                categoryNewsListAdapter = new CategoryNewsListAdapter(getActivity(), categoryEnglishNewsArrayList,this,this);
                newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                newsRecyclerView.setHasFixedSize(true);
                newsRecyclerView.setAdapter(categoryNewsListAdapter);
                mProgressBar.setVisibility(View.GONE);
                newsRecyclerView.setVisibility(View.VISIBLE);
            }
            // Cleared so the next request counts as a first load again unless a scroll sets the
            // flag before it.
            isLoadMore=false;

            // Hide load-more progress
            Handler handler=new Handler();
            // Same 4000 ms delay as startLoadMoreProgressHandler, so the small bar disappears a
            // few seconds after the update.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreProgressBar.setVisibility(View.GONE);
                }
            },4000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CATEGORY LIST ITEM CLICK
    @Override
    public void onNewsListItemClick(int pos, EnglishNews englishNews, ArrayList<EnglishNews> categoryEnglishNewsArrayList) {
        // The list argument is passed on but not used by setOnListItemClick, which reads the
        // fragment's own field.
        setOnListItemClick(pos,englishNews,categoryEnglishNewsArrayList);
    }

    private void setOnListItemClick(int pos, EnglishNews englishNews, ArrayList<EnglishNews> categoryEnglishNewsArrayList) {
        try {
            if(getActivity() != null) {

                Intent singleNewsIntent = new Intent(getActivity(), SingleNewsActivity2.class);

                singleNewsIntent.putExtra("nIndex", pos);
                // Putting EnglishNews into an Intent needs it to be Serializable or Parcelable, as
                // the putExtra overloads require.
                singleNewsIntent.putExtra("nNews",englishNews);
                // Sends the field, which onLoadNewsMore may have replaced, so the detail screen
                // receives the fragment's current list and not the adapter's argument.
                singleNewsIntent.putExtra("nList", this.categoryEnglishNewsArrayList);

                getActivity().startActivity(singleNewsIntent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // OnLoadMore list Result
    @Override
    public void onLoadNewsMore(ArrayList<EnglishNews> categoryEnglishNewsArrayList) {
        // Replaces the field that the click handler sends to the detail screen, so later taps
        // carry this list.
        this.categoryEnglishNewsArrayList =categoryEnglishNewsArrayList;
    }

    // OnResume
    @Override
    public void onResume() {
        super.onResume();

        // The adapter exists only after a first page has loaded, so earlier resumes do nothing;
        // afterwards each resume turns item clicks back on through it.
        if(categoryNewsListAdapter !=null) {
            categoryNewsListAdapter.setClickable(true);
        }
    }
}
