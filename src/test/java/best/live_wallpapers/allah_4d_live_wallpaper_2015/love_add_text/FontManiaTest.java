/*
 * Robolectric tests that start the text-styling activity with a portrait orientation extra, act on
 * its views, and check both the preview TextView and the result intent it returns. Shared helpers
 * do the repeated steps. click runs the paused main looper for a second afterwards, pickInDialog
 * drives the latest AlertDialog, and done clicks the done view and reads back the result intent.
 * setUp gives each test a fresh activity, and the last test calls it again by hand to get a second
 * one. FontMania.gradientShader and bitmapShader are static fields, so assertions on them see
 * whatever the latest tap stored.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_add_text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the text styling screen as AllahPhotoFrames opens it. */
@RunWith(RobolectricTestRunner.class)
public class FontManiaTest {
    /**
     * Reassigned by every call to setUp, so the helpers always act on the newest activity.
     */
    private FontMania act;
    private TextView main;

    @Before
    public void setUp() {
        // The screen reads an ActivityInfo orientation constant under the key "orientationval".
        Intent in = new Intent().putExtra("orientationval", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and have the heights the touch-based tests measure.
        act = Robolectric.buildActivity(FontMania.class, in).setup().get();
        // The preview whose text, typeface, colour, shader, alpha and shadow the tests assert on.
        main = act.findViewById(R.id.maintext);
    }

    /**
     * The type parameter lets callers assign straight to a subtype such as EditText. A view of
     * another type fails with ClassCastException at the assignment.
     */
    private <T extends View> T view(int id) {
        return act.findViewById(id);
    }

    /** Clicks a view and lets its animations run to the end. */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void idle() {
        // Advances the paused main looper's clock by one second, running any posted or delayed
        // work that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the i-th child of a container and does not idle, so only the effects of the click
     * that happen at once are visible.
     */
    private void tapItem(int layout, int i) {
        ((ViewGroup) view(layout)).getChildAt(i).performClick();
    }

    private void touch(View v, float y) {
        // Only an ACTION_DOWN at x = 1 is sent, with no move or up, so these tests rely on the
        // view reacting to the press alone.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
    }

    /** Clicks OK in the open colour dialog after setting its saturation bar. */
    private void pickInDialog(int saturation) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The saturation SeekBar is found by its tag within the dialog's decor view. If nothing
        // carries that tag this yields null and setProgress throws.
        SeekBar s = d.getWindow().getDecorView().findViewWithTag("saturation");
        s.setProgress(saturation);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns null when the activity set no result, which is how the empty-text case is detected.
     */
    private Intent done() {
        click(R.id.done_text_l);
        return shadowOf(act).getResultIntent();
    }

    private String font() {
        // The shadow records the asset path the typeface was created from, so the family name
        // reads like "fonts/lovefont2.ttf".
        return shadowOf(main.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void typingAndFontsShowInPreview() {
        EditText edit = view(R.id.changetext);
        edit.setText("abc");
        assertEquals("abc", main.getText().toString());
        // In these taps, child i of the font list gives lovefont(i + 1): child 1 gives lovefont2
        // and child 4 gives lovefont5.
        tapItem(R.id.fontslayout, 1);
        assertEquals("fonts/lovefont2.ttf", font());
        tapItem(R.id.fontslayout, 4);
        assertEquals("fonts/lovefont5.ttf", font());
        // With the fifth font the preview shows the typed text in capitals, and text typed
        // afterwards is capitalised too.
        assertEquals("ABC", main.getText().toString());
        edit.setText("xy");
        assertEquals("XY", main.getText().toString());
        tapItem(R.id.fontslayout, 1);
        // Going back to the second font shows the typed text in its own case again.
        assertEquals("xy", main.getText().toString());
        // The returned text is the typed lowercase text.
        assertEquals("xy", done().getStringExtra("textval"));
        // The font list holds 54 entries.
        assertEquals(54, ((ViewGroup) view(R.id.fontslayout)).getChildCount());
    }

    @Test
    public void pickersSetTextColourAndClearShader() {
        // A gradient is applied first, so the colour pick that follows has to be shown to take the
        // shader off the paint.
        tapItem(R.id.textgradientslayout, 2);
        click(R.id.textcolor);
        View picker = view(R.id.color_main_picker);
        // A press one third of the way down the colour picker is expected to give pure green.
        touch(picker, picker.getHeight() / 3f);
        assertEquals(Color.GREEN, main.getCurrentTextColor());
        assertNull(main.getPaint().getShader());

        // This time a bitmap shader is on the paint before the custom colour is chosen.
        tapItem(R.id.shaderslayout, 0);
        click(R.id.customcolorselection);
        // With saturation 100 and the dialog's other settings as they open, OK gives Color.RED.
        pickInDialog(100);
        assertEquals(Color.RED, main.getCurrentTextColor());
        assertNull(main.getPaint().getShader());
        // A plain colour pick reports shadervall 2. The gradient test shows 1 for a gradient and 0
        // for a bitmap shader.
        assertEquals(2, done().getIntExtra("shadervall", -1));

        // with a shadow, its colour bar clears a gradient too
        tapItem(R.id.textgradientslayout, 2);
        ((SeekBar) view(R.id.radius)).setProgress(5);
        ((SeekBar) view(R.id.sc)).setProgress(1);
        assertNull(main.getPaint().getShader());
        // done() is called again on an activity that is already finishing. getResultIntent returns
        // the intent from the latest call.
        assertEquals(2, done().getIntExtra("shadervall", -1));
    }

    @Test
    public void gradientsAndShadersPaintPreview() {
        // Ten gradient entries. Each tap replaces the static gradientShader, and the preview's
        // paint holds that same object, not a copy.
        for (int i = 0; i < 10; i++) {
            tapItem(R.id.textgradientslayout, i);
            assertSame(FontMania.gradientShader, main.getPaint().getShader());
        }
        Shader last = FontMania.gradientShader;
        click(R.id.autogradientselection);
        // The auto-gradient button creates a new shader object instead of reusing the last one
        // picked.
        assertNotSame(last, FontMania.gradientShader);
        assertSame(FontMania.gradientShader, main.getPaint().getShader());
        assertEquals(1, done().getIntExtra("shadervall", -1));

        // Twenty-eight shader entries, each of which puts the static bitmapShader on the paint.
        for (int i = 0; i < 28; i++) {
            tapItem(R.id.shaderslayout, i);
            assertSame(FontMania.bitmapShader, main.getPaint().getShader());
        }
        assertEquals(0, done().getIntExtra("shadervall", -1));
    }

    @Test
    public void opacityAndShadowStyleText() {
        click(R.id.textopacity);
        VerticalSeekBar opacity = view(R.id.textopacityseekbar);
        // A press 60% of the way down the vertical bar leaves 40% from the bottom. The bar reports
        // 102 and the view alpha is 0.4, which fits 102 / 255 = 0.4.
        touch(opacity, opacity.getHeight() * 0.6f);
        assertEquals(102, opacity.getProgress());
        assertEquals(0.4f, main.getAlpha(), 0.001f);

        click(R.id.textshadow111);
        SeekBar colours = view(R.id.sc);
        // The radius bar is still at 0 at this point.
        colours.setProgress(colours.getMax() / 3);
        // at radius 0 the colour bar is ignored
        assertEquals(Color.BLACK, main.getShadowColor());
        ((SeekBar) view(R.id.radius)).setProgress(5);
        ((SeekBar) view(R.id.x)).setProgress(20);
        ((SeekBar) view(R.id.y)).setProgress(0);
        colours.setProgress(colours.getMax() * 2 / 3);
        assertEquals(Color.BLUE, main.getShadowColor());
        assertEquals(5f, main.getShadowRadius(), 0f);
        // The x bar at 20 gives dx 10 and the y bar at 0 gives dy −10. Both fit offset = progress
        // − 10.
        assertEquals(10f, main.getShadowDx(), 0f);
        assertEquals(-10f, main.getShadowDy(), 0f);

        click(R.id.picker2);
        // Saturation 0 in the dialog gives white.
        pickInDialog(0);
        assertEquals(Color.WHITE, main.getShadowColor());
        Intent r = done();
        // The result carries the alpha as the bar's 0–255 value, not as the view's float alpha,
        // and the offsets as their already shifted values.
        assertEquals(102, r.getIntExtra("textalpha", -1));
        assertEquals(Color.WHITE, r.getIntExtra("textshadow", -1));
        assertEquals(5, r.getIntExtra("textintensity", -1));
        assertEquals(10, r.getIntExtra("textanglex", -1));
        assertEquals(-10, r.getIntExtra("textangley", -1));
    }

    @Test
    public void eachButtonSwapsPanels() {
        // The two arrays are paired by index: button i opens panel i.
        int[] buttons = {R.id.textfont, R.id.textcolor, R.id.textopacity, R.id.textshader,
                R.id.textgradient, R.id.textshadow111};
        int[] panels = {R.id.textfontscroll, R.id.textcolorlayout, R.id.textopacitylayout,
                R.id.textshaderscroll, R.id.textgradientlayout, R.id.textshadowlayout};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            for (int j = 0; j < panels.length; j++) {
                // Each click shows its own panel and hides every other panel in the list.
                assertEquals(i == j ? View.VISIBLE : View.GONE, view(panels[j]).getVisibility());
            }
        }
        // Switching from the shadow panel to the font panel hides the shadow panel.
        click(R.id.textfont);
        assertEquals(View.GONE, view(R.id.textshadowlayout).getVisibility());
        // A second click on the button whose panel is open hides that panel, so buttons toggle.
        click(R.id.textfont);
        assertEquals(View.GONE, view(R.id.textfontscroll).getVisibility());
    }

    @Test
    public void doneReturnsStyleOrRefusesEmptyText() {
        // With no edits, the result holds the defaults: "Text", lovefont8, a black colour and
        // shadow, alpha 255, shadow intensity 0 and shadervall 2.
        Intent r = done();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertTrue(act.isFinishing());
        assertEquals("Text", r.getStringExtra("textval"));
        assertEquals("fonts/lovefont8.ttf", r.getStringExtra("textfont"));
        assertEquals(Color.BLACK, r.getIntExtra("textcolor", -1));
        assertEquals(255, r.getIntExtra("textalpha", -1));
        assertEquals(Color.BLACK, r.getIntExtra("textshadow", -1));
        assertEquals(0, r.getIntExtra("textintensity", -1));
        assertEquals(2, r.getIntExtra("shadervall", -1));

        // Starts a second, fresh activity. act and main now point to it.
        setUp();
        ((EditText) view(R.id.changetext)).setText("");
        // With empty text, done sets no result and the activity keeps running.
        assertNull(done());
        assertFalse(act.isFinishing());
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        Vibrator vib = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
        // Besides the toast, the refusal vibrates the device for 200 ms.
        assertEquals(200, shadowOf(vib).getMilliseconds());
    }
}
