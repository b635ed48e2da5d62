/*
 * Shows a title passed in at creation and an HTML-formatted terms text from string resources with
 * tappable links, plus a banner ad. newInstance stores the title in the arguments bundle and
 * onCreateView reads it back from there. The scroll offset then decides which inherited navigation
 * method receives the ad view.
 */
package com.welteza.themangonews.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welteza.themangonews.R;

public class PrivacyPolicyFragment extends BaseFragment {

    private String txtTitle;

    /**
     * The system recreates fragments through a public no-argument constructor, so the title has to
     * travel in the arguments set by newInstance.
     */
    public PrivacyPolicyFragment() {
    }

    public static PrivacyPolicyFragment newInstance(String txtTitle) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        // Also kept in the fragment arguments, which an instance recreated through the empty
        // constructor gets back.
        fragment.txtTitle = txtTitle;
        Bundle mBundle = new Bundle();
        mBundle.putString("txtTitle", txtTitle);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        TextView txtTermsTitle = view.findViewById(R.id.title_mango_news_terms);
        // Arguments take precedence; with none set, the field from newInstance, or null, is shown.
        if (getArguments() != null) txtTitle = getArguments().getString("txtTitle");
        txtTermsTitle.setText(txtTitle);

        TextView txtTermsContent = view.findViewById(R.id.txt_mango_news_terms);
        txtTermsContent.setText(Html.fromHtml(getResources().getString(R.string.txt_terms_mango_news)));
        // Without LinkMovementMethod, links in the converted HTML would be drawn but would not
        // respond to taps.
        txtTermsContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Initialize the Ads.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //AdView loading the ad.
        AdView mAdView = view.findViewById(R.id.privacy_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final ScrollView nestedScrollView = view.findViewById(R.id.privacyScrollView);
        // Applied once before any scrolling, so the starting state matches the listener's at-top
        // branch; after that, offsets above 30 pixels switch the ad view to
        // setBottomNavigationVisibility.
        setBottomNavigationHide(mAdView);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener
                (mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    public void onScrollChanged() {
                        if (nestedScrollView.getScrollY() > 30)
                            setBottomNavigationVisibility(mAdView);
                        else
                            setBottomNavigationHide(mAdView);
                    }
                });

        return view;
    }
}
