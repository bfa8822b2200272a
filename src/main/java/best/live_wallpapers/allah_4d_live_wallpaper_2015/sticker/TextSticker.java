package best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker of text. The setters style the paint; resizeText lays the text out and gives the
 * sticker its size, so call it last.
 */
public class TextSticker extends Sticker {
    final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    String text = "";
    Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
    StaticLayout layout;

    public TextSticker(Context context) {
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setTextAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setTextAlign(Layout.Alignment align) {
        this.align = align;
    }

    /**
     * Shadow of the given blur radius, offset and colour; radius 0 means no shadow.
     */
    public void setTextEffects(int radius, int dx, int dy, int shadowColor) {
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * Lays the text out as wide as its longest line.
     */
    public void resizeText() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(width, 1), align, 1f, 0f, false);
    }

    @Override
    int getWidth() {
        return layout.getWidth();
    }

    @Override
    int getHeight() {
        return layout.getHeight();
    }

    @Override
    void draw(Canvas canvas) {
        layout.draw(canvas);
    }
}
