/*
 * Shows one news item in full, with a three-column grid of the other items from the same list
 * below it, and lets the user share the item or leave. onCreate reads the item, its index and the
 * list from the intent extras, then fills the article views through setNewsView and the grid
 * through setTopNewsList. Tapping a grid item comes back through onNewsListItemClick, which
 * scrolls up, redraws the article and rebuilds the grid so the newly shown item drops out of it.
 * After one tap the share button stays locked until onResume unlocks it, and onResume also
 * re-enables clicks on the grid adapter.
 */
package com.welteza.themangonews.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welteza.themangonews.R;
import com.welteza.themangonews.adapters.TopListAdapter;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;
import com.welteza.themangonews.utility.RoundedCornersTransformation;

import java.util.ArrayList;

public class SingleNewsActivity extends BaseActivity implements Interfaces.NewsListItemClickListener {
    private NestedScrollView mScrollView;
    /**
     * Compact title bar that the scroll listener shows only once the content has been scrolled far
     * enough down.
     */
    private LinearLayout mTitleLayout;

    /**
     * Item currently on screen; it is replaced on each grid tap and read by the share button.
     */
    private EnglishNews mEnglishNews;
    /**
     * Full list from the intent, kept whole so the grid can be rebuilt without whichever item is
     * on screen.
     */
    private ArrayList<EnglishNews> mEnglishNewsList = new ArrayList<>();
    private TopListAdapter mTopListAdapter;
    /**
     * Gate against repeated share taps: cleared on the first tap and set again in onResume, for
     * instance after the share chooser closes.
     */
    private boolean isClicked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the layout is inflated so content is laid out under the
        // status bar from the start.
        setFullScreenActivity();
        setContentView(R.layout.activity_single_news);
        try{
            mScrollView = findViewById(R.id.news_view_scrollView);
            mTitleLayout = findViewById(R.id.view_titleLayout);

            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                // nIndex is read as a plain object and parsed from its string form, so either an
                // int or a numeric string works; if it is missing or not numeric, the exception
                // skips all remaining setup in this block.
                int mIndex = Integer.parseInt(mBundle.get("nIndex").toString());
                System.out.println("@@@@@@@@@@@@@@@@ mIndex "+mIndex);
                mEnglishNews = (EnglishNews) mBundle.get("nNews");
                mEnglishNewsList = (ArrayList<EnglishNews>) mBundle.get("nList");
                if (mEnglishNews != null) setNewsView(mEnglishNews);
                // The grid is built only for a non-empty list; an index outside the list removes
                // nothing from it.
                if (mEnglishNewsList != null && mEnglishNewsList.size() > 0) setTopNewsList(mIndex, mEnglishNewsList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        findViewById(R.id.view_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.top_view_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.view_news_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap opens the chooser; later taps do nothing until onResume
                // resets the flag.
                if (isClicked) {
                    isClicked = false;
                    onNewsShareClick(mEnglishNews);
                }
            }
        });

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Past 800 px of vertical scroll the top title bar is shown; at 800 or less it is
                // set GONE, so it takes no layout space.
                if (mScrollView.getScrollY() > 800) {
                    mTitleLayout.setVisibility(View.VISIBLE);
                    System.out.println("@@@@@@@@@@@@@@@ not Visible");
                } else {
                    mTitleLayout.setVisibility(View.GONE);
                    System.out.println("@@@@@@@@@@@@@@@ Visible");
                }
            }
        });

    }

    /**
     * Sends the item's link as plain text and its ID as the subject through the system chooser; a
     * null item throws inside the try and is only logged.
     */
    private void onNewsShareClick(EnglishNews mEN) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mEN.getNewsLink());
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mEN.getNewsID());
            startActivity(Intent.createChooser(sharingIntent, "Share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFullScreenActivity() {
        try {
            Window mWindow = getWindow();
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            // Clearing the translucent status flag leaves the layout flags below to decide how
            // content meets the status bar.
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            mWindow.setAttributes(mLayoutParams);
            // Content is laid out behind the status bar, and the stable flag keeps the insets the
            // same when system bars show or hide.
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTopNewsList(int mIndex, ArrayList<EnglishNews> mList) {
        try {
            RecyclerView mListView = findViewById(R.id.view_top_listViews);
            ArrayList<EnglishNews> mNewsList = new ArrayList<>();
            // Copies every item except the one at mIndex, keeping order; for a list of 5 and
            // mIndex 2 the grid gets items 0, 1, 3 and 4, filling two rows of three. An index of
            // -1 or past the end keeps all items.
            for (int i = 0; i < mList.size(); i++) {
                if (i != mIndex) mNewsList.add(mList.get(i));
            }
            // The activity is passed as the click listener, so grid taps return to
            // onNewsListItemClick.
            mTopListAdapter = new TopListAdapter(this, mNewsList, this);
            mListView.setLayoutManager(new GridLayoutManager(this, 3));
            mListView.setHasFixedSize(true);
            mListView.setAdapter(mTopListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNewsView(EnglishNews mEN) {
        try {
            ImageView mImageView = findViewById(R.id.view_news_image);

            TextView mTitleTxt = findViewById(R.id.view_news_title);
            TextView mNewsContent = findViewById(R.id.view_news_content);

            TextView mTopTitleTxt = findViewById(R.id.top_view_news_title);

            // The title goes into both the article header and the top bar, each parsed as HTML so
            // markup in the text is rendered rather than shown raw.
            mTitleTxt.setText(Html.fromHtml(mEN.getNewsTitle()));

            mTopTitleTxt.setText(Html.fromHtml(mEN.getNewsTitle()));

            mNewsContent.setText(Html.fromHtml(mEN.getNewsFullContent()));

            // Glide loads the image asynchronously and shows the placeholder until the image
            // arrives, then applies the rounded-corners transformation.
            Glide.with(this)
                    .load(mEN.getNewsImage())
                    .placeholder(R.drawable.ic_no_image)
                    .bitmapTransform(new RoundedCornersTransformation(this, 20, 1))
                    .into(mImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls up first, so the newly shown item starts at its top. The grid is rebuilt from
     * mEnglishNewsList, leaving out the tapped item. position counts in the grid, which already
     * leaves one item out, so the tapped item's index in mEnglishNewsList is looked up instead.
     */
    @Override
    public void onNewsListItemClick(int position, EnglishNews mEnglishNews, ArrayList<EnglishNews> mList) {
        try {
            setScrollTop();
            // The field is updated before the redraw so a later share sends the item now on
            // screen.
            this.mEnglishNews = mEnglishNews;
            if (mEnglishNews != null) setNewsView(mEnglishNews);
            // indexOf matches using EnglishNews.equals; if the tapped item is not found it returns
            // -1 and the grid keeps every item.
            if (mEnglishNewsList != null && mEnglishNewsList.size() > 0) setTopNewsList(mEnglishNewsList.indexOf(mEnglishNews), mEnglishNewsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScrollTop() {
        // Smoothly scrolls to the top edge of the scroll view's first child, bringing the start of
        // the article back into view.
        mScrollView.smoothScrollTo(0, mScrollView.getChildAt(0).getTop());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Coming back to the screen unlocks both the share button and taps on the grid.
            isClicked = true;
            if (mTopListAdapter != null) mTopListAdapter.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
