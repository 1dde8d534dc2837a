// Stand-in for Google Mobile Ads: see AdListener. An empty banner that takes no room.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublisherAdView extends FrameLayout {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the library's loadAd fetches and shows a banner.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
