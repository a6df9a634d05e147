// Stand-in for Facebook Audience Network's InterstitialAd: every load reports NO_FILL (see NoFill).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        NoFill.report(this, () -> adListener);
    }

    public void show() {
        // A load never succeeds here, so there is no ad to show.
    }
}
