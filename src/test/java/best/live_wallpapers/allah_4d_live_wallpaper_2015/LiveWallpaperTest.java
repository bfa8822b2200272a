/*
 * Runs LeafFallingService's engine against a 40x60 bitmap and checks both what it paints and the
 * positions it keeps in private fields. startWallpaper resets the static background choice,
 * creates the engine, builds a holder whose lockCanvas hands out the test bitmap, and puts that
 * holder into the engine before onCreate and onSurfaceCreated. frame() advances the main looper 20
 * ms; get and set read and write the engine's int fields by reflection to check and steer the
 * moving strips. The last test works through the settings picker dialog and checks that the next
 * frame paints the chosen background.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Native graphics, as the frames draw partly off the surface. The test plays the wallpaper host: the engine draws on a 40x60 bitmap through its own holder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    static final int W = 40, H = 60;
    /**
     * Exact ARGB values for the first and third backgrounds; pixel checks compare against them
     * with exact equality.
     */
    static final int BG1 = 0xFF1E3A8A, BG3 = 0xFF7F1D1D;
    static final int SMALL = 0xFFFACC15, BIG = 0xFFF5F5F5, SMALL1 = 0xFF22D3EE, BIG1 = 0xFFF97316;
    Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    /**
     * Number of canvases still to be refused: while it is positive, lockCanvas returns null.
     */
    int canvasesMissing;
    WallpaperService.Engine engine;

    @Before
    public void startWallpaper() throws Exception {
        LeafFallingService.backgroundIndex = 0;
        LeafFallingService.backgroundChanged = false;
        engine = Robolectric.setupService(LeafFallingService.class).onCreateEngine();
        BaseSurfaceHolder holder = new BaseSurfaceHolder() {
            // The post-decrement compares before lowering the count, so a value of 1 refuses one
            // call and leaves 0. Later calls wrap the current screen bitmap, which is why
            // assigning a new bitmap to screen takes effect.
            public Canvas lockCanvas() { return canvasesMissing-- > 0 ? null : new Canvas(screen); }
            public void unlockCanvasAndPost(Canvas c) { }
            public void onUpdateSurface() { }
            public void onRelayoutContainer() { }
            public boolean onAllowLockCanvas() { return true; }
            public boolean isCreating() { return false; }
            public void setKeepScreenOn(boolean on) { }
        };
        // The holder field is private in WallpaperService.Engine; setting it makes
        // getSurfaceHolder() return this holder, which the rotation test relies on.
        Field f = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        f.setAccessible(true);
        f.set(engine, holder);
        // onCreate comes before onSurfaceCreated, the order a wallpaper host uses.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
    }

    void frame() {
        // The position checks below treat each call as one drawing step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    int get(String name) throws Exception {
        Field f = engine.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(engine);
    }

    void set(String name, int value) throws Exception {
        Field f = engine.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(engine, value);
    }

    @Test
    public void drawsFramesMovingVerticallyAndWrapping() throws Exception {
        frame();
        // Small strip (left bar), big strip (right bar), background between and behind them.
        assertEquals(SMALL, screen.getPixel(10, 30));
        assertEquals(BIG, screen.getPixel(30, 30));
        assertEquals(BG1, screen.getPixel(20, 30));
        // With H = 60 the four positions read -2, 178, 62 and -238 after one step.
        assertEquals(-2, get("verPos1"));
        assertEquals(3 * H - 2, get("verPos2"));
        assertEquals(H + 2, get("verPos3"));
        assertEquals(-4 * H + 2, get("verPos4"));
        assertEquals(0, get("bgOffset1"));
        set("verPos1", -3 * H + 2);
        set("verPos3", 5 * H - 2);
        // The strips were set one step from their limits, -3H+2 = -178 and 5H-2 = 298; after this
        // step verPos1 wraps to 3H = 180 and verPos3 to -5H = -300.
        frame();
        assertEquals(3 * H, get("verPos1"));
        assertEquals(-5 * H, get("verPos3"));
        // a frame without a canvas skips drawing, not the frames after it
        canvasesMissing = 1;
        frame();
        frame();
        // Over the two calls verPos1 goes from 180 to 178, a single 2-pixel step, so the frame
        // without a canvas did not move it.
        assertEquals(3 * H - 2, get("verPos1"));
    }

    @Test
    public void rotationLaysOutForTheNewSize() throws Exception {
        frame();
        // Width and height swap: the new bitmap is 60 wide and 40 high, and onSurfaceChanged
        // reports that size before the next frame.
        screen = Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, H, W);
        frame();
        // Positions are now derived from a height of 40, so verPos2 is 3*40-2 = 118, and the
        // strips are sampled at x = 15 and x = 45 in the wider frame.
        assertEquals(3 * W - 2, get("verPos2"));
        assertEquals(SMALL, screen.getPixel(15, 20));
        assertEquals(BIG, screen.getPixel(45, 20));
        assertEquals(BG1, screen.getPixel(30, 20));
    }

    @Test
    public void settingsChangeTheNextFrames() throws Exception {
        frame();
        // The engine picks up written preferences by the next frame with no restart: direction 1,
        // speed 3, the second moving set and background scrolling.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("direction", "1").putString("speed", "3")
                .putString("mov_part", "1").putBoolean("scroll", true).commit();
        frame();
        // With speed 3 and horizontal movement, one step moves horPos1 from 0 to -3 and horPos3 to
        // W+3 = 43.
        assertEquals(-3, get("horPos1"));
        assertEquals(W + 3, get("horPos3"));
        // The background moves 1 pixel per frame, and its second copy sits 2W = 80 beyond the
        // first, at 79.
        assertEquals(-1, get("bgOffset1"));
        assertEquals(2 * W - 1, get("bgOffset2"));
        // The other set: top bar small, bottom bar big.
        assertEquals(SMALL1, screen.getPixel(20, 15));
        assertEquals(BIG1, screen.getPixel(20, 45));
        assertEquals(BG1, screen.getPixel(20, 30));
        set("horPos1", -3 * W + 3);
        set("horPos4", 5 * W - 3);
        set("bgOffset1", -2 * W + 1);
        frame();
        // Set one step from the limits, horPos1 at -3W+3 = -117 wraps to 3W = 120, horPos4 at 5W-3
        // = 197 wraps to -5W = -200, and bgOffset1 at -2W+1 = -79 wraps to 2W = 80.
        assertEquals(3 * W, get("horPos1"));
        assertEquals(-5 * W, get("horPos4"));
        assertEquals(2 * W, get("bgOffset1"));
    }

    @Test
    public void pickerSetsTheBackgroundAndOpensAgain() {
        LeafSettingsActivity settings = Robolectric.setupActivity(LeafSettingsActivity.class);
        Preference background = settings.findPreference("paper_background");
        // The picker opens through the preference's own click listener, the same path a tap in the
        // list takes.
        background.getOnPreferenceClickListener().onPreferenceClick(background);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LeafSettingsActivity.backgroundDialog.isShowing());
        // There are four pages of thumbnails; the parent check shows the first page's view is
        // already attached to the pager.
        assertEquals(4, settings.viewPager.getAdapter().getCount());
        assertTrue(settings.pageIndicator.isShown());
        assertSame(settings.viewPager, settings.thumbnailViews.get(0).getParent());
        // Turning to page 2 with no animation, then idling, lets the pager attach that page's
        // thumbnail before it is checked.
        settings.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView third = settings.thumbnailViews.get(2);
        assertSame(settings.viewPager, third.getParent());
        assertEquals(R.drawable.ic_3, shadowOf(third.getDrawable()).getCreatedFromResId());
        // Clicking stores the page index as the background and closes the dialog, but
        // backgroundChanged stays false until the engine draws; the next frame paints BG3 and sets
        // the flag.
        third.performClick();
        assertEquals(2, LeafFallingService.backgroundIndex);
        assertFalse(LeafFallingService.backgroundChanged);
        assertFalse(LeafSettingsActivity.backgroundDialog.isShowing());
        frame();
        assertEquals(BG3, screen.getPixel(20, 30));
        assertTrue(LeafFallingService.backgroundChanged);

        background.getOnPreferenceClickListener().onPreferenceClick(background);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LeafSettingsActivity.backgroundDialog.isShowing());
        // On reopening, the first thumbnail is attached to the pager again.
        assertSame(settings.viewPager, settings.thumbnailViews.get(0).getParent());
        // closed with Back on the third page, it opens again and turns to that page
        settings.viewPager.setCurrentItem(2, false);
        View decor = LeafSettingsActivity.backgroundDialog.getWindow().getDecorView();
        // Back is sent to the dialog's window as a down and up pair, the way a key press arrives.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LeafSettingsActivity.backgroundDialog.isShowing());
        background.getOnPreferenceClickListener().onPreferenceClick(background);
        shadowOf(Looper.getMainLooper()).idle();
        settings.viewPager.setCurrentItem(2, false);
        // The same third ImageView object is back in the pager, so the thumbnail views are kept
        // between openings.
        assertSame(settings.viewPager, third.getParent());
    }
}
