package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.graphics.PointF;

/**
 * A 2D vector; ScaleDetector uses it for the span between two fingers.
 */
public class Vec2 extends PointF {

    /**
     * Signed angle in degrees, in [-180, 180], that turns a onto b; positive is clockwise on
     * screen (y points down). For example (1, 0) to (0, 1) gives 90.
     */
    public static float getAngle(Vec2 a, Vec2 b) {
        return (float) Math.toDegrees(Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y));
    }
}
