// Stand-in for Google Mobile Ads: there is no ad server here, so no ad ever loads and no callback
// comes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
