/*
 * Stand-in for the ads SDK's banner view (ads are a service that is not rebuilt): a plain
 * FrameLayout that layouts can hold. It takes the request and shows nothing, as a banner without
 * fill does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: nothing is loaded or shown.
    }
}
