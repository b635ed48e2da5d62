/*
 * Stand-in for the ads SDK's banner view: a view usable in layouts that shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served by the stand-in, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
