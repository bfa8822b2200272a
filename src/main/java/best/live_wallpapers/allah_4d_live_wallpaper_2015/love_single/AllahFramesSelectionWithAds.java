package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridLayout;
import android.widget.ImageView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Frame selection screen: a grid of the 15 frames. Tapping one asks for a photo; when a photo
 * comes back, the editor AllahPhotoFrames opens with that frame over it.
 */
public class AllahFramesSelectionWithAds extends Activity {
    /**
     * Index of the chosen frame in AllahPhotoFrames' frameResIds, 0..14.
     */
    public static int selectedIndex;
    /**
     * The chosen photo, decoded; the editor shows it.
     */
    public static Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames_selection);
        GridLayout grid = (GridLayout) findViewById(R.id.frames_grid);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < AllahPhotoFrames.frameResIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(AllahPhotoFrames.frameResIds[i]);
            image.setPadding(8, 8, 8, 8);
            final int index = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                }
            });
            grid.addView(image, size, size * 4 / 3);
        }
    }

    /**
     * Decodes the photo toward a 1000 px long side, like the editor, and opens the editor. No
     * photo, or one that does not decode, leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = Math.round(Math.max(options.outWidth, options.outHeight) / 1000f);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap != null) {
                selectedBitmap = bitmap;
                startActivity(new Intent(this, AllahPhotoFrames.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
