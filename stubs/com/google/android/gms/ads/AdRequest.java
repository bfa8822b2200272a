// Stand-in for the Google Mobile Ads SDK (the ad service is not rebuilt here): serves no ad.
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in sends none, so it keeps nothing of what it is built with.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
