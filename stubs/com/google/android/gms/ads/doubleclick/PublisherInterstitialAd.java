/*
 * Stand-in for the ads SDK's interstitial (ads are a service that is not rebuilt): it behaves as
 * an ad server without fill, so no ad is ever loaded and show() has nothing to show.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public class PublisherInterstitialAd {

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad server tells units apart.
    }

    public void loadAd(PublisherAdRequest publisherAdRequest) {
        // No fill: isLoaded() stays false.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing was loaded, so there is nothing to show.
    }
}
