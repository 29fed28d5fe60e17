// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd). No ad network
// is asked: a load never fills, so the ad is never loaded and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
