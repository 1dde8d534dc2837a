// Stand-in for Google Mobile Ads: see AdListener. Nothing loads, so show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Dropped here; the library keeps the listener for its ad callbacks.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public void show() {
    }
}
