/*
 * Base for the app's fragments. On attach it keeps the host as a BaseActivity, and it removes a
 * stored scroll listener when the view goes away. Its helpers switch fragments and move a banner
 * ad in step with the host's bottom navigation.
 */
package com.welteza.themangonews.fragments;

import android.content.Context;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.welteza.themangonews.activities.BaseActivity;

public class BaseFragment extends Fragment {

    public BaseActivity mBaseActivity;
    /**
     * A scroll listener the fragment adds to its view's observer. That observer is the window's,
     * which outlives the view, so the listener is taken off with the view.
     */
    ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        // This must run before super.onDestroyView, while getView still returns the view whose
        // observer holds the listener.
        if (mScrollChangedListener != null && getView() != null)
            getView().getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDestroyView();
    }

    void switchFragment(BaseFragment mBaseFragment, String title){
        mBaseActivity.switchFragmentTitle(title);
        mBaseActivity.switchFragment(mBaseFragment);
    }

    void setBottomNavigationVisibility(AdView mAdView) {
        mAdView.clearAnimation();
        // Raises the ad by its own height over 300 ms. For example, a 150 px ad moves to -150.
        // clearAnimation first stops any earlier view animation.
        mAdView.animate().translationY(-mAdView.getHeight()).setDuration(300);
        mBaseActivity.visibleBottomNavigationView();
    }

    void setBottomNavigationHide(AdView mAdView) {
        mAdView.clearAnimation();
        mAdView.animate().translationY(0).setDuration(300);
        mBaseActivity.hideBottomNavigationView();
    }
}
