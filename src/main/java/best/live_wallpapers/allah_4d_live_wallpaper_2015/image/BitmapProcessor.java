package best.live_wallpapers.allah_4d_live_wallpaper_2015.image;

import android.graphics.Bitmap;

/**
 * Icon helpers for the home screen drawer.
 */
public class BitmapProcessor {
    /**
     * The bitmap stretched to size x size.
     */
    public Bitmap scale(Bitmap bitmap, int size) {
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /**
     * The bitmap's shape (its alpha) painted in color.
     */
    public Bitmap tint(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
