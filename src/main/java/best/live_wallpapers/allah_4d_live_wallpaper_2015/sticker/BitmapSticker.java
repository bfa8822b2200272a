/*
 * Draws a bitmap unscaled at the origin of the sticker's local box, whose size is the bitmap's, so
 * only the StickerView matrix decides where and how large it shows.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker showing a bitmap at its own size.
 */
public class BitmapSticker extends Sticker {
    final Bitmap bitmap;

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
