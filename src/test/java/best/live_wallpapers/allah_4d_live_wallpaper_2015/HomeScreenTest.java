/*
 * Drives the home screen, MainLaunch, through the real start route and checks what each control
 * opens. home() starts MainActivity, asserts that it finishes and forwards to MainLaunch, builds
 * MainLaunch from that intent and declines any storage prompt, so each test begins from a settled
 * screen. tap() clicks, advances the main looper one second and returns the next started intent.
 * Ad state lives in static fields of MainActivity, so @Before resets the close count and the timer
 * flag before every test.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.appgallery.AppGallery;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single.AllahFramesSelectionWithAds;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * answer() pairs these names with the results array index by index, and the launch request is
     * compared with this exact array, so the order matters.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAdState() {
        // Static fields are not tied to any one activity, so they are cleared here and each test's
        // ad count starts at zero.
        MainActivity.adCloseCount = 0;
        MainActivity.adTimerFinished = false;
    }

    /** Starts the program at MainActivity, follows it home and refuses the launch prompt if any. */
    private MainLaunch home() {
        MainActivity start = Robolectric.setupActivity(MainActivity.class);
        // MainActivity only forwards: it is already finishing once setup has started the next
        // screen.
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainLaunch.class.getName(), next.getComponent().getClassName());
        MainLaunch home = Robolectric.buildActivity(MainLaunch.class, next).setup().get();
        // Taking the prompt here also removes it from the started-activity queue, so a later tap()
        // returns the intent that tap started.
        Intent ask = shadowOf(home).getNextStartedActivity();
        if (ask != null) {
            answer(home, ask, PackageManager.PERMISSION_DENIED);
        }
        return home;
    }

    /** Answers a storage prompt as the system would. */
    private static void answer(MainLaunch home, Intent ask, int result) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // The result carries the extras the system permission screen returns: the requested names,
        // and one result per name, here the same for both.
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    /** Taps a view and lets the bounce run to its end. */
    private Intent tap(MainLaunch home, int id) {
        home.findViewById(id).performClick();
        // One second lets the bounce finish, so any intent started at its end is already recorded
        // when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startOnlineTintsDrawerIconsAndFillsAdFrame() {
        MainLaunch home = home();
        // Icons are scaled to a thirteenth of the screen width; on a 720-pixel screen that is 720
        // / 13 = 55, since integer division drops the rest.
        int size = home.screenWidth / 13;
        for (int id : new int[]{R.id.home_l, R.id.rate_l, R.id.share_l, R.id.more_l}) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap();
            assertEquals(size, icon.getWidth());
            assertEquals(size, icon.getHeight());
            // White at the centre and full transparency at the corner show the icon was tinted
            // while its transparent edge was kept.
            assertEquals(Color.WHITE, icon.getPixel(size / 2, size / 2));
            assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        }
        // the first home screen shows the preloaded ad, a later one loads its own
        for (MainLaunch screen : new MainLaunch[]{home, Robolectric.setupActivity(MainLaunch.class)}) {
            // The ad view must be frameLayout's first child, and the loading indicator is gone
            // once it is there.
            assertTrue(((ViewGroup) screen.findViewById(R.id.frameLayout)).getChildAt(0) instanceof AdView);
            assertEquals(View.GONE, screen.findViewById(R.id.adload).getVisibility());
        }
    }

    @Test
    public void startOfflineHidesAdArea() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees that it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home().findViewById(R.id.half_ad).getVisibility());
    }

    @Test
    public void launchAsksForStorageOrExplainsFirst() {
        // With no rationale flag set, the first launch requests both permissions directly, and
        // home() has already declined that request.
        assertArrayEquals(STORAGE, shadowOf(home()).getLastRequestedPermission().requestedPermissions);

        // With the rationale flag set, the screen shows its own explanation dialog first: Not now
        // closes it with no request, while Continue makes the request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        MainLaunch home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());

        home = home();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue1).performClick();
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void photoFramesShowsAdFirstThenOpensDirectly() {
        MainLaunch home = home();
        // The first tap counts one closed ad and still opens the frames screen; the second, while
        // the ad timer runs, opens the screen without another ad.
        assertOpens(AllahFramesSelectionWithAds.class, tap(home, R.id.photocake));
        assertEquals(1, MainActivity.adCloseCount);
        assertOpens(AllahFramesSelectionWithAds.class, tap(home, R.id.photocake));
        assertEquals(1, MainActivity.adCloseCount);
        // once the timer has run out, the next tap shows an ad again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // A minute of looper time lets the timer started after the first ad run out, so this tap
        // raises adCloseCount to 2.
        assertOpens(AllahFramesSelectionWithAds.class, tap(home, R.id.photocake));
        assertEquals(2, MainActivity.adCloseCount);
    }

    @Test
    public void cardsOpenTheirScreenWithoutInterstitial() {
        MainLaunch home = home();
        // A null interstitial must not block navigation: the tap still opens the frames screen.
        MainActivity.interstitialAd = null;
        assertOpens(AllahFramesSelectionWithAds.class, tap(home, R.id.photocake));
    }

    @Test
    public void setLiveWallpaperNamesTheService() {
        // The greetings card sends the system live-wallpaper change intent naming
        // LeafFallingService as the component to show.
        Intent intent = tap(home(), R.id.greetings);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        ComponentName service = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LeafFallingService.class.getName(), service.getClassName());
    }

    @Test
    public void galleryAsksForStorageThenOpens() {
        MainLaunch home = home();
        // Without a grant, the gallery card asks for storage first. Denying shows a toast starting
        // "Sorry.." and opens nothing; granting opens AppGallery straight from the permission
        // result.
        answer(home, tap(home, R.id.greetings_love_quotes), PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.."));
        answer(home, tap(home, R.id.greetings_love_quotes), PackageManager.PERMISSION_GRANTED);
        assertOpens(AppGallery.class, shadowOf(home).getNextStartedActivity());

        // When storage is already granted, the tap opens the gallery with no prompt.
        shadowOf(app).grantPermissions(STORAGE);
        assertOpens(AppGallery.class, tap(home, R.id.greetings_love_quotes));
    }

    @Test
    public void shareCardAndDrawerShareOfferTheShareText() {
        MainLaunch home = home();
        // The share card and the drawer's share row must both build a chooser around the same SEND
        // intent, whose text is the prefix and content strings joined.
        for (int id : new int[]{R.id.more, R.id.sharel}) {
            Intent chooser = tap(home, id);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(home.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(home.getString(R.string.share_text_prefix) + home.getString(R.string.share_text_content),
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /** Runs the drawer's slide, as drawn frames would. */
    private static void settle(DrawerLayout drawer) {
        // computeScroll advances the drawer's slide as a draw pass would, and idling then runs
        // whatever that step posted.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensClosesAndLinksToMarket() {
        MainLaunch home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View panel = home.findViewById(R.id.drawerll);
        tap(home, R.id.navigationnn);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(panel));
        // The drawer's home row closes the drawer and starts nothing.
        tap(home, R.id.homel);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(panel));

        // rows and uris are parallel arrays: row i must open the market link uris[i].
        int[] rows = {R.id.ratel, R.id.morel, R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        String[] uris = {"details?id=best.live_wallpapers.allah_4d_live_wallpaper_2015",
                "search?q=pub:Galaxy%20Launcher&hl=en",
                "details?id=best.live_wallpapers.face_projector_photo_frames",
                "details?id=best.live_wallpapers.name_on_birthday_cake_pro",
                "details?id=best.live_wallpapers.name_on_birthday_cake",
                "details?id=best.live_wallpapers.name_on_birthday_greetings"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = tap(home, rows[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://" + uris[i], intent.getDataString());
        }
    }
}
