/*
 * Shows a list of news items as swipeable pages, opening on the item whose index came in the
 * intent. setSwipeListUI hands the list to the pager adapter, which calls back into this activity
 * for item taps, the swipe-back gesture and sharing. Those callbacks move the pager, finish the
 * activity or start a share chooser.
 */
package com.welteza.themangonews.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.welteza.themangonews.R;
import com.welteza.themangonews.adapters.SwipePagerViewAdapter;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.EnglishNews;

import java.util.ArrayList;

public class SingleNewsActivity2 extends BaseActivity implements
        Interfaces.NewsListItemClickListener,
        Interfaces.OnSwipeBackListener, Interfaces.OnSwipeShareListener {
    /**
     * Page to open on, read from the nIndex extra; Bundle.getInt gives 0 when the extra is
     * missing.
     */
    private int swipePosition;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenActivity();
        setContentView(R.layout.activity_swipe_news_view);

        try {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                swipePosition = mBundle.getInt("nIndex");
                ArrayList<EnglishNews> mNewsList = (ArrayList<EnglishNews>) mBundle.get("nList");
                // Without a non-empty list no adapter is set and the pager stays empty.
                if (mNewsList != null && mNewsList.size() > 0) setSwipeListUI(mNewsList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSwipeListUI(ArrayList<EnglishNews> newsList) {
        try {
            mViewPager = findViewById(R.id.swipe_viewpager);
            SwipePagerViewAdapter adapter = new SwipePagerViewAdapter(this,
                    newsList, SingleNewsActivity2.this, SingleNewsActivity2.this, SingleNewsActivity2.this);
            mViewPager.setAdapter(adapter);
            // The page is selected only after the adapter is set so the pager knows its pages;
            // ViewPager clamps an out-of-range index, so 7 on a 5-item list opens the last page.
            mViewPager.setCurrentItem(swipePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setFullScreenActivity() {
        try {
            Window mWindow = getWindow();
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            mWindow.setAttributes(mLayoutParams);
            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewsListItemClick(int position, EnglishNews mEN, ArrayList<EnglishNews> mList) {
        try {
            // Jumps straight to the tapped position; mViewPager is null if no list was received,
            // and the catch then only logs.
            mViewPager.setCurrentItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void swipeBackListener() {
        // The swipe-back gesture closes this screen and returns to whatever opened it.
        finish();
    }

    @Override
    public void OnShareListener(EnglishNews mEN) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Shares the item the adapter passes in, with its link as the text and its ID as the
            // subject, through the system chooser.
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mEN.getNewsLink());
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mEN.getNewsID());
            startActivity(Intent.createChooser(sharingIntent, "Share to"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
