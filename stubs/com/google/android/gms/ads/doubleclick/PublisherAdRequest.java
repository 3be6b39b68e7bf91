/*
 * Stand-in for the ads SDK's interstitial request (ads are a service that is not rebuilt): it
 * carries nothing.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
