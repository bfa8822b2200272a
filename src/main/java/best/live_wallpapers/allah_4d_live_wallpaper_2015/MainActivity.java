package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.ads.FrameRegistry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Launcher. It sets up the ad state that the other screens share, then opens the home screen
 * and finishes.
 */
public class MainActivity extends Activity {
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    /**
     * Started by the screens each time the interstitial closes; the next ad is due when it ends.
     */
    public static CountDownTimer adTimer;
    public static int adCloseCount;
    /**
     * True once adTimer has finished, false while it runs.
     */
    public static boolean adTimerFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        interstitialAd.loadAd(adRequest);

        adTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                adTimerFinished = false;
            }

            @Override
            public void onFinish() {
                adTimerFinished = true;
            }
        };

        FrameRegistry.getInstance().init(getApplicationContext());
        startActivity(new Intent(this, MainLaunch.class));
        finish();
    }
}
