/*
 * Keeps a list of stickers drawn over the layout's children, plus a small touch state machine that
 * edits the selected sticker's matrix. A down on a sticker selects it and starts DRAG, a second
 * finger switches to ZOOM, and a lifted second finger ends the gesture. Every move restores the
 * matrix saved when the mode began and applies the whole change since then, so rounding does not
 * pile up step by step. The listener is called without a null check, so it must be set before any
 * sticker is added or touched.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. Touching a sticker selects it (a border is
 * drawn until clearSelection); one finger then moves it and two fingers scale it. Touches that
 * miss every sticker are not consumed, so they reach the views below.
 */
public class StickerView extends FrameLayout {

    /**
     * Sticker events. This view calls added, touched down, clicked, moved, drag finished and
     * zoom finished; it has no gestures for delete, flip or double tap.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerMoved(Sticker sticker);
    }

    /**
     * These are the touch modes. The mode is NONE between gestures and after a pinch ends, until
     * the next down.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    final List<Sticker> stickers = new ArrayList<>();
    Sticker selected;
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    private int mode = NONE;
    /**
     * These record where the current mode began: the finger position for DRAG and the finger
     * distance for ZOOM.
     */
    private float downX, downY, downSpan;
    /**
     * Set once the finger has gone past the touch slop, and stays set for the rest of the drag. At
     * the end it tells a click from a drag.
     */
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Adds a sticker in the middle of the view.
     */
    public void addSticker(Sticker sticker) {
        // Centres the sticker on the view's current size: in a 1080 x 1920 view, a 200 x 100
        // sticker goes to (440, 910). Before layout the size is 0, so the sticker lands up and to
        // the left of the origin.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        listener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * A locked view ignores touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * When constrained, a moved sticker keeps its centre inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            if (sticker == selected) {
                // The border is drawn in local coordinates, so it scales with the sticker.
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), borderPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                // Topmost first: the last added is drawn last.
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        selected = stickers.get(i);
                    }
                }
                invalidate();
                if (selected == null) {
                    // Not consuming the down means this view gets no more events of this gesture.
                    return false;
                }
                mode = DRAG;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(selected.matrix);
                listener.onStickerTouchedDown(selected);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger finds mode ZOOM and changes nothing.
                if (mode == DRAG) {
                    mode = ZOOM;
                    downSpan = span(event);
                    downMatrix.set(selected.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    break;
                }
                selected.matrix.set(downMatrix);
                if (mode == DRAG) {
                    float dx = event.getX() - downX, dy = event.getY() - downY;
                    moved |= Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    selected.matrix.postTranslate(dx, dy);
                    if (constrained) {
                        keepCentreInside(selected);
                    }
                } else if (downSpan > 0) {
                    // Scales about the midpoint of the two fingers. Fingers that move from 200 to
                    // 300 px apart make the sticker 1.5 times its size at the start of the pinch.
                    float s = span(event) / downSpan;
                    selected.matrix.postScale(s, s, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                }
                listener.onStickerMoved(selected);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a pinch the remaining finger does nothing, and its final up reports
                // neither a click nor a drag.
                if (mode == ZOOM) {
                    listener.onStickerZoomFinished(selected);
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a one-finger gesture reports here: under the slop it is a click, and past
                // it a finished drag.
                if (mode == DRAG && moved) {
                    listener.onStickerDragFinished(selected);
                } else if (mode == DRAG) {
                    listener.onStickerClicked(selected);
                }
                mode = NONE;
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private void keepCentreInside(Sticker sticker) {
        float[] c = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(c);
        // Moves the sticker by how far its centre lies outside the view: a centre at (-30, 500) in
        // a 1080-wide view shifts 30 px right.
        sticker.matrix.postTranslate(Math.max(0, Math.min(getWidth(), c[0])) - c[0],
                Math.max(0, Math.min(getHeight(), c[1])) - c[1]);
    }
}
