/*
 * Builds the pages of a swipeable news reader, one page per item in the list. Each page shows the
 * item's image, HTML title and full text inside a scroll view. It also holds a grid of top news
 * from the same list, back and share buttons, and a compact title bar that appears once the page
 * has scrolled far enough. instantiateItem wires these views and registers a scroll listener,
 * storing it as the page's tag. destroyItem reads that tag back to unregister the listener before
 * removing the page. Back and share taps go to their own listeners, and grid taps go to the
 * top-news listener.
 */
package com.welteza.themangonews.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.utility.RoundedCornersTransformation;

import java.util.ArrayList;

public class SwipePagerViewAdapter extends PagerAdapter {


    private Context mContext;
    /**
     * Shared by reference with the caller and with every grid adapter built here.
     */
    private ArrayList<EnglishNews> swipeNewsList;
    private Interfaces.OnSwipeBackListener mSwipeBackListener;
    private Interfaces.OnSwipeShareListener mSwipeShareListener;
    /**
     * Receives the taps from each page's top-news grid.
     */
    private Interfaces.NewsListItemClickListener mTopNewsListener;

    public SwipePagerViewAdapter(Context mContext, ArrayList<EnglishNews> topNewsList,
                                 Interfaces.OnSwipeBackListener mSwipeBackListener, Interfaces.OnSwipeShareListener mSwipeShareListener,
                                 Interfaces.NewsListItemClickListener mTopNewsListener) {
        this.mContext = mContext;
        this.swipeNewsList = topNewsList;
        this.mSwipeBackListener = mSwipeBackListener;
        this.mSwipeShareListener = mSwipeShareListener;
        this.mTopNewsListener = mTopNewsListener;
    }


    @Override
    public int getCount() {
        return swipeNewsList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        // instantiateItem returns the page root itself, so identity is enough to match a page to
        // its key.
        return view == object;

    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        EnglishNews mNews = swipeNewsList.get(position);
        // attachToRoot is false, so the page is added to the container only once, explicitly,
        // further below.
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_swipe_list_item_row, container, false);

        try {

            final NestedScrollView mScrollView = v.findViewById(R.id.news_swipe_scrollView);
            final LinearLayout mTitleLayout = v.findViewById(R.id.swipe_titleLayout);
            ImageView sImage = v.findViewById(R.id.swipe_news_image);
            TextView sTitle = v.findViewById(R.id.swipe_news_title);
            TextView sContent = v.findViewById(R.id.swipe_news_content);
            TextView topSwipeTitle = v.findViewById(R.id.top_swipe_news_title);


            // The title goes into both the full header and the compact bar that shows after
            // scrolling.
            sTitle.setText(Html.fromHtml(mNews.getNewsTitle()));
            topSwipeTitle.setText(Html.fromHtml(mNews.getNewsTitle()));
            sContent.setText(Html.fromHtml(mNews.getNewsFullContent()));

            // The placeholder shows until the image has loaded.
            Glide.with(mContext)
                    .load(mNews.getNewsImage())
                    .placeholder(R.drawable.ic_no_image)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 20, 1))
                    .into(sImage);

            final RecyclerView mRecyclerView = v.findViewById(R.id.swipe_top_listViews);
            // Every page builds its own grid adapter over the whole shared list, so every page
            // shows the same grid. Taps there go to mTopNewsListener. A tap only moves the pager,
            // so the grid takes taps again at once.
            TopListAdapter mTopNewsAdapter = new TopListAdapter(mContext, swipeNewsList, new Interfaces.NewsListItemClickListener() {
                @Override
                public void onNewsListItemClick(int position, EnglishNews mEnglishNews, ArrayList<EnglishNews> mList) {
                    mTopNewsListener.onNewsListItemClick(position, mEnglishNews, mList);
                    ((TopListAdapter) mRecyclerView.getAdapter()).setClickable(true);
                }
            });
            // The grid has three columns. TopListAdapter caps at 10 items, so a full grid has 4
            // rows of 3, 3, 3 and 1.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Fixed size tells RecyclerView that changes to the content do not change the grid's
            // own size.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mTopNewsAdapter);

            v.findViewById(R.id.swipe_news_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mSwipeBackListener != null) {

                        // Both back buttons, the one in the header and the one in the compact bar,
                        // call this same listener.
                        mSwipeBackListener.swipeBackListener();

                    }

                }
            });

            v.findViewById(R.id.top_swipe_news_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mSwipeBackListener != null) {

                        mSwipeBackListener.swipeBackListener();

                    }

                }
            });

            v.findViewById(R.id.swipe_news_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mSwipeShareListener != null) {

                        // Shares the item this page was built for, captured when the page was
                        // created.
                        mSwipeShareListener.OnShareListener(mNews);

                    }

                }
            });

            // The listener joins the window's observer, so destroyItem takes it off again.
            ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {

                    // The threshold is 800 pixels of scroll: at scrollY 801 the compact title
                    // shows, and at 800 or less it hides.
                    if (mScrollView.getScrollY() > 800) {
                        mTitleLayout.setVisibility(View.VISIBLE);
                        System.out.println("@@@@@@@@@@@@@@@ not Visible");
                    } else {
                        mTitleLayout.setVisibility(View.GONE);
                        System.out.println("@@@@@@@@@@@@@@@ Visible");
                    }

                }
            };
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
            // Storing the listener as the tag lets destroyItem find the same instance to remove.
            v.setTag(mScrollChangedListener);

            // adding the view to the container
            container.addView(v);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the page root that instantiateItem returned, and its scroll listener.
        ((View) object).getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) ((View) object).getTag());
        // The page is removed only after its listener has been unregistered, while the view is
        // still attached.
        container.removeView((View) object);

    }
}
