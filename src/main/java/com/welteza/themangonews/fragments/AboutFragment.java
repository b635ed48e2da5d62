/*
 * Builds an about screen. An HTML about text is shown as plain trimmed text, and a festival text
 * keeps its clickable links. Four social icons each open WebPageActivity with a title and link
 * taken from string resources. A banner ad is loaded and starts at rest with the bottom navigation
 * hidden. A scroll listener then shows the navigation and lifts the ad once the page has scrolled
 * past 30 pixels. That listener is stored in BaseFragment's field, so BaseFragment removes it when
 * the view is destroyed.
 */
package com.welteza.themangonews.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welteza.themangonews.R;
import com.welteza.themangonews.activities.WebPageActivity;

public class AboutFragment extends BaseFragment {

    private float dX;
    private float dY;

    public AboutFragment() {
        // Required empty public constructor
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView aboutText = view.findViewById(R.id.ic_txt_about);
        String text = getResources().getString(R.string.txt_about_mango_news);
        // toString drops all spans, links included, and trim removes the leading and trailing
        // whitespace that HTML paragraph conversion leaves.
        aboutText.setText(Html.fromHtml(text).toString().trim());

        TextView womFestival = view.findViewById(R.id.ic_txt_wom);
        String womText = getResources().getString(R.string.txt_wom);
        // Here the Spanned result is kept, so its link spans survive.
        womFestival.setText(Html.fromHtml(womText));
        // Without a LinkMovementMethod the link spans would draw but not react to taps.
        womFestival.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.icon_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebPageActivity(getString(R.string.txt_facebook), getString(R.string.facebook_link));
            }
        });


        view.findViewById(R.id.icon_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebPageActivity(getString(R.string.txt_twitter), getString(R.string.twitter_link));
            }
        });

        view.findViewById(R.id.icon_instagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebPageActivity(getString(R.string.txt_instagram), getString(R.string.instagram_link));
            }
        });

        view.findViewById(R.id.icon_youTube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWebPageActivity(getString(R.string.txt_youtube), getString(R.string.youTube_link));
            }
        });

        //Ads
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final AdView mAdView = view.findViewById(R.id.about_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final ScrollView nestedScrollView = view.findViewById(R.id.aboutScrollView);
        // Sets the starting state before any scroll: the ad at zero offset and the bottom
        // navigation hidden.
        setBottomNavigationHide(mAdView);

        // Assigning to mScrollChangedListener lets BaseFragment.onDestroyView remove this listener
        // from the window's observer.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on every scroll change, so the show or hide call repeats while scrolling.
                // For example, scrollY 31 shows the navigation and raises the ad, while anything
                // from 0 to 30 hides it again.
                if (nestedScrollView.getScrollY() > 30) {
                    setBottomNavigationVisibility(mAdView);
                } else {
                    setBottomNavigationHide(mAdView);
                }
            }
        });

        return view;
    }

    private void startWebPageActivity(String category, String link) {
        // A detached fragment has no activity, and a tap then does nothing.
        if (getActivity() != null) {
            // WebPageActivity reads the page title and address from the extras "web_category" and
            // "web_link".
            getActivity().startActivity(new Intent(getActivity(), WebPageActivity.class).putExtra("web_category", category).putExtra("web_link", link));
        }
    }

}
