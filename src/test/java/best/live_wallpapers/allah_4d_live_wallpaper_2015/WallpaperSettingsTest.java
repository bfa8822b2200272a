/*
 * Checks LeafSettingsActivity's list summaries, the visibility of its banner ad, and what Back
 * does with the shared interstitial. Summaries are read from the preferences right after setValue.
 * A second activity, opened after the network is removed, shows the saved speed and hides the
 * banner. The Back test sets up MainActivity first so the interstitial exists, resets the static
 * ad counters, then steps past the ad timer with 61 seconds of looper time.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    static LeafSettingsActivity open() {
        return Robolectric.setupActivity(LeafSettingsActivity.class);
    }

    static CharSequence summary(LeafSettingsActivity a, String key) {
        return a.findPreference(key).getSummary();
    }

    @Test
    public void summariesFollowChangesAndBannerHidesOffline() {
        LeafSettingsActivity a = open();
        assertEquals("Moving part: First set", summary(a, "mov_part"));
        assertEquals("Direction:Vertical", summary(a, "direction"));
        assertEquals("Speed:Medium", summary(a, "speed"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        ((ListPreference) a.findPreference("mov_part")).setValue("1");
        ((ListPreference) a.findPreference("direction")).setValue("1");
        ((ListPreference) a.findPreference("speed")).setValue("3");
        // setValue alone updates the summaries, mapping the values 1, 1 and 3 to Second set,
        // Horizontal and Fast.
        assertEquals("Moving part: Second set", summary(a, "mov_part"));
        assertEquals("Direction:Horizontal", summary(a, "direction"));
        assertEquals("Speed:Fast", summary(a, "speed"));

        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LeafSettingsActivity offline = open();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
        // The speed chosen in the first activity was saved, so the new activity starts at Fast.
        assertEquals("Speed:Fast", summary(offline, "speed"));
    }

    @Test
    public void backShowsTheInterstitialWhenDueThenFinishes() {
        // Setting up MainActivity provides MainActivity.interstitialAd; the counters are reset
        // only afterwards, so that setup leaves nothing behind in them.
        Robolectric.setupActivity(MainActivity.class);
        MainActivity.adCloseCount = 0;
        MainActivity.adTimerFinished = false;
        LeafSettingsActivity first = open();
        first.onBackPressed();
        // The stand-in ad closes at once: counted, timer started, reloaded.
        assertEquals(1, MainActivity.adCloseCount);
        assertTrue(MainActivity.interstitialAd.isLoaded());
        assertTrue(first.isFinishing());

        LeafSettingsActivity whileTimerRuns = open();
        whileTimerRuns.onBackPressed();
        // While the timer runs, Back finishes the activity without an ad, so the count stays 1.
        assertEquals(1, MainActivity.adCloseCount);
        assertTrue(whileTimerRuns.isFinishing());

        // 61 seconds of looper time outlasts the ad timer, so the next Back shows the ad again and
        // the count reaches 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        LeafSettingsActivity afterTimer = open();
        afterTimer.onBackPressed();
        assertEquals(2, MainActivity.adCloseCount);
        assertTrue(afterTimer.isFinishing());
    }
}
