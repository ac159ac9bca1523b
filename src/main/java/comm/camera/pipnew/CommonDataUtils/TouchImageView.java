package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (from its fitted size up to four times) and pans with one
 * finger while zoomed.
 */
public class TouchImageView extends ImageView {
    /**
     * The zoom limit is relative to the fitted size.
     */
    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * A zoom of 1 is the fitted size, and the scale handler never goes below it.
     */
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted picture.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the total zoom to 1..4 and turns it into the step to apply now. For
                // example, at zoom 3.5 a factor of 1.5 would reach 5.25, so it is clamped to 4 and
                // the step is 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // applyMatrix reads the drawable's bounds, so a view with no drawable keeps plain
        // ImageView handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees each event first, so isInProgress below already reflects this
        // event.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on panning with the finger that stays down.
                index = index == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // The last position updates even while pinching, so a pan after the pinch doesn't
                // jump.
                if (zoom > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // While zoomed the pager must not take the drag as a page swipe.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    /** Keeps the picture over the view: centred where smaller than it, edge to edge where larger. */
    private void applyMatrix() {
        RectF rect = new RectF(getDrawable().getBounds());
        zoomMatrix.mapRect(rect);
        // For example, in a 1000 px view a picture spanning 100..1600 shifts by -100 to meet the
        // left edge. A picture spanning -200..1300 already covers the view and doesn't move.
        float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        zoomMatrix.postTranslate(dx, dy);
        setImageMatrix(zoomMatrix);
    }
}
