package best.live_wallpapers.allah_4d_live_wallpaper_2015;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector. A pinch begins when a second finger goes down and ends when any
 * finger lifts. Scale factor and span vector compare the current event with the previous one;
 * the previous one only moves on when {@link Listener#onScale} returns true, so a listener that
 * returns false gets values measured from the start of the pinch.
 */
public class ScaleDetector {

    /**
     * Callbacks of a pinch; by default the pinch is accepted and nothing is consumed.
     */
    public static class Listener {
        public boolean onScaleBegin(View view, ScaleDetector detector) {
            return true;
        }

        public boolean onScale(View view, ScaleDetector detector) {
            return false;
        }
    }

    private final Listener listener;
    private boolean inProgress;
    private float focusX, focusY;
    private final Vec2 prevSpan = new Vec2();
    private final Vec2 currSpan = new Vec2();

    public ScaleDetector(Listener listener) {
        this.listener = listener;
    }

    /**
     * Feeds one event; returns true for every event, as the detector takes the whole gesture
     * (see {@link #isInProgress} for whether a pinch is going on).
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_MOVE
                || event.getPointerCount() < 2) {
            inProgress = false;
            return true;
        }
        currSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        focusX = (event.getX(0) + event.getX(1)) / 2;
        focusY = (event.getY(0) + event.getY(1)) / 2;
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                prevSpan.set(currSpan);
                inProgress = listener.onScaleBegin(view, this);
            }
        } else if (listener.onScale(view, this)) {
            prevSpan.set(currSpan);
        }
        return true;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Current finger distance over the previous one; 1 when the previous distance is 0.
     */
    public float getScaleFactor() {
        float prev = prevSpan.length();
        return prev > 0 ? currSpan.length() / prev : 1;
    }

    /**
     * Vector from the first finger to the second.
     */
    public Vec2 getCurrentSpanVector() {
        return currSpan;
    }
}
