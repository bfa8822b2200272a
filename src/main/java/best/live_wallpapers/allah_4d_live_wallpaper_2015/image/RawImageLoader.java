package best.live_wallpapers.allah_4d_live_wallpaper_2015.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RawImageLoader {
    /**
     * The raw image resource id decoded to a Bitmap.
     */
    public static Bitmap load(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }
}
