/*
 * Lists the PNG files in the "Allah Photo Frames Pro" folder and shows them as a grid of cropped
 * thumbnails. The folder is under external storage when it is mounted and under the app's files
 * directory otherwise. The same files list backs both the adapter and the click listener, so a
 * tapped position names the file drawn there. The tap turns that file into a URI and hands it to
 * GalleryShare2 as the "uripath" string.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.appgallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.GalleryShare2;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * My Gallery: a grid of the PNGs AllahPhotoFrames saved. Tapping one opens GalleryShare2.
 */
public class AppGallery extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_gallery);
        // same root as AllahPhotoFrames.saveBitmap
        File mainRoot;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mainRoot = Environment.getExternalStorageDirectory();
        } else {
            mainRoot = getFilesDir();
        }
        // listFiles gives null when the folder does not exist yet, and the grid is then empty.
        File[] all = new File(mainRoot, "Allah Photo Frames Pro").listFiles();
        final List<File> files = new ArrayList<File>();
        if (all != null) {
            for (File f : all) {
                // The suffix test is case-sensitive, so a file ending in ".PNG" is left out.
                if (f.getName().endsWith(".png"))
                    files.add(f);
            }
        }
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        // Resource id 0 is never inflated, because getView builds each cell itself.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Keeps a quarter of the width and height, so a 1000 x 1500 PNG becomes a 250 x
                // 375 thumbnail.
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                Uri uri;
                // made the way AllahPhotoFrames.openShareScreen makes it
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The authority must match a FileProvider the app declares, or getUriForFile
                    // throws.
                    uri = FileProvider.getUriForFile(getApplicationContext(), "best.live_wallpapers.allah_4d_live_wallpaper_2015.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);
                // Sent as a string because GalleryShare2 reads it with getStringExtra and parses
                // it back.
                intent.putExtra("uripath", uri.toString());
                startActivity(intent);
            }
        });
    }
}
