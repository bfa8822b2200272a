/*
 * Tests the gallery screen and the share screen it leads to by writing PNG files into the
 * gallery's folder before starting AppGallery. open() picks external storage or the app's files
 * directory by the mounted flag, saves n small bitmaps, starts AppGallery and drains the main
 * looper so the grid is filled. One test counts grid cells. The other follows a tap through
 * GalleryShare2 to the share chooser, checking the content URI's authority, the shown bitmap and
 * the read grant.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.support.v4.content.FileProvider;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.appgallery.AppGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** FileProvider keeps its roots in a static cache; each test has its own data folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private, so it is reached by reflection; a leftover entry would map URIs
        // onto folders from an earlier test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Saves n PNGs where AllahPhotoFrames saves them (external root or, unmounted, files dir), then opens My Gallery. */
    private GridView open(int n, boolean mounted) throws Exception {
        // The storage state decides which root the gallery reads, so it is set before the activity
        // starts.
        ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
        File root = mounted ? Environment.getExternalStorageDirectory() : RuntimeEnvironment.getApplication().getFilesDir();
        File dir = new File(root, "Allah Photo Frames Pro");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "Allah-" + i + ".png"));
            // Each picture is 40x20 pixels, so the width of 20 asserted on the share screen
            // differs from the saved width of 40.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        }
        GridView grid = Robolectric.buildActivity(AppGallery.class).setup().get().findViewById(R.id.gallery_grid);
        // Idling runs any work posted during setup, so loading has finished before the caller
        // counts grid children.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    @Test
    public void galleryListsSavedPictures() throws Exception {
        // Both calls use the same folder: the first writes nothing and shows no cells, and the
        // second adds Allah-0 and Allah-1, giving two.
        assertEquals(0, open(0, true).getChildCount());
        GridView grid = open(2, true);
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
    }

    @Test
    public void tapOpensShareScreenAndShareSendsPicture() throws Exception {
        // With storage unmounted the file lands in the files directory, yet the URI asserted below
        // must still carry the app's FileProvider authority.
        GridView grid = open(1, false);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The grid's context is the AppGallery activity, so that activity's shadow holds the
        // intent the item click started.
        Intent next = shadowOf((AppGallery) grid.getContext()).getNextStartedActivity();
        Uri uri = Uri.parse(next.getStringExtra("uripath"));
        assertEquals("best.live_wallpapers.allah_4d_live_wallpaper_2015.fileprovider", uri.getAuthority());

        GalleryShare2 share = Robolectric.buildActivity(GalleryShare2.class, next).setup().get();
        ImageView image = share.findViewById(R.id.share_image);
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The receiving app needs this read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
