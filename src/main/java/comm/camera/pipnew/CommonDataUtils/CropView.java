/*
 * Shows a bitmap fitted and centred in the view, with a movable, resizable crop box over it, and
 * returns the boxed region as PNG bytes. onMeasure calls layoutImage, which fits the bitmap for
 * the current rotation, builds imageMatrix, sets the image bounds (imageLeft, imageTop,
 * displayWidth, displayHeight) and recentres the crop box. onDraw paints the bitmap, the box with
 * a thirds grid, a dark veil outside the box and the four corner bitmaps. onTouch decides on
 * ACTION_DOWN whether the body or a corner is grabbed, and on each ACTION_MOVE shifts or resizes
 * the box by the step since the previous event, checked against the image bounds and, for corners,
 * against minCropSize. rotateLeft and rotateRight change rotation and lay the image out again.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import comm.camera.pipnew.R;

import java.io.ByteArrayOutputStream;

public class CropView extends View implements View.OnTouchListener {

    /**
     * Position of the previous touch event. Moves and corner drags use the difference from it, and
     * onTouch overwrites it after every move, so each step is incremental.
     */
    private float touchX, touchY;
    /**
     * Set on ACTION_DOWN by hit-testing and cleared on ACTION_UP. Body and corners exclude each
     * other, but corners can overlap when the box is under twice touchRadius wide; the move
     * handler's else-if chain then prefers top-left, bottom-right, top-right and bottom-left, in
     * that order.
     */
    private boolean draggingBody, draggingTopLeft, draggingBottomRight, draggingTopRight, draggingBottomLeft;
    /**
     * Crop box edges in view pixels, not bitmap pixels; getCroppedPng converts them.
     */
    private float cropLeft, cropTop, cropRight, cropBottom;
    private float minCropSize;
    /**
     * Top-left of the displayed image in view coordinates. Together with displayWidth and
     * displayHeight it bounds every move of the box.
     */
    private float imageTop, imageLeft;
    private float bitmapWidth, bitmapHeight;
    /**
     * On-screen size of the image after fitting; for quarter turns it already has the rotated
     * sides.
     */
    private float displayHeight, displayWidth;
    /**
     * Half-side of the square hit area around each corner, and the inset from every edge that a
     * body grab must exceed.
     */
    private float touchRadius;
    private Bitmap bitmap;
    private Matrix imageMatrix = new Matrix();
    private Paint paint = new Paint();
    /**
     * computeScale fills both and uses the smaller as the fit scale.
     */
    private float heightScale, widthScale;
    /**
     * Degrees in steps of 90, kept within -360..360 by the wrap in rotateLeft and rotateRight.
     */
    private float rotation;
    /**
     * In square mode (1), corner drags move two edges together; in free mode (0), each edge moves
     * on its own. For any other value, corner drags change nothing while body moves still work.
     */
    private int aspectRatioMode = ASPECT_RATIO_SQUARE;

    private Bitmap topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;

    /**
     * Set to 1 by computeScale. It multiplies the vertical edge change in most square-mode drags
     * and the box height in resetCropRect and setAspectRatio.
     */
    private float aspectRatio;

    /**
     * Stores the bitmap reference, which onDetachedFromWindow later recycles. Everything that
     * depends on size waits for onMeasure, since the measured size is still 0 here.
     */
    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        // minCropSize is both the initial crop side and the minimum side any drag may shrink it to.
        minCropSize = CommonUtils.dpToPx(100, context);
        touchRadius = CommonUtils.dpToPx(30, context);
        // Decoded once here; onDraw draws each one inside its corner, offset by its own width and
        // height.
        topLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.left_top_corner);
        topRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.right_top_corner);
        bottomLeftCorner = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_left_corner);
        bottomRightCorner = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_right_corner);
    }

    /**
     * Moves the left and bottom edges about the fixed top-right corner. In square mode, the larger
     * axis of the step drives both edges in opposite senses: a step of (-10, 3) moves cropLeft by
     * -10 and cropBottom by +10 times aspectRatio. A step that would break any bound is dropped
     * whole, so the box stops at a limit instead of clamping to it. In free mode, each edge is
     * checked and moved separately.
     */
    private void dragBottomLeft(float x, float y) {
        // Steps are truncated to whole pixels, so a 0.6 px step moves nothing. onTouch still
        // overwrites touchX and touchY afterwards, so the fraction is not carried over.
        int deltaX = (int) (x - touchX);
        int deltaY = (int) (y - touchY);
        if (aspectRatioMode == ASPECT_RATIO_SQUARE) {
            // Maintain aspect ratio constraint
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if ((cropLeft + deltaX) >= imageLeft && (cropLeft + deltaX) <= (cropRight - minCropSize) &&
                        (cropBottom - deltaX) >= (cropTop + minCropSize) && (cropBottom - deltaX) < (imageTop + displayHeight)) {
                    cropLeft += deltaX;
                    cropBottom += -deltaX * aspectRatio;
                }
            } else {
                // Here the vertical part dominates. Moving down (positive deltaY) grows the box,
                // so the left edge moves left by the same amount.
                if ((cropLeft - deltaY) >= imageLeft && (cropLeft - deltaY) <= (cropRight - minCropSize) &&
                        (cropBottom + deltaY) >= (cropTop + minCropSize) && (cropBottom + deltaY) < (imageTop + displayHeight)) {
                    cropLeft += -deltaY;
                    cropBottom += deltaY * aspectRatio;
                }
            }
        } else if (aspectRatioMode == ASPECT_RATIO_ORIGINAL) {
            // Allow free-form resizing
            if ((cropLeft + deltaX) >= imageLeft && (cropLeft + deltaX) <= (cropRight - minCropSize))
                cropLeft += deltaX;
            if ((cropBottom + deltaY) >= (cropTop + minCropSize) && (cropBottom + deltaY) <= (imageTop + displayHeight))
                cropBottom += deltaY;
        }
    }

    /**
     * Moves the right and bottom edges about the fixed top-left corner. In square mode both edges
     * take the same dominant step, because outward on either axis means growth: (4, -9) becomes -9
     * and shrinks right and bottom by 9. When the magnitudes tie, deltaY is used.
     */
    private void dragBottomRight(float x, float y) {
        int deltaX = (int) (x - touchX);
        int deltaY = (int) (y - touchY);
        if (aspectRatioMode == ASPECT_RATIO_SQUARE) {
            // Maintain aspect ratio constraint
            deltaX = Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY;
            if ((cropRight + deltaX) >= (cropLeft + minCropSize) && (cropRight + deltaX) <= (imageLeft + displayWidth) &&
                    (cropBottom + deltaX) >= (cropTop + minCropSize) && (cropBottom + deltaX) < (imageTop + displayHeight)) {
                cropRight += deltaX;
                cropBottom += deltaX * aspectRatio;
            }
        } else if (aspectRatioMode == ASPECT_RATIO_ORIGINAL) {
            // Allow free-form resizing
            if ((cropRight + deltaX) >= (cropLeft + minCropSize) && (cropRight + deltaX) <= (imageLeft + displayWidth))
                cropRight += deltaX;
            if ((cropBottom + deltaY) >= (cropTop + minCropSize) && (cropBottom + deltaY) <= (imageTop + displayHeight))
                cropBottom += deltaY;
        }
    }

    /**
     * Fits the bitmap to the measured view for the current rotation, rotates it about the view
     * centre and recentres the crop box. For quarter turns, the fit scale compares view width with
     * bitmap height and view height with bitmap width. For example, a 400x300 bitmap in a 600x800
     * view gets min(600/300, 800/400) = 2 and shows 600 wide and 800 tall.
     */
    private void layoutImage() {
        imageMatrix.reset();
        float min = Math.min((float) getMeasuredWidth() / bitmap.getHeight(), (float) getMeasuredHeight() / bitmap.getWidth());
        if (Math.abs(rotation) == 90 || Math.abs(rotation) == 270) {
            displayHeight = bitmap.getWidth() * min;
            displayWidth = bitmap.getHeight() * min;
            imageLeft = (getMeasuredWidth() - displayWidth) / 2f;
            imageTop = (getMeasuredHeight() - displayHeight) / 2f;
            // The matrix centres the unrotated image, which is displayHeight wide and displayWidth
            // tall. Rotating it a quarter turn about the view centre then lands it at imageLeft,
            // imageTop.
            float left = (getMeasuredWidth() - displayHeight) / 2f;
            float top = (getMeasuredHeight() - displayWidth) / 2f;
            imageMatrix.preTranslate(left, top);
            // Scaling about (left, top) after the translation keeps the bitmap's origin at (left,
            // top).
            imageMatrix.postScale(min, min, left, top);
        } else {
            computeScale();
            imageLeft = (getMeasuredWidth() / 2 - displayWidth / 2f);
            imageTop = (getMeasuredHeight() / 2 - displayHeight / 2f);
        }

        // For 0 or ±360 this changes nothing. For ±180 it turns the centred image in place,
        // because its centre is the view centre.
        imageMatrix.postRotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Every layout, including one triggered by a rotation, discards the current box and
        // recentres it.
        resetCropRect();
        invalidate();
    }

    /**
     * These are private, so callers of setAspectRatio pass the raw values 1 for square and 0 for
     * free.
     */
    private static final int ASPECT_RATIO_SQUARE = 1;
    private static final int ASPECT_RATIO_ORIGINAL = 0;

    /**
     * Moves the top and left edges about the fixed bottom-right corner. In square mode one
     * dominant step moves both edges the same way: (-7, -2) moves cropLeft and cropTop each by -7,
     * growing the box up and left. The step is applied only if both edges stay inside the image
     * and at least minCropSize from the opposite edges.
     */
    private void dragTopLeft(float x, float y) {
        int deltaX = (int) (x - touchX);
        int deltaY = (int) (y - touchY);
        if (aspectRatioMode == ASPECT_RATIO_SQUARE) {
            // Maintain aspect ratio constraint
            deltaX = Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY;
            if ((cropLeft + deltaX) >= imageLeft && (cropLeft + deltaX) <= (cropRight - minCropSize) &&
                    (cropTop + deltaX) >= imageTop && (cropTop + deltaX) <= (cropBottom - minCropSize)) {
                cropLeft += deltaX;
                cropTop += deltaX * aspectRatio;
            }
        } else if (aspectRatioMode == ASPECT_RATIO_ORIGINAL) {
            // Allow free-form resizing
            if ((cropLeft + deltaX) >= imageLeft && (cropLeft + deltaX) <= (cropRight - minCropSize))
                cropLeft += deltaX;
            if ((cropTop + deltaY) >= imageTop && (cropTop + deltaY) <= (cropBottom - minCropSize))
                cropTop += deltaY;
        }
    }

    /**
     * Fits the unrotated bitmap in the measured view with one uniform scale, the smaller axis
     * ratio, and centres it. For example, a 1000x500 bitmap in a 500x800 view gets min(0.5, 1.6) =
     * 0.5 and shows 500x250 at left 0, top 400 - 125 = 275.
     */
    private void computeScale() {
        widthScale = getMeasuredWidth() / bitmapWidth;
        heightScale = getMeasuredHeight() / bitmapHeight;
        float min = Math.min(widthScale, heightScale);
        displayHeight = min * bitmapHeight;
        displayWidth = min * bitmapWidth;
        imageLeft = (getMeasuredWidth() / 2 - displayWidth / 2f);
        imageTop = (getMeasuredHeight() / 2 - displayHeight / 2f);

        imageMatrix.reset();
        // Translating and then scaling about the translated origin puts the bitmap's (0,0) at
        // (imageLeft, imageTop) and scales from there.
        imageMatrix.preTranslate(imageLeft, imageTop);
        imageMatrix.postScale(min, min, imageLeft, imageTop);

        // If minCropSize reaches the displayed height, it shrinks to 20 dp so the crop box can fit.
        minCropSize = minCropSize >= displayHeight ? CommonUtils.dpToPx(20, getContext()) : minCropSize;
        // aspectRatio is the square box's height over its width.
        aspectRatio = 1;
        Log.d("DEBUG", "Ratio : " + aspectRatio);
    }

    /**
     * Moves the top and right edges about the fixed bottom-left corner. In square mode the
     * dominant axis drives both edges in opposite senses: (6, 1) moves cropRight by +6 and cropTop
     * by -6, and (1, -6) also gives +6 and -6, growing the box up and right.
     */
    private void dragTopRight(float x, float y) {
        int deltaX = (int) (x - touchX);
        int deltaY = (int) (y - touchY);
        if (aspectRatioMode == ASPECT_RATIO_SQUARE) {
            // Maintain aspect ratio constraint
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if ((cropRight + deltaX) >= (cropLeft + minCropSize) && (cropRight + deltaX) <= (imageLeft + displayWidth) &&
                        (cropTop - deltaX) >= imageTop && (cropTop - deltaX) <= (cropBottom - minCropSize)) {
                    cropRight += deltaX;
                    cropTop += -deltaX;
                }
            } else {
                if ((cropRight - deltaY) >= (cropLeft + minCropSize) && (cropRight - deltaY) <= (imageLeft + displayWidth) &&
                        (cropTop + deltaY) >= imageTop && (cropTop + deltaY) <= (cropBottom - minCropSize)) {
                    cropRight += -deltaY;
                    cropTop += deltaY;
                }
            }
        } else if (aspectRatioMode == ASPECT_RATIO_ORIGINAL) {
            // Allow free-form resizing
            if ((cropRight + deltaX) >= (cropLeft + minCropSize) && (cropRight + deltaX) <= (imageLeft + displayWidth))
                cropRight += deltaX;
            if ((cropTop + deltaY) >= imageTop && (cropTop + deltaY) <= (cropBottom - minCropSize))
                cropTop += deltaY;
        }
    }

    /**
     * Relies on the minCropSize and aspectRatio that computeScale set in the same layout. Once
     * computeScale has lowered minCropSize to 20 dp, it is not raised again, so later boxes start
     * small too.
     */
    private void resetCropRect() {
        // Centres a box minCropSize wide and minCropSize times aspectRatio tall in the view.
        cropLeft = getMeasuredWidth() / 2 - minCropSize / 2;
        cropTop = getMeasuredHeight() / 2 - minCropSize / 2;
        cropRight = cropLeft + minCropSize;
        cropBottom = cropTop + minCropSize * aspectRatio;
    }

    /**
     * rotation runs 0, -90, -180, -270, -360; at -360 it is reset to 0 before the next step, which
     * gives -90. The relayout recentres the box.
     */
    public void rotateLeft() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation -= 90;
        layoutImage();
    }

    /**
     * Mirror of rotateLeft: it steps by +90 up to 360 before wrapping.
     */
    public void rotateRight() {
        if (Math.abs(rotation) == 360)
            rotation = 0;
        rotation += 90;
        layoutImage();
    }

    /**
     * Maps the box from view pixels to bitmap pixels and returns that region of the rotated bitmap
     * as PNG. It subtracts the image origin, rotates the whole bitmap, divides by the same fit
     * scale that layout used, then cuts and compresses. For example, with the image at (0,275),
     * scale 0.5 and box (100,375)-(300,575), it cuts a 400x400 region at (200,200).
     * Bitmap.createBitmap throws if that region leaves the rotated bitmap.
     */
    public byte[] getCroppedPng() {
        cropTop = cropTop - imageTop;
        cropBottom = cropBottom - imageTop;
        cropLeft = cropLeft - imageLeft;
        cropRight = cropRight - imageLeft;
        Matrix matrix = new Matrix();
        // createBitmap moves the transformed bitmap to its own origin, so only the angle counts
        // here, not the pivot.
        matrix.postRotate(rotation, getMeasuredWidth() >> 1, getMeasuredHeight());
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Same fit scale as layoutImage and computeScale; for quarter turns it compares the view
        // with the swapped bitmap sides.
        float min = Math.abs(rotation) == 90 || Math.abs(rotation) == 270 ? Math.min((float) getMeasuredWidth() / bitmap.getHeight() , (float) getMeasuredHeight() / bitmap.getWidth()) : Math.min((float) getMeasuredWidth() / bitmap.getWidth() , (float) getMeasuredHeight() / (bitmap.getHeight()));
        float width = (cropRight - cropLeft) / min;
        float height = (cropBottom - cropTop) / min;
        cropLeft = cropLeft / min;
        cropTop = cropTop / min;
        Bitmap croppedBitmap = Bitmap.createBitmap(rotatedBitmap, (int) cropLeft, (int) cropTop, (int) width, (int) height);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        // Only the two intermediate bitmaps are recycled; the source bitmap stays for display.
        rotatedBitmap.recycle();
        croppedBitmap.recycle();
        return byteArray;
    }

    @Override
    protected void onAttachedToWindow() {
        // The view receives its own touches only while attached; onDetachedFromWindow removes the
        // listener again.
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnTouchListener(null);
        // Afterwards bitmap is null, and onDraw paints only the green background.
        bitmap.recycle();
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GREEN);
        if (bitmap != null) {

            canvas.drawBitmap(bitmap, imageMatrix, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(new RectF(cropLeft, cropTop, cropRight, cropBottom), paint);

            // Spacing of the rule-of-thirds grid lines inside the box.
            float heightGridThird = (cropBottom - cropTop) / 3;
            float widthGridThird = (cropRight - cropLeft) / 3;
            paint.setStrokeWidth(2);
            canvas.drawLine(cropLeft, cropTop + heightGridThird, cropRight, cropTop + heightGridThird, paint);
            canvas.drawLine(cropLeft, cropTop + 2 * heightGridThird, cropRight, cropTop + 2 * heightGridThird, paint);
            canvas.drawLine(cropLeft + widthGridThird, cropTop, cropLeft + widthGridThird, cropBottom, paint);
            canvas.drawLine(cropLeft + 2 * widthGridThird, cropTop, cropLeft + 2 * widthGridThird, cropBottom, paint);

            // draw transparent boxes
            paint.setStyle(Paint.Style.FILL);
            // Black at alpha 102 of 255, about 40% opaque.
            paint.setColor(102 << 24);
            paint.setStrokeWidth(0);
            // These four strips are above the box at full width, left of the box down to the
            // bottom, below the box from cropLeft rightward, and right of the box between top and
            // bottom. Together they cover everything outside the box without overlapping.
            canvas.drawRect(new RectF(0, 0, getMeasuredWidth(), cropTop), paint);
            canvas.drawRect(new RectF(0, cropTop, cropLeft, getMeasuredHeight()), paint);
            canvas.drawRect(new RectF(cropLeft, cropBottom, getMeasuredWidth(), getMeasuredHeight()), paint);
            canvas.drawRect(new RectF(cropRight, cropTop, getMeasuredWidth(), cropBottom), paint);

            canvas.drawBitmap(topLeftCorner, cropLeft, cropTop, null);
            canvas.drawBitmap(topRightCorner, cropRight - topRightCorner.getWidth(), cropTop, null);

            canvas.drawBitmap(bottomLeftCorner, cropLeft, cropBottom - bottomLeftCorner.getHeight(), null);
            canvas.drawBitmap(bottomRightCorner, cropRight - bottomRightCorner.getWidth(), cropBottom - bottomRightCorner.getHeight(), null);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The image layout, rotation included, and the crop box are recomputed on every measure,
        // so a new layout pass resets any crop the user made.
        layoutImage();
    }

    /**
     * Always consumes the event and redraws. A touch more than touchRadius inside every edge grabs
     * the body. A touch within touchRadius of a corner on both axes grabs that corner. A touch in
     * the band along an edge away from the corners grabs nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // figure out what the user is dragging
            if (x <= cropLeft + touchRadius || x >= cropRight - touchRadius || y <= cropTop + touchRadius || y >= cropBottom - touchRadius) {
                draggingBody = false;
            } else {
                draggingBody = true;
                touchX = event.getX();
                touchY = event.getY();
            }
            if (x < cropLeft - touchRadius || x > cropLeft + touchRadius || y < cropTop - touchRadius || y > cropTop + touchRadius) {
                draggingTopLeft = false;
            } else {
                touchX = event.getX();
                touchY = event.getY();
                draggingTopLeft = true;
            }
            if (x < cropRight - touchRadius || x > cropRight + touchRadius || y < cropTop - touchRadius || y > cropTop + touchRadius) {
                draggingTopRight = false;
            } else {
                touchX = event.getX();
                touchY = event.getY();
                draggingTopRight = true;
            }
            if (x < cropRight - touchRadius || x > cropRight + touchRadius || y < cropBottom - touchRadius || y > cropBottom + touchRadius) {
                draggingBottomRight = false;
            } else {
                touchX = event.getX();
                touchY = event.getY();
                draggingBottomRight = true;
            }
            if (x < cropLeft - touchRadius || x > cropLeft + touchRadius || y < cropBottom - touchRadius || y > cropBottom + touchRadius) {
                draggingBottomLeft = false;
            } else {
                touchX = event.getX();
                touchY = event.getY();
                draggingBottomLeft = true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // there is something being dragged this might be the whole
            // cutting area or a corner
            // we drag the whole area
            if (draggingBody) {
                // Body moves use the untruncated float step. Each axis is checked on its own, so
                // when the box reaches one image edge it can still slide along it.
                float dx = x - touchX;
                float dy = y - touchY;
                if ((cropLeft + dx) >= imageLeft && (cropRight + dx) <= (imageLeft + displayWidth)) {
                    cropLeft += dx;
                    cropRight += dx;
                }
                if ((cropTop + dy) >= imageTop && (cropBottom + dy) <= (imageTop + displayHeight)) {
                    cropTop += dy;
                    cropBottom += dy;
                }
            }
            // only top left is being dragged
            if (draggingTopLeft) {
                dragTopLeft(x, y);
            }
            // only bottom right is being dragged
            else if (draggingBottomRight) {
                dragBottomRight(x, y);
            }
            // only top right is being dragged
            else if (draggingTopRight) {
                dragTopRight(x, y);
            }
            // only bottom left is being dragged
            else if (draggingBottomLeft) {
                dragBottomLeft(x, y);
            }

            // The position is recorded even when the step was rejected, so a rejected step is not
            // tried again.
            touchX = x;
            touchY = y;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            draggingBody = false;
            draggingBottomRight = false;
            draggingBottomLeft = false;
            draggingTopRight = false;
            draggingTopLeft = false;
        }
        invalidate();
        return true;
    }

    /**
     * Choosing square mode (1) resizes the box to minCropSize wide and minCropSize times
     * aspectRatio tall, keeping its top-left corner. Choosing free mode (0) leaves the box as it
     * is. The mode is stored as given.
     */
    public void setAspectRatio(int aspectRatio) {
        if (aspectRatio == ASPECT_RATIO_SQUARE) {
            cropRight = cropLeft + minCropSize;
            cropBottom = cropTop + minCropSize * this.aspectRatio;
        }
        aspectRatioMode = aspectRatio;
        invalidate();
    }
}
