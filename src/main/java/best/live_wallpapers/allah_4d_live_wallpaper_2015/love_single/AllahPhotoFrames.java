/*
 * Lets the user place a photo behind a frame image, add bitmap and text stickers, change the
 * photo's saturation, then capture the composed layout to a PNG and open a share screen, with an
 * interstitial ad shown first in some states. onCreate reads the screen size, loads the photo and
 * frame chosen by AllahFramesSelectionWithAds, and wires the toolbar clicks. A new photo comes
 * back through onActivityResult with request code 1 and new text with code 304. Storage actions
 * first set requestMode, so the permission result for code 0 can resume either picking or saving.
 * Saving runs captureAndSave, then saveBitmap, then shareAfterAd and openShareScreen; savedFile
 * carries the written file from the save step to the share step, and originalBitmap is the source
 * for every saturation change.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.GalleryShare2;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.MainActivity;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.NetworkChecker;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.ads.FrameRegistry;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.ViewTransformer;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_add_text.FontMania;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker.StickerView;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker.BitmapSticker;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker.Sticker;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker.TextSticker;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Implements the permission callback so the results of the storage requests made with code 0
 * arrive in onRequestPermissionsResult.
 */
public class AllahPhotoFrames extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    RelativeLayout captureLayout;
    /**
     * Static and public, so code outside this activity can reach the same sticker surface; it is
     * assigned in onCreate, which is why clearStickerSelection checks it for null.
     */
    public static StickerView stickerView;
    float saturation;
    /**
     * The unfiltered photo: the initial selection, or the last picked and rotated image. Each
     * saturation change redraws from it, so filters never compound.
     */
    private Bitmap originalBitmap;
    LinearLayout stickerContainer;
    LinearLayout frameContainer;
    LinearLayout photoLayout;
    HorizontalScrollView stickerScroll;
    RelativeLayout saveRelativeLayout;
    HorizontalScrollView frameScroll;
    ImageView photoView;
    ImageView frameView;
    ImageView changePhotoImage;
    ImageView textImage;
    ImageView stickerImage;
    ImageView saveImage;
    ImageView backgroundImage;
    LinearLayout changePhotoLayout;
    LinearLayout textLayout;
    LinearLayout stickerLayout;
    LinearLayout saveLayout;
    LinearLayout backgroundLayout;
    LinearLayout saturationLayout;
    SeekBar saturationBar;
    ImageButton frameButton;
    public int screenHeight;
    public int screenWidth;
    /**
     * Fifteen frame drawables, indexed both by AllahFramesSelectionWithAds.selectedIndex and by
     * the id given to each frame thumbnail button, so both must stay within 0 to 14.
     */
    static int[] frameResIds = {R.drawable.allah_frame1, R.drawable.allah_frame2, R.drawable.allah_frame3, R.drawable.allah_frame4, R.drawable.allah_frame5, R.drawable.allah_frame6, R.drawable.allah_frame7, R.drawable.allah_frame8, R.drawable.allah_frame9, R.drawable.allah_frame10, R.drawable.allah_frame11, R.drawable.allah_frame12, R.drawable.allah_frame13, R.drawable.allah_frame14, R.drawable.allah_frame15};
    /**
     * Filesystem path of the picked image, used only to read its EXIF orientation; reset to empty
     * before each lookup.
     */
    String selectedImagePath = "";
    /**
     * Fifteen sticker images, shown as thumbnails and decoded again at full size when one is
     * tapped.
     */
    int[] stickerResIds = {R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12, R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15, R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4};
    Animation enterAnimation;
    Animation exitAnimation;
    /**
     * Thumbnail size for the frame strip, computed once in onCreate from the first frame drawable
     * and applied to every frame button.
     */
    int frameWidth;
    int frameHeight;
    /**
     * 0 means the pending storage action is picking a photo, 1 means saving; it selects the dialog
     * text, the toasts and what runs after permission is granted.
     */
    int requestMode = 0;
    /**
     * Set by saveBitmap to the file just written and read later by openShareScreen, possibly after
     * an ad closes.
     */
    File savedFile;
    File saveDirectory;


    /**
     * Returns the factor that brings the longer side near max_size, rounded to the nearest
     * integer. For a 4000x3000 image and 1000 it is round(4.0) = 4; for a 600x400 image it is
     * round(0.6) = 1, and 0 is possible for very small images, which the decoder treats like 1 (no
     * downsampling).
     */
    private int calculateSampleSize(BitmapFactory.Options options, int max_size) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        final float max_dim = width >= height ? width : height;
        final int inSampleSize = Math.round(max_dim / max_size);
        return inSampleSize;
    }

    /**
     * Only the size of inputBitmap is used; the pixels always come from originalBitmap. The result
     * is also set on photoView before being returned.
     */
    private Bitmap applySaturation(Bitmap inputBitmap, float level) {

        Bitmap src = originalBitmap;

        Bitmap dst = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();

        // A saturation of 0 gives grayscale, 1 leaves colours unchanged and values above 1
        // strengthen them.
        colorMatrix.setSaturation(level);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        // Drawn at the origin into a bitmap of the same size, so the filtered copy lines up pixel
        // for pixel with the source.
        canvas.drawBitmap(src, 0, 0, paint);

        photoView.setImageBitmap(dst);
        return dst;

    }

    /**
     * Writes a PNG and returns its path, or null when it cannot be written. The quality argument
     * has no effect, because PNG is lossless.
     */
    private String saveBitmap(Bitmap finalBitmap) {
        File mainRoot;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            mainRoot = Environment.getExternalStorageDirectory();
        } else {
            mainRoot = getFilesDir();
        }
        // External storage is used when mounted, otherwise the app's private files directory;
        // mkdirs has no effect if the folder already exists.
        saveDirectory = new File(mainRoot.getAbsolutePath() + "/Allah Photo Frames Pro/");
        saveDirectory.mkdirs();
        // A random number from 0 to 9999 names the file, so a later save can draw the same number
        // as an earlier one.
        String fname = "Allah-" + new Random().nextInt(10000) + ".png";
        savedFile = new File(saveDirectory, fname);
        // An earlier file with the same name is deleted first, so the new image replaces it.
        if (savedFile.exists())
            savedFile.delete();
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // A file that could not be written is neither scanned nor shared.
            Toast.makeText(getApplicationContext(), "Cannot Save photos on to your device",
                    Toast.LENGTH_LONG).show();
            return null;
        }
        // The media scan runs asynchronously after the file is closed, so gallery apps can see the
        // new image; its callback only logs the path and URI.
        MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        return savedFile.toString();
    }

    /**
     * Reads the seek bar directly instead of the saturation field, then shows the filtered bitmap.
     */
    private void updateSaturation() {
        // The progress is divided by 256, so progress 0 gives grayscale, 256 gives the original
        // colours and 512 gives double saturation.
        float level = saturationBar.getProgress() / 256f;
        photoView.setImageBitmap(applySaturation(originalBitmap, level));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the image chooser started from the change-photo button or after permission is
        // granted; code 304 is the FontMania text screen.
        switch (requestCode) {
            case 1:
                // The result code is not checked; a cancelled chooser normally returns no data,
                // and this check then skips the whole case.
                if (data != null) {
                    try {
                        Uri selectedImageUri = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // The path is read only for EXIF. Without one, as from a provider with no
                        // path column or no cursor, the photo still loads through the URI, unrotated.
                        selectedImagePath = "";
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(
                                    selectedImageUri, filePathColumn, null, null,
                                    null);
                            // Any failure here, including a null cursor or a missing column, lands
                            // in the empty catch and leaves selectedImagePath empty.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            selectedImagePath = cursor.getString(columnIndex);
                        } catch (Exception e) {
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                        // First pass decodes only the bounds to read the image size without
                        // allocating pixels; the stream is then closed and opened again because
                        // the first decode consumed it.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        InputStream in = getContentResolver().openInputStream(selectedImageUri);
                        BitmapFactory.decodeStream(in, null, options);
                        in.close();
                        // A 320x480 screen targets about 400 pixels on the long side, every other
                        // screen about 1000. For a 3000x2000 photo on a larger screen, the sample
                        // size is round(3000/1000) = 3.
                        if (screenWidth == 320 && screenHeight == 480)
                            options.inSampleSize = calculateSampleSize(
                                    options, 400);
                        else
                            options.inSampleSize = calculateSampleSize(
                                    options, 1000);
                        options.inJustDecodeBounds = false;
                        in = getContentResolver().openInputStream(selectedImageUri);
                        // The second pass decodes the real pixels with that sample size; it can
                        // yield null for data the decoder cannot read.
                        originalBitmap = BitmapFactory.decodeStream(in, null, options);
                        in.close();
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(selectedImagePath);
                            // When no orientation tag is present, ORIENTATION_NORMAL is the
                            // default, which takes the identity branch.
                            int orientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            Matrix matrix = new Matrix();
                            // Any other orientation, including the default normal one, copies the
                            // bitmap unchanged through an identity matrix.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    // A 90 or 270 degree turn swaps the dimensions: a 1000x750
                                    // decode becomes 750x1000.
                                    matrix.postRotate(90);
                                    originalBitmap = Bitmap.createBitmap(
                                            originalBitmap, 0, 0,
                                            originalBitmap.getWidth(),
                                            originalBitmap.getHeight(), matrix,
                                            true);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    originalBitmap = Bitmap.createBitmap(
                                            originalBitmap, 0, 0,
                                            originalBitmap.getWidth(),
                                            originalBitmap.getHeight(), matrix,
                                            true);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    originalBitmap = Bitmap.createBitmap(
                                            originalBitmap, 0, 0,
                                            originalBitmap.getWidth(),
                                            originalBitmap.getHeight(), matrix,
                                            true);
                                    break;
                                default:
                                    originalBitmap = Bitmap.createBitmap(
                                            originalBitmap, 0, 0,
                                            originalBitmap.getWidth(),
                                            originalBitmap.getHeight(), matrix,
                                            true);
                                    break;
                            }
                        } catch (Exception e) {

                        }

                        // The photo view changes only when a bitmap was produced; any exception
                        // above skips this step and leaves the view as it was.
                        if (originalBitmap != null) {
                            photoView.setImageBitmap(originalBitmap);
                            // A new ViewTransformer, built with frameView, becomes the touch
                            // handler each time a photo is loaded.
                            photoView.setOnTouchListener(new ViewTransformer(frameView));

                        }
                    } catch (Exception e) {

                    }
                }

                break;

            // Result of the FontMania text screen. The shaders come from FontMania's static
            // fields, not from the intent.
            case 304:

                if (data != null) {
                    int shadowRadius = data.getIntExtra("textintensity", 0);
                    // A default of 2 matches neither 0 nor 1 in addTextSticker, so a missing extra
                    // keeps the plain text colour.
                    int shaderType = data.getIntExtra("shadervall", 2);
                    String text = data.getStringExtra("textval");
                    int shadowDx = data.getIntExtra("textanglex", 0);
                    int shadowDy = data.getIntExtra("textangley", 0);
                    int shadowColor = data.getIntExtra("textshadow", 0);
                    int alpha = data.getIntExtra("textalpha", 255);
                    System.out.println("YAAR..." + alpha);
                    // The "textfont" extra is an asset path; the typeface is loaded from the app's
                    // assets.
                    Typeface typeface = Typeface.createFromAsset(getAssets(),
                            data.getStringExtra("textfont"));
                    int color = data.getIntExtra("textcolor", Color.BLACK);
                    // Only non-empty text adds a sticker, so returning with an empty field changes
                    // nothing.
                    if (!text.equals("")) {
                        addTextSticker(text, typeface, color, FontMania.bitmapShader,
                                FontMania.gradientShader, alpha, shadowRadius, shadowDx, shadowDy,
                                shadowColor, shaderType);
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The callback registered here increments MainActivity.adCloseCount, restarts adTimer, requests
     * again and then opens the share screen. When this method returns after showing the ad, that
     * callback is the only path to sharing.
     */
    private void shareAfterAd() {
        // Each call replaces the listener on the shared interstitial, so only the latest close
        // callback runs.
        if (MainActivity.interstitialAd != null) {
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.adCloseCount++;
                    MainActivity.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity.interstitialAd.loadAd(adRequest);
                    openShareScreen();
                }
            });

        }

        // when an ad is due and loaded, sharing continues after it is closed
        if ((MainActivity.adTimerFinished == false && MainActivity.adCloseCount == 0) || (MainActivity.adTimerFinished == true && MainActivity.adCloseCount > 0)) {
            // Without an interstitial object, the share screen opens at once and the method
            // returns.
            if (MainActivity.interstitialAd == null) {
                openShareScreen();
                return;
            } else {
                // A loaded ad is shown and the method returns; sharing then waits for onAdClosed.
                // An ad that is not loaded falls through to the direct share below.
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                    return;
                }
            }

        }
        // Trace: with the timer unfinished and no ad closed yet, the first share shows a loaded
        // ad; closing it makes adCloseCount 1 and restarts the timer, so the next share, with the
        // timer still running and count 1, matches neither condition and opens here directly.
        openShareScreen();
    }

    /**
     * Requires savedFile from a successful saveBitmap; captureAndSave only continues to sharing
     * when saveBitmap returned a path.
     */
    private void openShareScreen() {
        Intent sendIntent = new Intent(getApplicationContext(), GalleryShare2.class);
        Uri uri;
        // From Android M on, the file is exposed through this app's FileProvider authority as a
        // content URI; older versions pass a plain file URI.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            uri=FileProvider.getUriForFile(getApplicationContext(),"best.live_wallpapers.allah_4d_live_wallpaper_2015.fileprovider",savedFile);
        }
        else {
            uri = Uri.fromFile(savedFile);
        }
        // Every activity that resolves this explicit intent gets read and write access to the URI
        // before it starts.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The URI is passed as a string extra, not as the intent data.
        sendIntent.putExtra("uripath", uri.toString());
        startActivity(sendIntent);
    }

    /**
     * Two cases: when neither permission needs a rationale (the first request, or after a
     * permanent denial), the system prompt is requested at once; otherwise this activity's own
     * dialog explains why first.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        if ((!ActivityCompat.shouldShowRequestPermissionRationale(AllahPhotoFrames.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) && (!ActivityCompat.shouldShowRequestPermissionRationale(AllahPhotoFrames.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
            ActivityCompat.requestPermissions(AllahPhotoFrames.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            // A plain dialog with no title, whose message depends on requestMode.
            final Dialog dialog = new Dialog(AllahPhotoFrames.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notNowText = (TextView) dialog.findViewById(R.id.notnow);
            TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
            if (requestMode == 0) {
                dialogtext.setText("To Get Photos from your device, allow Allah Photo Frames to Access photos");
            } else
                dialogtext.setText("To Save Image on to your device, allow Allah Photo Frames to Save images");
            TextView continueText = (TextView) dialog
                    .findViewById(R.id.continue1);
            notNowText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Not now only shows the toast that matches the pending action and closes the
                    // dialog, so the action is abandoned.
                    if (requestMode == 0) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Cannot access photos from your device, To use this option allow the storage permission in app settings",
                                Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(
                                getApplicationContext(),
                                "Cannot Save photos on to your device, To use this option allow the storage permission in app settings",
                                Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            continueText.setOnClickListener(new View.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    // Continue makes the same request as the direct branch with code 0, so both
                    // paths end in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(AllahPhotoFrames.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Captures exactly what captureLayout draws (photo, frame and stickers) and passes it to
     * saving and sharing.
     */
    public void captureAndSave() {

        // Clears the sticker selection first, so the layout is drawn with no sticker selected.
        clearStickerSelection();
        captureLayout.setDrawingCacheEnabled(true);

        // A fully transparent background colour for the drawing cache, so uncovered areas stay
        // transparent in the PNG.
        captureLayout.setDrawingCacheBackgroundColor(0x00ffffff);
        // The bitmap is copied while the cache is on, because disabling the cache releases it.
        Bitmap b = Bitmap.createBitmap(captureLayout.getDrawingCache());

        captureLayout.setDrawingCacheEnabled(false);

        // Sharing, and any ad before it, only follows a successful write.
        if (saveBitmap(b) != null)
            shareAfterAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 0 is the only code this activity requests with; other codes go to the superclass.
        switch (requestCode) {
            case 0: {
                // Both storage permissions must be granted and both results present; any other
                // result takes the toast branch.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the action that triggered the request: the same picker launch as the
                    // change-photo button for mode 0, otherwise the capture and save.
                    if (requestMode == 0) {
                        NetworkChecker.pickerState = 1;
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                    } else {
                        captureAndSave();

                    }
                } else {
                    // On denial, nothing runs except a toast for the pending action.
                    if (requestMode == 0) {

                        Toast.makeText(
                                getApplicationContext(),
                                "Cannot access photos from your device, To use this option allow the storage permission in app settings",
                                Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(
                                getApplicationContext(),
                                "Cannot Save photos on to your device, To use this option allow the storage permission in app settings",
                                Toast.LENGTH_LONG).show();

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }

    /**
     * Fits the frame thumbnail to one sixth of the screen along the bitmap's longer side. The -1
     * starting values are always replaced, because the three branches cover every width and height
     * pair.
     */
    public void computeFrameSize(Bitmap bitmap) {

        int widthImage = bitmap.getWidth();
        int heightImage = bitmap.getHeight();
        frameWidth = -1;
        frameHeight = -1;
        // Example on a 1080x1920 screen: a 600x900 frame gives height 1920/6 = 320 and width
        // (int)(320 * 600/900) = 213; a 900x600 frame gives width 1080/6 = 180 and height 120.
        if (heightImage > widthImage) {

            // height is 1/6 of the screen height, width keeps the aspect ratio
            frameHeight = screenHeight / 6;
            frameWidth = (int) (frameHeight * ((float) widthImage / heightImage));

        } else if (widthImage > heightImage) {

            // width is 1/6 of the screen width, height keeps the aspect ratio
            frameWidth = screenWidth / 6;
            frameHeight = (int) (frameWidth * ((float) heightImage / widthImage));
        } else if (heightImage == widthImage) {

            // A square image uses both screen sixths separately, so on 1080x1920 the thumbnail is
            // 180 wide and 320 high and not square.
            frameHeight = screenHeight / 6;
            frameWidth = screenWidth / 6;
        }

        return;

    }


    /**
     * The last argument picks the fill. 0 uses the bitmap shader, 1 uses the gradient shader, and
     * any other value keeps the plain colour. The shadow is cleared in every case.
     */
    public void addTextSticker(String text, Typeface typeface, int color,
                               BitmapShader bitmapShader, Shader gradientShader, int alpha,
                               int shadowRadius, int shadowDx, int shadowDy, int shadowColor,
                               int shaderType) {

        // Builds one text sticker from the FontMania result and adds it to the shared stickerView.
        TextSticker sticker = new TextSticker(this);
        sticker.setText(text);
        sticker.setTextColor(color);
        sticker.setShadowLayer(0f, 0f, 0f, 0);
        sticker.setTypeface(typeface);
        // Shader type 0 fills with the bitmap shader and 1 with the gradient shader; any other
        // value keeps the colour set above.
        if (shaderType == 0) {
            sticker.setShadowLayer(0f, 0f, 0f, 0);
            sticker.setShader(bitmapShader);
        } else if (shaderType == 1) {
            sticker.setShadowLayer(0f, 0f, 0f, 0);
            sticker.setShader(gradientShader);
        }
        // Alpha runs from 0 to 255, and 255 is the default when the extra is missing.
        sticker.setTextAlpha(alpha);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // The shadow values from the text screen are passed to setTextEffects after the fill is
        // chosen; resizeText runs only after text, typeface, colour, alpha, alignment and effects
        // are all set.
        sticker.setTextEffects(shadowRadius, shadowDx, shadowDy, shadowColor);
        sticker.resizeText();

        // The layer is the current child count of stickerView, so each new text sticker gets a
        // larger number than the ones already present.
        sticker.setLayer(stickerView.getChildCount());
        stickerView.setConstrained(true);
        stickerView.addSticker(sticker);

    }

    /**
     * Unlocks the sticker view and clears its selection; nearly every toolbar action calls it
     * first.
     */
    public void clearStickerSelection() {
        if (stickerView != null) {
            stickerView.setLocked(false);
            stickerView.clearSelection();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photogreeting);

        // FrameRegistry.current is assigned the result of init on the singleton, using the
        // application context.
        FrameRegistry.current = FrameRegistry.getInstance().init(getApplicationContext());

        saveRelativeLayout = (RelativeLayout) findViewById(R.id.relative_save);


        // Screen size must be known before computeFrameSize below and before the sticker
        // thumbnails are scaled.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setLocked(false);
        // Every callback of the sticker listener is empty; the listener only needs to be
        // registered.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            @Override
            public void onStickerAdded(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onStickerMoved(Sticker sticker) {

            }
        });
        // The exit animation is shared by both strips, and its end hides both of them, whichever
        // one played it.
        exitAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.split_exit);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                frameScroll.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
            }
        });

        enterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.split_enter);

        // Only the first frame drawable sets the thumbnail size, after screenHeight and
        // screenWidth are known.
        Bitmap firstFrame = BitmapFactory.decodeResource(getResources(), R.drawable.allah_frame1);
        computeFrameSize(firstFrame);

        stickerScroll = (HorizontalScrollView) findViewById(R.id.horiz1);
        frameScroll = (HorizontalScrollView) findViewById(R.id.horiz2);
        photoView = (ImageView) findViewById(R.id.photo);
        frameView = (ImageView) findViewById(R.id.frame);
        changePhotoImage = (ImageView) findViewById(R.id.changphoto);
        textImage = (ImageView) findViewById(R.id.text);
        stickerImage = (ImageView) findViewById(R.id.sticker);
        saveImage = (ImageView) findViewById(R.id.save);
        backgroundImage = (ImageView) findViewById(R.id.chanebg);
        changePhotoLayout = (LinearLayout) findViewById(R.id.changphoto_linear);
        textLayout = (LinearLayout) findViewById(R.id.text_linear);
        stickerLayout = (LinearLayout) findViewById(R.id.sticklay_linear);
        saveLayout = (LinearLayout) findViewById(R.id.save_liner);
        backgroundLayout = (LinearLayout) findViewById(R.id.changebg_linear);
        saturationLayout = (LinearLayout) findViewById(R.id.satur_linear);
        saturationBar = (SeekBar) findViewById(R.id.saturation);
        captureLayout = (RelativeLayout) findViewById(R.id.capturelayout);
        stickerContainer = (LinearLayout) findViewById(R.id.linear1);
        frameContainer = (LinearLayout) findViewById(R.id.linear2);
        photoLayout = (LinearLayout) findViewById(R.id.photolayout);
        saveRelativeLayout = (RelativeLayout) findViewById(R.id.relative_save);


        // The starting photo and the saturation source both come from the bitmap chosen on the
        // selection screen.
        photoView.setImageBitmap(AllahFramesSelectionWithAds.selectedBitmap);
        originalBitmap = AllahFramesSelectionWithAds.selectedBitmap;

        photoView.setOnTouchListener(new ViewTransformer(frameView));

        // Touching the frame only clears the sticker selection; returning false leaves the event
        // unconsumed.
        frameView.setOnTouchListener(new ImageView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                return false;
            }
        });

        // Change photo hides the strips and sets requestMode to 0 before checking permissions, so
        // a grant later resumes the picker.
        changePhotoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearStickerSelection();
                stickerScroll.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                saturationBar.setVisibility(View.GONE);
                requestMode = 0;
                if ((ActivityCompat.checkSelfPermission(AllahPhotoFrames.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(AllahPhotoFrames.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    // NetworkChecker.pickerState is set to 1 before the chooser starts, the same
                    // as in the permission result path.
                    NetworkChecker.pickerState = 1;

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                } else
                    requestStoragePermission();

            }
        });

        // Saturation mode empties both thumbnail strips and removes them from layout with GONE,
        // then shows the seek bar.
        saturationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearStickerSelection();
                stickerContainer.removeAllViews();
                frameContainer.removeAllViews();
                frameScroll.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.GONE);
                saturationBar.setVisibility(View.VISIBLE);
            }
        });

        // The text screen is opened for a result with code 304 and a portrait orientation extra,
        // and a slide transition plays.
        textLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearStickerSelection();
                saturationBar.setVisibility(View.GONE);
                Intent intent = new Intent(AllahPhotoFrames.this, FontMania.class);
                intent.putExtra("orientationval", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivityForResult(intent, 304);
                overridePendingTransition(R.anim.ltr, R.anim.rtl);
            }
        });

        // Toggles the frame strip: a visible strip plays the exit animation, whose listener hides
        // it; a hidden one is made visible and animates in. The thumbnails are rebuilt on every
        // click.
        backgroundLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearStickerSelection();
                saturationBar.setVisibility(View.GONE);
                stickerScroll.setVisibility(View.INVISIBLE);
                stickerContainer.removeAllViews();
                if (frameScroll.getVisibility() == View.VISIBLE) {
                    frameScroll.startAnimation(exitAnimation);
                } else {
                    frameScroll.setVisibility(View.VISIBLE);
                    frameScroll.startAnimation(enterAnimation);
                }

                frameContainer.removeAllViews();

                for (int i = 0; i < frameResIds.length; i++) {
                    frameButton = new ImageButton(getApplication());
                    // The loop index becomes the button id, so the shared click handler can find
                    // the drawable with v.getId().
                    frameButton.setId(i);

                    Glide.with(getApplicationContext())
                            .load(Integer.valueOf(frameResIds[i]))
                            .into(frameButton);
                    frameButton.setPadding(5, 5, 5, 5);
                    frameButton.setAdjustViewBounds(true);
                    frameContainer.addView(frameButton);
                    // Layout params exist only after addView, so the size is applied after the
                    // button joins the container.
                    ViewGroup.LayoutParams params = frameButton.getLayoutParams();
                    params.width = frameWidth;
                    params.height = frameHeight;
                    frameButton.setLayoutParams(params);

                    frameButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clearStickerSelection();
                            frameView.setImageResource(frameResIds[v.getId()]);
                        }
                    });
                }
            }
        });

        // Toggles the sticker strip the same way as the frame strip and rebuilds its thumbnails on
        // each click.
        stickerLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                clearStickerSelection();
                saturationBar.setVisibility(View.GONE);
                frameScroll.setVisibility(View.INVISIBLE);
                frameContainer.removeAllViews();

                if (stickerScroll.getVisibility() == View.VISIBLE) {
                    stickerScroll.startAnimation(exitAnimation);
                } else {
                    stickerScroll.setVisibility(View.VISIBLE);
                    stickerScroll.startAnimation(enterAnimation);
                }

                stickerContainer.removeAllViews();

                for (int i = 0; i < stickerResIds.length; i++) {
                    ImageView imageView = new ImageView(getApplicationContext());
                    // Each thumbnail is scaled to a square one fifth of the screen width, for
                    // example 216x216 on a 1080-pixel-wide screen.
                    imageView.setImageBitmap(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    stickerResIds[i]),
                            screenWidth / 5, screenWidth / 5, true));
                    imageView.setPadding(5, 5, 5, 5);

                    stickerContainer.addView(imageView);

                    // The final copy of the index lets the click handler decode the full-size
                    // sticker image.
                    final int id = i;
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            stickerView.setLocked(false);
                            BitmapSticker sticker = new BitmapSticker(
                                    BitmapFactory.decodeResource(getResources(), stickerResIds[id]));
                            stickerView.addSticker(sticker);

                        }
                    });

                }


            }
        });

        // Save sets requestMode to 1 before checking permissions, so a later grant runs
        // captureAndSave instead of the picker.
        saveLayout.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                clearStickerSelection();
                stickerScroll.setVisibility(View.INVISIBLE);
                frameScroll.setVisibility(View.INVISIBLE);
                saturationBar.setVisibility(View.GONE);
                requestMode = 1;
                if ((ActivityCompat.checkSelfPermission(AllahPhotoFrames.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(AllahPhotoFrames.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    captureAndSave();
                } else
                    requestStoragePermission();

            }
        });


        // The frame chosen on the selection screen is shown at start; its index must be within 0
        // to 14.
        int frameNo = AllahFramesSelectionWithAds.selectedIndex;
        frameView.setImageResource(frameResIds[frameNo]);

        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The saturation field records the raw progress, while updateSaturation reads the
                // bar again; each change redraws the full-size photo from originalBitmap.
                saturation = saturationBar.getProgress();
                updateSaturation();
            }
        });

    }
}
