/*
 * Shows a picture and offers to share it. onCreate parses the "uripath" string into the uri field
 * and decodes that content at half size into the share image. The share button later sends the
 * same uri through a system chooser. The uri field is the only state the two steps share.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the saved picture named by the string extra "uripath" and shares it.
 */
public class GalleryShare2 extends Activity {
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_share2);
        uri = Uri.parse(getIntent().getStringExtra("uripath"));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Every second pixel in each direction is kept, so a 2000 x 1500 picture decodes to
            // 1000 x 750, a quarter of the memory.
            options.inSampleSize = 2;
            ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeStream(in, null, options));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.gallery_share)));
            }
        });
    }
}
