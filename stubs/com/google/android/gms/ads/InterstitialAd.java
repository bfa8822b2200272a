// Stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt here): serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loading marks it loaded and tells the listener; showing marks it not loaded
 * and closes it at once, so the code that follows an ad runs.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
