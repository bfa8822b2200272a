/*
 * Robolectric tests for the frame picker and the photo editor. They cover choosing a frame and a
 * photo, swapping frames from a strip, replacing the photo through a content provider, permission
 * prompts, saturation, saving with an interstitial ad and sharing, and moving the photo by touch.
 * The editor takes its photo and frame index from static fields of AllahFramesSelectionWithAds, so
 * open sets those fields before it starts the activity. Tests that need storage grant both
 * external-storage permissions on the application shadow. Ad state lives in static MainActivity
 * fields, which the save test fills with an InterstitialAd that closes as soon as it is shown.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.GalleryShare2;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.MainActivity;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFramesTest {
    /** FileProvider keeps its roots in a static cache; each test has its own data folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches FileProvider's private static cache. Clearing it makes the next URI
        // lookup rebuild its roots from this test's context; without this, a root cached by an
        // earlier test could point at that test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The editor requests both permissions in this order, and assertArrayEquals compares the
     * order.
     */
    static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    AllahPhotoFrames ed;

    /** Opens the editor on a red photo of the given size with frame 1. */
    ImageView open(int w, int h) {
        // Both statics must be set before setupActivity, because the editor reads them while it is
        // being created.
        AllahFramesSelectionWithAds.selectedBitmap = red(w, h);
        AllahFramesSelectionWithAds.selectedIndex = 0;
        ed = Robolectric.setupActivity(AllahPhotoFrames.class);
        return ed.findViewById(R.id.photo);
    }

    static Bitmap red(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with opaque red, so pixel checks know the starting colour
        // exactly.
        b.eraseColor(Color.RED);
        return b;
    }

    static File png(int w, int h, File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect and the decoded image stays
            // pure red.
            red(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Bitmap shown(ImageView v) {
        // Assumes the photo view holds a BitmapDrawable. Any other drawable makes the cast throw.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    void click(int id) {
        ed.findViewById(id).performClick();
    }

    @Test
    public void selectionOpensEditorWithThatFrameOverThatPhoto() throws Exception {
        AllahFramesSelectionWithAds sel = Robolectric.setupActivity(AllahFramesSelectionWithAds.class);
        ViewGroup grid = sel.findViewById(R.id.frames_grid);
        // The selection grid offers 15 frames.
        assertEquals(15, grid.getChildCount());
        grid.getChildAt(2).performClick();
        ShadowActivity s = shadowOf(sel);
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick starts nothing further.
        s.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(s.getNextStartedActivity());
        File f = png(40, 30, new File(sel.getCacheDir(), "p.png"));
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The editor is built from the intent the selection started, so whatever that intent
        // carries reaches it.
        ed = Robolectric.buildActivity(AllahPhotoFrames.class, s.getNextStartedActivity()).setup().get();
        ImageView photo = ed.findViewById(R.id.photo), frame = ed.findViewById(R.id.frame);
        assertEquals(40, shown(photo).getWidth());
        // Grid child 2 leads to allah_frame3.
        assertEquals(R.drawable.allah_frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        ViewGroup cap = (ViewGroup) frame.getParent();
        // The frame is a later child of the same parent, so it is drawn over the photo.
        assertTrue(cap.indexOfChild(frame) > cap.indexOfChild(photo));
    }

    @Test
    public void framesButtonShowsStripOfFramesAndSecondTapHidesIt() throws Exception {
        open(8, 8);
        click(R.id.changebg_linear);
        View strip = ed.findViewById(R.id.horiz2);
        ViewGroup row = ed.findViewById(R.id.linear2);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(15, row.getChildCount());
        ImageView b = (ImageView) row.getChildAt(4);
        // Polls for up to about 2 s (200 × 10 ms) for the fifth thumbnail to get its drawable.
        // Each round runs the main looper and sleeps, giving work on other threads time to finish
        // and post back.
        for (int i = 0; i < 200 && b.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(b.getDrawable());
        b.performClick();
        ImageView frame = ed.findViewById(R.id.frame);
        // Strip child 4 leads to allah_frame5.
        assertEquals(R.drawable.allah_frame5, shadowOf(frame.getDrawable()).getCreatedFromResId());
        click(R.id.changebg_linear);
        // The strip does not hide at once. Three seconds of looper time lets it settle as
        // INVISIBLE, not GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, strip.getVisibility());
    }

    /** Serves one file: its path as the _data column and its bytes. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance. It is
         * shared by every test in the JVM.
         */
        static File file;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query returns the same single row, whatever the URI, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{file.getPath()});
            return c;
        }
        /**
         * Ignores the URI and mode and always opens the one file read-only.
         */
        public ParcelFileDescriptor openFile(Uri u, String m) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return "image/png"; }
        /**
         * Insert, delete and update change nothing.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changePhotoDecodesTowardThousandPixelsAndTurnsByExif() throws Exception {
        // NATIVE graphics mode makes decoding, pixel access and the EXIF rotation real instead of
        // simulated.
        ImageView photo = open(8, 8);
        shadowOf(ed.getApplication()).grantPermissions(PERMS);
        click(R.id.changphoto_linear);
        Intent chooser = shadowOf(ed).getNextStartedActivity();
        // The change-photo button starts a chooser that wraps the GET_CONTENT intent in
        // EXTRA_INTENT.
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        Photos.file = png(2400, 1200, new File(ed.getCacheDir(), "big.png"));
        ExifInterface exif = new ExifInterface(Photos.file.getPath());
        // EXIF orientation 6 marks an image to be turned 90° clockwise for display.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Robolectric.setupContentProvider(Photos.class, "photos");
        shadowOf(ed).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://photos/1")));
        // The 2400 × 1200 file is shown 600 wide and 1200 high. That is half size (1200 × 600)
        // with width and height swapped by the quarter turn.
        assertEquals(600, shown(photo).getWidth());
        assertEquals(1200, shown(photo).getHeight());
        // a file with no cursor for its path loads unrotated
        File flat = png(20, 10, new File(ed.getCacheDir(), "flat.png"));
        // A file URI goes through no provider, so the image keeps its 20 × 10 size and
        // orientation.
        shadowOf(ed).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(flat)));
        assertEquals(20, shown(photo).getWidth());
    }

    @Test
    public void changePhotoWithoutPermissionAsksAndDenialToasts() {
        open(8, 8);
        // Nothing has been granted yet, so the click asks for both permissions instead of opening
        // the chooser.
        click(R.id.changphoto_linear);
        assertArrayEquals(PERMS, shadowOf(ed).getLastRequestedPermission().requestedPermissions);
        // −1 is PackageManager.PERMISSION_DENIED for each permission.
        ed.onRequestPermissionsResult(0, PERMS, new int[]{-1, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos"));
        // Once the rationale flag is set, the next click shows an explanation dialog before asking
        // again.
        shadowOf(ed.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        click(R.id.changphoto_linear);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d.findViewById(R.id.dialogtext);
        assertTrue(text.getText().toString().startsWith("To Get Photos"));
        // Continue closes the dialog and repeats the permission request.
        d.findViewById(R.id.continue1).performClick();
        assertFalse(d.isShowing());
        assertArrayEquals(PERMS, shadowOf(ed).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saturationBarGreysAtZeroAndRestoresAtFull() {
        ImageView photo = open(4, 4);
        click(R.id.satur_linear);
        SeekBar bar = ed.findViewById(R.id.saturation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(0);
        int p = shown(photo).getPixel(1, 1);
        // At saturation 0 the red pixel becomes a grey whose three channels are equal.
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        // 256 counts as full saturation and restores the exact source red.
        bar.setProgress(256);
        assertEquals(Color.RED, shown(photo).getPixel(1, 1));
    }

    @Test
    public void saveWritesPngShowsDueAdAndSharesContentUri() throws Exception {
        // This InterstitialAd accepts a null context. loadAd marks it loaded, so the first save
        // finds an ad ready.
        MainActivity.interstitialAd = new InterstitialAd(null);
        MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // A timer whose callbacks do nothing, so whatever the editor does with it has no side
        // effects here.
        MainActivity.adTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long l) { }
            public void onFinish() { }
        };
        MainActivity.adTimerFinished = false;
        MainActivity.adCloseCount = 0;
        open(40, 40);
        shadowOf(ed.getApplication()).grantPermissions(PERMS);
        // Two saves in a row. adCloseCount is still 1 after the second, showing that only the
        // first one showed an ad.
        for (int n = 1; n <= 2; n++) {
            click(R.id.save_liner);
            // The first save is due an ad, which closes at once; the second is not.
            assertEquals(1, MainActivity.adCloseCount);
            Intent share = shadowOf(ed).getNextStartedActivity();
            assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
            Uri uri = Uri.parse(share.getStringExtra("uripath"));
            assertEquals("best.live_wallpapers.allah_4d_live_wallpaper_2015.fileprovider", uri.getAuthority());
            // Saved files are named Allah- followed by digits, with a .png extension.
            assertTrue(uri.getPath().matches(".*/Allah-\\d+\\.png"));
        }
        // The saved file lands in a folder named "Allah Photo Frames Pro".
        assertEquals("Allah Photo Frames Pro", ed.savedFile.getParentFile().getName());
        // an ad that is due but was never created does not hold sharing back
        MainActivity.interstitialAd = null;
        MainActivity.adCloseCount = 0;
        click(R.id.save_liner);
        assertEquals(GalleryShare2.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        // The written file decodes back into a bitmap.
        assertNotNull(android.graphics.BitmapFactory.decodeFile(ed.savedFile.getPath()));
    }

    /** Sends an event through the editor's window; the points are given from the photo's place on the screen. */
    void touch(View photo, int action, float... xy) {
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // Coordinates come in x, y pairs, one pair per pointer. Only ids 0 and 1 are supplied, so
        // at most two pointers are allowed.
        int n = xy.length / 2;
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pc[i] = new MotionEvent.PointerCoords();
            // Offsets from the photo's corner become window coordinates, so a touch at (10, 10)
            // lands 10 px inside the photo.
            pc[i].x = at[0] + xy[2 * i];
            pc[i].y = at[1] + xy[2 * i + 1];
        }
        // Dispatching through the decor view routes the event down the whole hierarchy like a real
        // touch. The trailing arguments are metaState 0, x and y precision 1, then device id, edge
        // flags, source and flags all 0.
        ed.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, n, new int[]{0, 1}, pc, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void photoFollowsFingerPinchScalesAndTurnsAndFrameDimsWhilePressed() {
        ImageView photo = open(40, 40), frame = ed.findViewById(R.id.frame);
        touch(photo, ACTION_DOWN, 10, 10);
        // Pressing the photo dims the frame to alpha 150, and lifting restores 255.
        assertEquals(150, frame.getImageAlpha());
        touch(photo, ACTION_MOVE, 30, 40);
        // Moving from (10, 10) to (30, 40) shifts the photo by (20, 30).
        assertEquals(20, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);
        touch(photo, ACTION_UP, 10, 10);
        assertEquals(255, frame.getImageAlpha());
        touch(photo, ACTION_DOWN, 100, 100);
        // A second pointer lands at (200, 100). The index bits of ACTION_POINTER_DOWN mark it as
        // pointer 1.
        touch(photo, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        // The fingers start 100 px apart along x and end 200 px apart along y. That doubles the
        // scale and turns the photo by 90°.
        touch(photo, ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }
}
