/*
 * Feeds a ViewPager one page per SliderPage; each page shows the page's drawable resource and
 * reports taps to the selection listener. instantiateItem inflates and adds the page view, then
 * returns that view as its key. isViewFromObject matches page and key by identity, and destroyItem
 * removes the same view.
 */
package com.welteza.themangonews.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welteza.themangonews.R;
import com.welteza.themangonews.interfaces.Interfaces;
import com.welteza.themangonews.model.SliderPage;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private ArrayList<SliderPage> mSliderPages;
    private Interfaces.SliderPageSelectionListener mListener;

    public SliderPagerAdapter(ArrayList<SliderPage> mSliderPages, Interfaces.SliderPageSelectionListener mListener) {
        this.mSliderPages = mSliderPages;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return mSliderPages.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.slider_item_layout, container, false);
        ImageView mBanner = v.findViewById(R.id.slider_image);
        // setImageResource loads the drawable directly, without the rounding that
        // BannersListAdapter applies.
        mBanner.setImageResource(mSliderPages.get(position).getResourceID());
        container.addView(v);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {

                    // The position is the page's index, captured when the page was instantiated.
                    mListener.onSliderPageClick(mSliderPages.get(position));

                }

            }
        });

        return v;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The cast requires the root of slider_item_layout to be a RelativeLayout; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return view == object;

    }
}
