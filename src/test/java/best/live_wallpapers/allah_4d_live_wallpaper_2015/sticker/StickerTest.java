/*
 * Robolectric tests for stickers on the photo editor: one placed from the sticker strip and
 * dragged by touch, and one built from a text-styling result. open gives the editor an 8×8 blank
 * photo and reads the sticker view from the static AllahPhotoFrames.stickerView field. The tests
 * then read its stickers list and selected sticker directly. Touches are sent to the sticker
 * view's parent, so a press that misses every sticker can still reach the photo.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_add_text.FontMania;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single.AllahFramesSelectionWithAds;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.love_single.AllahPhotoFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    AllahPhotoFrames ed;
    StickerView view;

    @Before
    public void open() {
        // A fully transparent 8×8 bitmap is enough for the editor to start.
        AllahFramesSelectionWithAds.selectedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ed = Robolectric.setupActivity(AllahPhotoFrames.class);
        view = AllahPhotoFrames.stickerView;
    }

    boolean touch(int action, float[] p) {
        // Sends a single-pointer event and returns whether some view in the parent consumed it.
        return ((ViewGroup) view.getParent()).dispatchTouchEvent(obtain(0, 0, action, p[0], p[1], 0));
    }

    static float[] centre(Sticker s) {
        // Takes the sticker's centre in its own coordinates and maps it through its matrix to view
        // coordinates. A pure drag therefore moves the mapped point by exactly the drag distance.
        float[] c = {s.getWidth() / 2f, s.getHeight() / 2f};
        s.matrix.mapPoints(c);
        return c;
    }

    @Test
    public void stripAddsBitmapStickerThatIsSelectedAndDragged() {
        ed.findViewById(R.id.sticklay_linear).performClick();
        // 0 is View.VISIBLE, so the sticker button shows the strip.
        assertEquals(0, ed.findViewById(R.id.horiz1).getVisibility());
        ViewGroup strip = ed.findViewById(R.id.linear1);
        // The sticker strip offers 15 stickers.
        assertEquals(15, strip.getChildCount());
        strip.getChildAt(0).performClick();
        Sticker s = view.stickers.get(0);
        assertTrue(s instanceof BitmapSticker);
        // A touch beside the sticker reaches the photo, which dims the frame.
        ImageView frame = ed.findViewById(R.id.frame);
        touch(ACTION_DOWN, new float[]{1, 1});
        assertEquals(150, frame.getImageAlpha());
        assertNull(view.selected);
        float[] c = centre(s);
        // A press on the sticker's centre is consumed and makes it the selected sticker.
        assertTrue(touch(ACTION_DOWN, c));
        assertSame(s, view.selected);
        touch(ACTION_MOVE, new float[]{c[0] + 30, c[1] + 20});
        touch(ACTION_UP, new float[]{c[0] + 30, c[1] + 20});
        // Dragging by (30, 20) moves the centre by the same (30, 20), so the sticker follows the
        // finger one to one.
        assertArrayEquals(new float[]{c[0] + 30, c[1] + 20}, centre(s), 0.01f);
        ed.findViewById(R.id.save_liner).performClick();
        // Saving clears the selection.
        assertNull(view.selected);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontManiaResultAddsStyledTextSticker() {
        ed.findViewById(R.id.text_linear).performClick();
        // The text button starts FontMania for a result.
        ShadowActivity.IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(FontMania.class.getName(), r.intent.getComponent().getClassName());
        // shadervall 1 asks for a gradient, so the static gradientShader must be set before the
        // result is delivered.
        FontMania.gradientShader = new LinearGradient(0, 0, 0, 50, Color.RED, Color.BLUE, Shader.TileMode.CLAMP);
        Intent data = new Intent().putExtra("textval", "Peace").putExtra("textfont", "fonts/lovefont8.ttf")
                .putExtra("textcolor", Color.GREEN).putExtra("textalpha", 120).putExtra("textshadow", Color.BLACK)
                .putExtra("textintensity", 4).putExtra("textanglex", 2).putExtra("textangley", 3)
                .putExtra("shadervall", 1);
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK, data);
        TextSticker t = (TextSticker) view.stickers.get(0);
        assertEquals("Peace", t.text);
        assertNotNull(t.paint.getTypeface());
        assertSame(FontMania.gradientShader, t.paint.getShader());
        // The alpha extra 120 replaces the alpha of the green colour in the paint.
        assertEquals(Color.argb(120, 0, 255, 0), t.paint.getColor());
        assertEquals(4, t.paint.getShadowLayerRadius(), 0);
        assertEquals(2, t.paint.getShadowLayerDx(), 0);
        assertEquals(3, t.paint.getShadowLayerDy(), 0);
        assertEquals(Color.BLACK, t.paint.getShadowLayerColor());
        assertTrue(t.getWidth() > 0 && t.getHeight() > 0);
        // Empty text adds nothing.
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK, data.putExtra("textval", ""));
        assertEquals(1, view.stickers.size());
    }
}
