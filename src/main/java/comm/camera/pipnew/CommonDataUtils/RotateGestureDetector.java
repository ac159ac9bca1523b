/*
 * Turns two-finger motion into rotation callbacks on a RotateListener. onPointerAction starts
 * tracking when another pointer goes down, marking the gesture as in progress unless a pointer is
 * at the edge, and re-checks on moves until none is. onMotionAction adds each move's angle change
 * to accumulatedAngle, fires onRotateStart once the total reaches 0.25 radians and onRotate on
 * later moves, and fires onRotateEnd on cancel or pointer up, provided no pointer was left at the
 * edge, before reset clears the state. After the start, previousEvent is replaced only when
 * onRotate returns true.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 检测旋转找到两个手指事件
 */
public class RotateGestureDetector extends MultiTouchDetector {

    public interface RotateListener {
        boolean onRotate(RotateGestureDetector gesture);

        void onRotateEnd(RotateGestureDetector gesture);

        boolean onRotateStart(RotateGestureDetector gesture);
    }

    private final RotateListener listener;

    private float accumulatedAngle;
    private boolean rotationStarted;
    private float focusX;
    private float focusY;
    private boolean pointerAtEdge;

    /**
     * Difference between the directions of the current and previous vectors, in degrees and not
     * wrapped, so it lies within (-360, 360); previous (1, 0) to current (0, 1) gives 90, which is
     * clockwise on screen.
     */
    public float getDeltaDegrees() {
        return (float) ((Math.atan2(currentY, currentX)  - Math.atan2(previousY, previousX)) * 180 / Math.PI);
    }


    public float getDeltaAngle() {
        return (float) (Math.atan2(currentY, currentX) - Math.atan2(previousY, previousX));
    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    @Override
    protected void accumulateAngle(MotionEvent event) {
        super.accumulateAngle(event);
        this.accumulatedAngle += getDeltaAngle();
    }

    public RotateGestureDetector(Context context, RotateListener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    protected void onMotionAction(int actionCode, MotionEvent event) {

        switch (actionCode) {
            case MotionEvent.ACTION_MOVE: {
                accumulateAngle(event);

                // Moves are ignored while the span has shrunk to 67% or less of the previous one,
                // e.g. 300 px to 180 px gives 0.6.
                if (this.currentSpan / this.previousSpan > 0.67F) {
                    boolean forward = true;
                    updateFocus(event);
                    if (this.rotationStarted) {
                        forward = this.listener.onRotate(this);
                    }

                    else {
                        // 0.25 radians is about 14.3 degrees; && keeps onRotateStart from being
                        // called until that total is reached, and a false return leaves rotation
                        // unstarted so later moves ask again.
                        this.rotationStarted = Math.abs(this.accumulatedAngle) >= 0.25F
                                && this.listener.onRotateStart(this);
                    }

                    if (forward) {
                        // The old copy is recycled before a new one is obtained, so only one
                        // stored event is held at a time.
                        this.previousEvent.recycle();
                        this.previousEvent = MotionEvent.obtain(event);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // The end callback fires only when no pointer is left at the edge;
                // reset always runs.
                if (!this.pointerAtEdge) {
                    if (this.rotationStarted) {
                        this.listener.onRotateEnd(this);
                    }
                }
                reset();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The lifting pointer's last angle change is added before the end callback and the
                // reset.
                accumulateAngle(event);
                if (!this.pointerAtEdge) {
                    if (this.rotationStarted) {
                        this.listener.onRotateEnd(this);
                    }
                }
                reset();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onPointerAction(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new pointer starts tracking from a cleared state and a fresh copy of this
                // event.
                reset();
                this.previousEvent = MotionEvent.obtain(event);
                this.timeDelta = 0L;
                accumulateAngle(event);

                // When no pointer is at the screen edge, the gesture is in progress.
                this.pointerAtEdge = isPointerAtEdge(event);
                if (!this.pointerAtEdge) {
                    this.inGesture = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.pointerAtEdge) {
                    // Edge status is re-checked only while the gesture is still held back, and the
                    // gesture begins once no pointer is at the edge.
                    this.pointerAtEdge = isPointerAtEdge(event);
                    if (!this.pointerAtEdge) {
                        this.inGesture = true;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void reset() {
        super.reset();

        this.pointerAtEdge = false;
        this.rotationStarted = false;
        this.accumulatedAngle = 0.0F;
    }
    private void updateFocus(MotionEvent event) {
        // Midpoint of pointers 0 and 1; the event must carry at least two pointers.
        this.focusX = 0.5F * (event.getX(0) + event.getX(1));
        this.focusY = 0.5F * (event.getY(0) + event.getY(1));
    }
}
