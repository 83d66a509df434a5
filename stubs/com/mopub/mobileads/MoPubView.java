// Stand-in for the MoPub ads SDK's banner view. With no ad service there is no ad to load, so
// loadAd collapses the banner and it shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {
    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the id, unlike the MoPub SDK, which stores it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd() {
        setVisibility(GONE);
    }

    public void destroy() {
        // No ad was loaded, so there is nothing to release.
    }
}
