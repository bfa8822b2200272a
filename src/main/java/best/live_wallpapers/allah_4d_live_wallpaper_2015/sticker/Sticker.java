package best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on a StickerView. Its matrix places its local box (0, 0, width, height) on
 * the view.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    int layer;

    abstract int getWidth();

    abstract int getHeight();

    /**
     * Draws in local coordinates; the view applies the matrix.
     */
    abstract void draw(Canvas canvas);

    /**
     * Records the sticker's layer; the view draws stickers in the order they were added.
     */
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /**
     * Whether a point of the view falls inside the sticker's box.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
