/*
 * Holds the colour as one hsv array that three seek bars edit in place. Each bar owns one
 * component, converts its progress back through SCALE and repaints the swatch from the whole
 * array. The OK button reads the same array through getColor. The Cancel button goes through
 * cancel(), which reports onCancel and then dismisses the dialog, so the dismiss listener runs
 * after it.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.color_picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog with a colour swatch over hue, saturation and value bars. OK reports the colour,
 * Cancel or Back reports a cancel, and every close reports the dismissal.
 */
public class ColorPickerDialog extends AlertDialog {

    /** Told what the user did with the dialog. */
    public interface OnColorPickedListener {
        void onColorPicked(ColorPickerDialog dialog, int color);

        void onCancel();

        void onDismiss(ColorPickerDialog dialog);
    }

    /** Bar tags, in hsv order. Hue runs over 0..360, saturation and value over 0..100. */
    static final String[] TAGS = { "hue", "saturation", "value" };
    /**
     * These are bar units per hsv unit: a saturation of 0.5 shows as progress 50, and hue is
     * already in degrees.
     */
    private static final float[] SCALE = { 1f, 100f, 100f };

    private final float[] hsv = new float[3];
    private final View swatch;

    /**
     * The dialog has no alpha bar, so the picked colour is opaque whatever supportsAlpha says.
     */
    public ColorPickerDialog(Context context, int initialColor, boolean supportsAlpha,
                             final OnColorPickedListener listener) {
        super(context);
        // Only hue, saturation and value are kept, so any alpha in initialColor is lost.
        Color.colorToHSV(initialColor, hsv);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(30, 30, 30, 30);
        swatch = new View(context);
        box.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < TAGS.length; i++) {
            final int index = i;
            SeekBar bar = new SeekBar(context);
            bar.setTag(TAGS[i]);
            bar.setMax(i == 0 ? 360 : 100);
            // The listener is attached after this call, so the rounding does not reach hsv. An
            // initial saturation of 0.337 shows as 34 but stays 0.337 until the bar moves.
            bar.setProgress(Math.round(hsv[i] * SCALE[i]));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // For example, the value bar at 75 sets hsv[2] to 0.75.
                    hsv[index] = progress / SCALE[index];
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            box.addView(bar);
        }
        // No bar listener fired during setup, so the swatch gets its first colour here.
        swatch.setBackgroundColor(getColor());
        setView(box);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onColorPicked(ColorPickerDialog.this, getColor());
                    }
                });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls cancel() rather than dismiss() so that the cancel listener runs
                        // before the dismissal.
                        cancel();
                    }
                });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(ColorPickerDialog.this);
            }
        });
    }

    /** The colour the bars show now. */
    int getColor() {
        // HSVToColor without an alpha argument gives a fully opaque colour.
        return Color.HSVToColor(hsv);
    }
}
