/*
 * Shows a scrolling list of videos fetched by POST from the service URL, with a playlist picker, a
 * title filter, paging on scroll, and handlers that open or share a video. When the view is
 * created it queues two Volley requests: one fills the playlist titles and IDs for the picker
 * dialog, the other loads the first page of the default list. Each response is a JSON object whose
 * numbered keys hold the entries; setUIPlayListVideos parses them and stores the page token, and
 * updateListUI either builds a new adapter or hands a page to the current one. The flags
 * isDefaultList and isLoadMore are shared by these methods and decide whether a scroll fetches
 * more, whether a response replaces or extends the list, and whether an error shows the empty
 * screen. The request methods add to the queue built in onCreateView, so they rely on that method
 * having run first.
 */
package com.welteza.themangonews.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welteza.themangonews.R;
import com.welteza.themangonews.activities.YouTubePlayerActivity;
import com.welteza.themangonews.adapters.VideosListAdapter;
import com.welteza.themangonews.interfaces.IConstants;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.VideoList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the listener for item clicks, more-loaded callbacks and share actions of the adapter it
 * builds, passing itself three times in updateListUI.
 */
public class VideosFragment extends BaseFragment implements IConstants,
        Interfaces.VideosListItemClickListener, Interfaces.OnLoadMoreVideosListener,
        Interfaces.OnShareVideoListener {
    /**
     * Endpoint for every video list request; set by newInstance and read back from the arguments
     * in onCreate.
     */
    private String serviceURL;
    private RequestQueue mRequestQueue;
    private SearchView mSearchView;
    private RecyclerView videoListView;
    private VideosListAdapter mVideosListAdapter;
    private ProgressBar mProgressBar, moreProgressBar;
    private RelativeLayout noVideosLayout;
    /**
     * Full list that the search filter runs over and that an empty query restores.
     */
    private ArrayList<VideoList> mVideoList = new ArrayList<>();
    /**
     * Parallel to playListIDs: the title at index i belongs to the ID at index i, and the dialog
     * position indexes both.
     */
    private ArrayList<String> playListTitles = new ArrayList<>();
    private ArrayList<String> playListIDs = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by the bottom-scroll trigger and cleared by updateListUI or the error listener; while
     * true a response extends the list instead of replacing it.
     */
    private boolean isLoadMore = false;
    /**
     * Overwritten by the page_token of each parsed response and sent with the next bottom-scroll
     * request.
     */
    private String pageToken = "NA";
    private TextView txtNoVideos;
    /**
     * When false, scrolling to the bottom fetches nothing.
     */
    private boolean isDefaultList = true;

    public static VideosFragment newInstance(String serviceURL) {
        VideosFragment newFragment = new VideosFragment();
        newFragment.serviceURL = serviceURL;
        // Also kept in the arguments, which the system hands back to a recreated fragment.
        Bundle mBundle = new Bundle();
        mBundle.putString("serviceURL", serviceURL);
        newFragment.setArguments(mBundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a fragment recreated by the system, without newInstance, still know its endpoint.
        if (getArguments() != null) serviceURL = getArguments().getString("serviceURL");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        try {
            // Each request method adds to this queue, so it is created before loadMenuPlayList and
            // loadDefaultVideoList run below.
            if (getActivity() != null) mRequestQueue = Volley.newRequestQueue(getActivity());
            mSearchView = rootView.findViewById(R.id.videos_searchBox);
            videoListView = rootView.findViewById(R.id.videos_list_recyclerView);
            mLayoutManager = new LinearLayoutManager(getActivity());
            noVideosLayout = rootView.findViewById(R.id.no_videos_layout);
            mProgressBar = rootView.findViewById(R.id.videos_progressBar);
            moreProgressBar = rootView.findViewById(R.id.fragment_videos_moreProgress);
            txtNoVideos = rootView.findViewById(R.id.txt_videos_error_msg);

            // The playlist menu and the first video page are requested together; their responses
            // write separate state, so they may arrive in either order.
            loadMenuPlayList();
            mVideoList = new ArrayList<>();
            // An empty playlist ID and page token send neither key, which asks for the first page
            // of the default list.
            loadDefaultVideoList("", "");

            rootView.findViewById(R.id.ic_playList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPlayListIcon();
                }
            });

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Filtering happens on every keystroke in onQueryTextChange, so submit needs
                    // no handling of its own.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    searchQueryTextChange(query);
                    return false;
                }
            });

            MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView mAdView = rootView.findViewById(R.id.videos_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            setBottomNavigationVisibility(mAdView);

            videoListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Called on every scroll-state change; onPlayListScrollDown itself narrows
                    // this to the idle-at-bottom case.
                    onPlayListScrollDown(recyclerView, newState);
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    private void loadMenuPlayList() {
        try {
            JSONObject params = new JSONObject();
            params.put("token_email", "True");
            JsonObjectRequest menuPlayListRequest = new JsonObjectRequest(
                    Request.Method.POST, "http://api.example/routes/mn/playlist/", params,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null or empty response is ignored, leaving the playlist lists empty so a
                    // tap on the icon shows the toast.
                    if (response != null && response.length() > 0) setMenuPlayList(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            mRequestQueue.add(menuPlayListRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setMenuPlayList(JSONObject response) {
        try {
            playListTitles = new ArrayList<>();
            playListIDs = new ArrayList<>();
            // Entries are keyed "0".."n-2"; the last key is not a playlist entry
            for (int ii = 0, len = response.length() - 1; ii < len; ii++) {
                // For example, a response with four keys gives a loop over three entries read from
                // "0", "1" and "2"; an entry without title or playlist_id throws and stops the
                // loop, keeping only the entries read before it.
                JSONObject innerResponse = response.getJSONObject(String.valueOf(ii));
                playListTitles.add(innerResponse.getString("title"));
                playListIDs.add(innerResponse.getString("playlist_id"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void clickPlayListIcon() {
        try {
            // The lists are empty until the playlist response arrives, or for good if it failed.
            if (playListTitles.size() > 0) showPlayListMenu();
            else
                Toast.makeText(getActivity(), "Playlist is empty..!", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showPlayListMenu() {
        try {
            if (getActivity() != null) {
                TextView txtTitle = new TextView(getActivity());
                txtTitle.setText(getResources().getString(R.string.txt_select_playlist));
                txtTitle.setPadding(20, 30, 20, 30);
                txtTitle.setTextSize(20);
                txtTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(txtTitle);
                builder.setAdapter(new ArrayAdapter<>(getActivity(),
                        R.layout.layout_playlist_item, playListTitles), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDefaultList = true;
                        // The tapped position is passed on as an index into playListIDs.
                        selectPlayListMenuItem(which);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ListView lv = dialog.getListView();
                lv.setDivider(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                lv.setDividerHeight(2);
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void searchQueryTextChange(String query) {
        try {
            isLoadMore = false;
            isDefaultList = false;
            // A query of only spaces trims to empty and restores the full list; any other query
            // switches paging off while the filtered list shows.
            if (!TextUtils.isEmpty(query.trim())) searchedPlayList(query, mVideoList);
            else {
                isDefaultList = true;
                // With isLoadMore cleared above, updateListUI builds a new adapter over the full
                // list.
                updateListUI(mVideoList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps videos whose title starts with the query, ignoring case: "mo" matches "Morning News"
     * but not "The Morning". An empty source list leaves the screen as it is, and matches are
     * copied into new VideoList objects.
     */
    private void searchedPlayList(String query, ArrayList<VideoList> videoList) {
        try {
            if (videoList.size() > 0) {
                ArrayList<VideoList> filteredList = new ArrayList<>();
                for (int ii = 0, size = videoList.size(); ii < size; ii++) {
                    String lowerQuery = query.toLowerCase();
                    if (videoList.get(ii).getVideoTitle().toLowerCase().startsWith(lowerQuery))
                        filteredList.add(new VideoList(videoList.get(ii).getVideoID(),
                                videoList.get(ii).getVideoTitle(), videoList.get(ii).getVideoImage()));
                }
                updateListUI(filteredList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onPlayListScrollDown(RecyclerView recyclerView, int newState) {
        try {
            // Fires only once scrolling settles at the very bottom and only on the default list;
            // after a playlist is chosen, paging stays off until a search is cleared to empty.
            // While a page is on its way, isLoadMore is set and the same token is not sent again.
            if (isDefaultList && !isLoadMore && !recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Set before the request goes out so further scroll events cannot queue the same
                // page twice.
                isLoadMore = true;
                startLoadMoreProgressHandler();
                loadDefaultVideoList("", pageToken);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startLoadMoreProgressHandler() {
        moreProgressBar.setVisibility(View.VISIBLE);
        // The spinner hides after a fixed 4000 ms whether or not the page has arrived; it is not
        // tied to the request finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moreProgressBar.setVisibility(View.INVISIBLE);
            }
        }, 4000);
    }

    private void selectPlayListMenuItem(int position) {
        try {
            // Collapses an open search box so the new playlist is shown unfiltered.
            if (!mSearchView.isIconified()) mSearchView.setIconified(true);
            isLoadMore = false;
            isDefaultList = false;
            // Detaching the adapter and starting a fresh mVideoList makes the playlist's first
            // page replace the old list instead of adding to it.
            videoListView.setAdapter(null);
            mVideoList = new ArrayList<>();
            enableProgressBar();
            loadDefaultVideoList(playListIDs.get(position), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always sends token_email; playlist_id and page_token go in only when non-empty, so the
     * default first page sends neither, a bottom scroll sends page_token, and a playlist choice
     * sends playlist_id.
     */
    private void loadDefaultVideoList(String selPlayListID, String selPageToken) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token_email", "True");
            if (!TextUtils.isEmpty(selPlayListID)) jsonObject.put("playlist_id", selPlayListID);
            if (!TextUtils.isEmpty(selPageToken)) jsonObject.put("page_token", selPageToken);

            JsonObjectRequest videosListRequest = new JsonObjectRequest(Request.Method.POST, serviceURL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null && response.length() > 0) setUIPlayListVideos(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed first or playlist load shows the no-videos screen; a failed page
                    // during scrolling leaves the current list on screen.
                    if (!isLoadMore) {
                        mProgressBar.setVisibility(View.GONE);
                        videoListView.setVisibility(View.GONE);
                        noVideosLayout.setVisibility(View.VISIBLE);
                        txtNoVideos.setVisibility(View.VISIBLE);
                    }
                    // The next bottom scroll asks for the failed page again.
                    isLoadMore = false;
                }
            });
            mRequestQueue.add(videosListRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the spinner inside the no-videos container while hiding the list and the error text,
     * until updateListUI or the error listener swaps them.
     */
    private void enableProgressBar() {
        txtNoVideos.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        noVideosLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void setUIPlayListVideos(JSONObject response) {
        try {
            ArrayList<VideoList> loadMoreList = new ArrayList<>();
            // One key is left out of the count, so a response with eleven keys is read as entries
            // "0" through "9".
            int jLen = response.length() - 1;
            // Read before the loop, so a response without page_token throws, adds no entries and
            // keeps the old token.
            pageToken = response.getString("page_token");
            for (int i = 0; i < jLen; i++) {
                JSONObject jsonObject = response.getJSONObject(String.valueOf(i));
                String videoID = jsonObject.getString("vid");
                String videoTitle = jsonObject.getString("title");
                String videoImageURL = jsonObject.getString("thumbnail");
                // On paging the new entries are kept apart from mVideoList, which in this file
                // changes by paging only through onLoadVideosMore.
                if (isLoadMore) loadMoreList.add(new VideoList(videoID, videoTitle, videoImageURL));
                else mVideoList.add(new VideoList(videoID, videoTitle, videoImageURL));
            }
            updatePlayListUI(loadMoreList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updatePlayListUI(ArrayList<VideoList> loadMoreList) {
        try {
            if (isLoadMore) {
                // A page with no entries leaves the adapter untouched.
                if (loadMoreList.size() > 0) updateListUI(loadMoreList);
            } else updateListUI(mVideoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateListUI(ArrayList<VideoList> updateVideocollection) {
        try {
            // While paging, only the new page goes to the current adapter; otherwise a new adapter
            // is built over the given list, with the layout manager and visibility reset.
            if (isLoadMore) mVideosListAdapter.updateAdapterData(updateVideocollection);
            else {
                mVideosListAdapter = new VideosListAdapter(getActivity(), updateVideocollection,
                        this, this, this);
                videoListView.setLayoutManager(mLayoutManager);
                videoListView.setHasFixedSize(true);
                videoListView.setAdapter(mVideosListAdapter);
                mProgressBar.setVisibility(View.GONE);
                noVideosLayout.setVisibility(View.GONE);
                videoListView.setVisibility(View.VISIBLE);
            }
            // Clearing the flag lets the next bottom scroll ask for another page.
            isLoadMore = false;
        } catch (Exception ex) {
            // Any failure while building or updating the adapter falls back to the no-videos
            // screen.
            mProgressBar.setVisibility(View.GONE);
            videoListView.setVisibility(View.GONE);
            noVideosLayout.setVisibility(View.VISIBLE);
            txtNoVideos.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideosListAdapter != null) {
            // Item clicks are switched back on when the fragment returns to the front, if an
            // adapter has been built.
            mVideosListAdapter.setClickable(true);
        }
    }

    @Override
    public void onVideosListItemClick(VideoList currentVideoInfo) {
        try {
            if (getActivity() != null) {
                // The video ID travels to the player under the "vID" extra.
                getActivity().startActivity(new Intent(getContext(), YouTubePlayerActivity.class)
                        .putExtra("vID", currentVideoInfo.getVideoID()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadVideosMore(ArrayList<VideoList> lastLoadedObjects) {
        // Takes the adapter's list as the new full list, so later searches and a cleared search
        // include the pages loaded by scrolling.
        mVideoList = lastLoadedObjects;
    }

    @Override
    public void shareVideos(String videoTitle, String videoURL) {
        try {
            if (getActivity() != null) {
                // The URL goes in the share text and the title in the subject; the chooser lets
                // the user pick the target app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, videoURL);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share to"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
