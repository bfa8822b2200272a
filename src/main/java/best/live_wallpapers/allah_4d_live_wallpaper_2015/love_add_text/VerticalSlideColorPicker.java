package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_add_text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of hues from red at the top round the colour wheel to red at the bottom. A
 * touch picks the hue at its height and reports it to the listener.
 */
public class VerticalSlideColorPicker extends View {

    /** Told the colour under each touch. */
    public interface ColorChangeListener {
        void onColorChanged(int selectedColor);
    }

    private final Paint paint = new Paint();
    private ColorChangeListener listener;

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** Fully saturated, full brightness colour whose hue follows y over the height. */
    int colorAt(float y) {
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        return Color.HSVToColor(new float[] { 360f * fraction, 1f, 1f });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[] { 60f * i, 1f, 1f });
        }
        paint.setShader(new LinearGradient(0, 0, 0, h, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        listener.onColorChanged(colorAt(event.getY()));
        return true;
    }
}
