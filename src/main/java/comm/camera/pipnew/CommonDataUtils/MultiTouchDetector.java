package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base of the two-finger detectors: the vector and span between the first two pointers in the
 * previous event (previousEvent) and the current one.
 */
public abstract class MultiTouchDetector extends TouchGestureHandler {
    protected float currentX, currentY, previousX, previousY;
    protected float currentSpan, previousSpan;
    private final float edgeSlop;

    public MultiTouchDetector(Context context) {
        super(context);
        // Edge slop in px, already scaled for this display.
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    /**
     * Handles the events of a gesture in progress.
     */
    protected abstract void onMotionAction(int actionCode, MotionEvent event);

    /**
     * Handles the events before a gesture is in progress.
     */
    protected abstract void onPointerAction(int actionCode, MotionEvent event);

    @Override
    protected void onGestureStart(int actionMask, MotionEvent event) {
        onPointerAction(actionMask, event);
    }

    @Override
    protected void onGestureUpdate(int actionMask, MotionEvent event) {
        onMotionAction(actionMask, event);
    }

    protected void accumulateAngle(MotionEvent event) {
        // Both this event and previousEvent need at least two pointers, since getX(1) throws
        // otherwise.
        recordEvent(event);
        previousX = previousEvent.getX(1) - previousEvent.getX(0);
        previousY = previousEvent.getY(1) - previousEvent.getY(0);
        currentX = event.getX(1) - event.getX(0);
        currentY = event.getY(1) - event.getY(0);
        // The span is the distance between the two fingers. For example, a vector of (30, 40)
        // gives a span of 50.
        previousSpan = (float) Math.hypot(previousX, previousY);
        currentSpan = (float) Math.hypot(currentX, currentY);
    }

    /**
     * True when one of the first two pointers lies within the edge slop of the screen.
     */
    protected boolean isPointerAtEdge(MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw minus local coordinates gives the view's offset on screen. It is taken from the
        // first pointer and applied to both.
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        for (int i = 0; i < 2; i++) {
            float x = event.getX(i) + offsetX;
            float y = event.getY(i) + offsetY;
            // Near any of the four screen sides counts as being at the edge.
            if (x < edgeSlop || y < edgeSlop || x > metrics.widthPixels - edgeSlop || y > metrics.heightPixels - edgeSlop) {
                return true;
            }
        }
        return false;
    }

    protected void reset() {
        recycleEvents();
    }
}
