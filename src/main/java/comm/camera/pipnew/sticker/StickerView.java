/*
 * One matrix maps bitmap coordinates to view coordinates and holds every move, scale and turn.
 * placeBitmap gives the matrix its first value once the view has a size. On each touch down, the
 * hit test checks the delete handle first, then the scale and rotate handle, then the bitmap's
 * body, and picks the mode for the gesture. Each move then changes the matrix: a translation while
 * dragging, or a scale and rotation about the bitmap's mapped centre on the corner handle. onDraw
 * draws the bitmap through the matrix, plus the frame and handles at the mapped corners. Removing
 * and selecting are only reported to the listener; the view never removes itself or changes its
 * edit mode.
 */
package comm.camera.pipnew.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view as large as its parent that draws one bitmap. The user moves the bitmap with a finger,
 * scales and turns it with the corner handle and removes it with the delete handle. The handles
 * and the frame are drawn only while the sticker is in edit mode.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerRemoved();

        void onStickerSelected(StickerView stickerView);
    }

    /**
     * Set on touch down and cleared on up or cancel. Move events act only in the drag and
     * scale-rotate modes.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Makes the first placement run only once per bitmap, so a later size change does not undo the
     * user's moves.
     */
    private boolean placed;
    private boolean inEdit;
    private OnStickerOperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn handle radius is 12 dp. Touches count as hits up to 1.5 times that, 18 dp.
     */
    private final float handleRadius;
    private int mode = MODE_NONE;
    /**
     * The last touch point, and the last distance and angle from the centre. Each move step
     * changes the matrix by the difference from these values.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing the flag recentres the new bitmap and throws away the old matrix.
        placed = false;
        // If the view has no size yet, this does nothing; onSizeChanged or onDraw places the
        // bitmap later.
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OnStickerOperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** Centres the bitmap once the view has a size, shrunk to half the view if it is larger. */
    private void placeBitmap() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // The bitmap may take at most half the view on each axis and is never enlarged. For a
        // 1000x800 view and a 600x200 bitmap: min(500/600, 400/200) = 0.833, so it is drawn about
        // 500x167. A 100x100 bitmap gets min(1, 5) = 1 and keeps its size.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        // For the example above, the translation is ((1000-500)/2, (800-167)/2) = (250, 316.5),
        // which centres the bitmap.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** Corners of the bitmap on screen: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // The result holds x and y pairs. Index 0 and 1 are the top-left corner, used by the
        // delete handle; index 4 and 5 are the bottom-right corner, used by the scale handle.
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] center() {
        // The centre is mapped through the matrix, so scaling and rotation stay pinned to the
        // bitmap's current middle after any drag.
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        // Placement is retried here in case the size arrived after setBitmap.
        placeBitmap();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            // Lines join consecutive mapped corners, and j wraps from 3 back to 0 to close the
            // frame. Lines are used instead of a rectangle because the bitmap may be rotated.
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
            }
            // Delete handle on the top-left corner: a red disc with a white cross.
            float r = handleRadius / 2;
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, markPaint);
            canvas.drawLine(p[0] - r, p[1] + r, p[0] + r, p[1] - r, markPaint);
            // Scale and rotate handle on the bottom-right corner: a blue disc with a white ring.
            canvas.drawCircle(p[4], p[5], handleRadius, scalePaint);
            // framePaint is a stroke, so this draws the white ring inside the blue disc.
            canvas.drawCircle(p[4], p[5], r, framePaint);
        }
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        // For example, at density 2 the disc is 24 px and a touch up to 36 px from its centre
        // still counts.
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, gives no hit.
        if (!matrix.invert(inverse)) return false;
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // Mapping the touch back into bitmap coordinates makes a rectangle test work even when the
        // bitmap is rotated.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap, every touch passes through to the views below.
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The handles respond only in edit mode. The delete handle is tested first, so it
                // wins where the two handles overlap on a tiny sticker.
                if (inEdit && onHandle(x, y, p[0], p[1])) {
                    mode = MODE_NONE;
                    // The mode is cleared so that later move events change nothing. Taking the
                    // view away is left to the listener.
                    if (operationListener != null) operationListener.onStickerRemoved();
                    return true;
                }
                if (inEdit && onHandle(x, y, p[4], p[5])) {
                    mode = MODE_SCALE_ROTATE;
                    float[] c = center();
                    // The starting distance and angle from the centre, which the first move step
                    // compares against.
                    lastDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    return true;
                }
                if (!onBitmap(x, y)) {
                    // Touches beside the bitmap go on to the views below.
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                // This is reported on every touch down on the body, even if the sticker is already
                // selected.
                if (operationListener != null) operationListener.onStickerSelected(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Only the difference from the previous event is applied, so the drag follows
                    // the finger without jumps.
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    float[] c = center();
                    float distance = (float) Math.hypot(x - c[0], y - c[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    // The guard avoids dividing by zero when the finger sits exactly on the
                    // centre; rotation is still applied in that case.
                    if (lastDistance > 0 && distance > 0) {
                        // If the finger moves from 100 px to 150 px away from the centre, the
                        // scale is 1.5 about that centre.
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, c[0], c[1]);
                    }
                    // Going from 30 to 45 degrees turns the bitmap 15 degrees clockwise on screen.
                    // Crossing the ±180 line, say from 179 to -179, gives -358 degrees, which is
                    // the same turn as +2.
                    matrix.postRotate(angle - lastAngle, c[0], c[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; moves that arrive later are ignored until the next touch down.
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed without any effect.
        return true;
    }
}
