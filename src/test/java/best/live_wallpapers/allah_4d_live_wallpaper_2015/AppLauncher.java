/*
 * Boots the app under Robolectric on a 360x640dp xhdpi screen by the same route the launcher
 * takes. MainActivity is set up first, and the intent it starts is used to build MainLaunch. The
 * home screen's decor view is then walked to print its visible text, and drawn into a bitmap that
 * is saved as a PNG. Native graphics mode is what lets the canvas write real pixels into that
 * bitmap.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches MainActivity as the launcher does, follows it to the
 * home screen, prints what that screen shows and writes a picture of it to target/home-screen.png.
 * Not part of the test suite; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing the intent MainActivity started, not a fresh one, gives MainLaunch whatever
        // action and extras that launch route put on it.
        Activity home = Robolectric.buildActivity(MainLaunch.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        View screen = home.getWindow().getDecorView();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        print(screen);

        // The bitmap takes the decor view's laid-out size; at xhdpi each dp is two pixels, so a
        // view filling the 360x640dp screen gives 720x1280.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target", "home-screen.png");
        // mkdirs creates target relative to the working directory when it is absent; if it cannot,
        // the stream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture written to " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints the text of each visible, non-empty TextView. A hidden view
     * returns at once, so its whole subtree is skipped, and isShown is also false for any view
     * with a hidden ancestor.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
