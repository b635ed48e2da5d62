/*
 * Opens a web page inside the app, with a title in the action bar and an up arrow that closes the
 * screen. onCreate reads the title and link from the intent extras and passes them through
 * setViewSocialLinkUI to setWebPageLink, which configures and loads the WebView. The WebView is
 * resumed in onResume and destroyed in onDestroy.
 */
package com.welteza.themangonews.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.welteza.themangonews.R;

public class WebPageActivity extends AppCompatActivity {

    private WebView ssWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        ssWebView = findViewById(R.id.web_ss_linksPage);

        Bundle mBundle = getIntent().getExtras();
        // With no extras nothing loads and the loading indicator is never hidden.
        if (mBundle != null) {
            String mTitle = mBundle.getString("web_category");
            String mLink = mBundle.getString("web_link");

            setViewSocialLinkUI(mTitle, mLink);
        }

    }

    private void setViewSocialLinkUI(String sTitle, String sLink) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(sTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setWebPageLink(sLink);

    }

    private void setWebPageLink(String link) {
        try {
            WebSettings webSettings = ssWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            ssWebView.setVerticalScrollBarEnabled(true);
            // Initial scale 1, together with the wide viewport and overview mode below, makes the
            // page open zoomed out to fit the screen width.
            ssWebView.setInitialScale(1);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setSupportZoom(true);
            webSettings.setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            ssWebView.setWebViewClient(new WebViewClient());
            ssWebView.setWebChromeClient(new WebChromeClient());
            ssWebView.loadUrl(link);

            // The indicator is scheduled to hide only after the load has started.
            startHandler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startHandler() {
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The indicator is hidden after a fixed 5 s, whether or not the page has
                    // finished loading.
                    findViewById(R.id.web_loading_progress).setVisibility(View.GONE);
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        if (ssWebView != null) {
            ssWebView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (ssWebView != null) {
            // The WebView is destroyed and the field nulled before super.onDestroy, and the null
            // check in onResume allows for that.
            ssWebView.destroy();
            ssWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; the item is still passed to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
