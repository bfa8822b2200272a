// Stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt here): serves no ad.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad's life; the app overrides the ones it needs.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
