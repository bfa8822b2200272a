package best.live_wallpapers.allah_4d_live_wallpaper_2015.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Places banner ads into the screens' ad frames. init preloads one ad into adHandler, so the
 * next screen can show it at once.
 */
public class FrameRegistry {
    private static FrameRegistry instance;
    public static FrameRegistry current;
    public static AdHandler adHandler;

    /**
     * Holds the preloaded ad until a screen takes it.
     */
    public static class AdHandler {
        private final AdView ad;
        private boolean ready;

        AdHandler(AdView ad) {
            this.ad = ad;
        }

        public boolean isReady() {
            return ready;
        }

        /**
         * Hands the ad over; it is no longer ready for another screen.
         */
        public AdView getAd() {
            ready = false;
            return ad;
        }
    }

    public static FrameRegistry getInstance() {
        if (instance == null) {
            instance = new FrameRegistry();
        }
        return instance;
    }

    /**
     * Starts loading a new ad into adHandler.
     */
    public FrameRegistry init(Context context) {
        final AdHandler handler = new AdHandler(new AdView(context));
        adHandler = handler;
        handler.ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                handler.ready = true;
            }
        });
        handler.ad.loadAd(request(context));
        return this;
    }

    /**
     * Loads a new ad into the frame; the loading text hides once it has loaded.
     */
    public void loadAd(Context context, FrameLayout frame, final TextView loading) {
        AdView ad = new AdView(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading.setVisibility(View.GONE);
            }
        });
        frame.addView(ad);
        ad.loadAd(request(context));
    }

    /**
     * Puts an ad that has already loaded into the frame and hides the loading text.
     */
    public void loadAd(Context context, FrameLayout frame, TextView loading, AdView ad) {
        frame.addView(ad);
        loading.setVisibility(View.GONE);
    }

    private static AdRequest request(Context context) {
        return new AdRequest.Builder().addTestDevice(context.getString(R.string.device_id)).build();
    }
}
