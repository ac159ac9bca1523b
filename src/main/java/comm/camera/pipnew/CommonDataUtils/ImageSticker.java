/*
 * A bitmap sticker drawn with the position, scale and rotation fields it inherits, plus handle
 * icons when selected. The constructor sets an 80 dp base box and stores scaleX and scaleY as base
 * size over bitmap size. draw builds a matrix from position, scale and rotation, either about the
 * sticker centre or about a pivot, paints the bitmap and writes the four transformed bitmap
 * corners into the inherited corner fields. setPivot and resetPosition read the top-left of those
 * corners, so they reflect the last draw. updateCorners creates the bitmap corner array that draw
 * maps, and the constructor calls it first.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import comm.camera.pipnew.R;

import java.io.Serializable;

public class ImageSticker extends TouchableItem implements Serializable {
    private Paint paint = new Paint();
    private Bitmap bitmap;
    private String label;

    /**
     * Drawable ids for the handles, loaded through BitmapCache when selected handles are drawn.
     */
    private int deleteIcon = R.drawable.delete_text;
    private int scaleIcon = R.drawable.scale_text;
    private int rotateIcon = R.drawable.rotate_text;

    /**
     * Reused by setPivot to undo rotation and scale.
     */
    private Matrix touchMatrix = new Matrix();
    /**
     * Output of draw's mapPoints: four x,y pairs, overwritten on every draw.
     */
    private float[] mappedCorners = new float[8];
    private float[] bitmapCorners;// topLeft, topRight, bottomRight, bottomLeft - x,y pairs
    /**
     * A quarter of the scale icon's width; it widens and narrows the isInside limits.
     */
    private float touchRadius;

    /**
     * positionX and positionY are the top-left of the unrotated sticker. centered chooses whether
     * draw rotates about the base box centre or about the pivot or origin.
     */
    public ImageSticker(Context context, float positionX, float positionY, Bitmap bitmap, boolean centered) {
        super(context);
        this.centered = centered;
        baseWidth = (int) CommonUtils.dpToPx(80.0f, context);
        baseHeight = (int) CommonUtils.dpToPx(80.0f, context);
        // The icon is loaded only for its width, so touchRadius is fixed at construction.
        touchRadius =  BitmapCache.loadBitmap(context, scaleIcon).getWidth() / 4;
        setWidth(baseWidth);
        setHeight(baseHeight);
        this.positionX = positionX;
        this.positionY = positionY;
        this.bitmap = bitmap;
        scaleY = baseHeight / bitmap.getHeight();
        scaleX = baseWidth / bitmap.getWidth();
        // Saved so scale() can multiply from the starting ratio.
        baseScaleY = scaleY;
        baseScaleX = scaleX;
        paint.setStrokeWidth(4);
        // Creates bitmapCorners, which draw maps; without this call draw would have nothing to
        // map.
        updateCorners();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * After the superclass call, scaleX and baseScaleX are recomputed from baseWidth and the
     * bitmap width, so any change to baseWidth becomes the horizontal scale draw uses.
     */
    @Override
    public void setWidthScale(float width) {
        super.setWidthScale(width);
        scaleX = baseWidth / bitmap.getWidth();
        baseScaleX = scaleX;
    }

    /**
     * Leaves the scales and bitmapCorners unchanged; draw keeps mapping the corners recorded at
     * the last updateCorners call.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * When pivoted, the sticker is moved to its position first, then scaled and rotated about its
     * base-box centre (centered) or about pivotX and pivotY. When not pivoted, it is scaled and
     * rotated about its own origin or base centre first, then moved to its position.
     */
    public void draw(Canvas canvas, Context context) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            if (pivoted) {
                matrix.preTranslate(positionX, positionY);
                if (centered) {
                    matrix.preScale(scaleX, scaleY);
                    matrix.postRotate(rotation, positionX + baseWidth / 2.0f, positionY + baseHeight / 2.0f);
                } else {
                    matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                    matrix.postRotate(rotation, pivotX, pivotY);
                }
            } else {
                if (centered) {
                    matrix.preScale(scaleX, scaleY);
                    matrix.postRotate(rotation, baseWidth / 2.0f, baseHeight / 2.0f);
                } else {
                    matrix.preScale(scaleX, scaleY);
                    matrix.postRotate(rotation);
                }
                matrix.postTranslate(positionX, positionY);
            }

            canvas.drawBitmap(bitmap, matrix, paint);
            // The bitmap's own corners, mapped by the same matrix, become the on-screen corner
            // fields that setPivot and resetPosition read.
            matrix.mapPoints(mappedCorners, bitmapCorners);
            topLeftX = mappedCorners[0];
            topLeftY = mappedCorners[1];
            topRightX = mappedCorners[2];
            topRightY = mappedCorners[3];
            bottomRightX = mappedCorners[4];
            bottomRightY = mappedCorners[5];
            bottomLeftX = mappedCorners[6];
            bottomLeftY = mappedCorners[7];
            paint.setStyle(Paint.Style.STROKE);

            if (selected) {
                matrix.reset();
                // The outline and handles are drawn only for centred stickers.
                if (centered) {
                    Log.d("DEBUG", "Drawing Boundry....");
                    Path dst = new Path();
                    dst.moveTo(topLeftX, topLeftY);
                    dst.lineTo(topRightX, topRightY);
                    dst.lineTo(bottomRightX, bottomRightY);
                    dst.lineTo(bottomLeftX, bottomLeftY);
                    dst.lineTo(topLeftX, topLeftY);
                    canvas.drawPath(dst, paint);

                    Bitmap scalebitmap = BitmapCache.loadBitmap(context, scaleIcon);
                    Bitmap rotatebitmap = BitmapCache.loadBitmap(context, rotateIcon);
                    Bitmap deletebitmap = BitmapCache.loadBitmap(context, deleteIcon);

                    Matrix translationMatrix = new Matrix();
                    // Each icon is centred on its corner and turned with the sticker; the scale
                    // icon at the bottom-right gets an extra 90 degrees.
                    translationMatrix.preTranslate(bottomRightX - (scalebitmap.getWidth() >> 1), bottomRightY - (scalebitmap.getHeight() >> 1));
                    translationMatrix.postRotate(rotation + 90, bottomRightX, bottomRightY);
                    canvas.drawBitmap(scalebitmap, translationMatrix, null);

                    translationMatrix.reset();
                    translationMatrix.preTranslate(topRightX - (rotatebitmap.getWidth() >> 1), topRightY - (rotatebitmap.getHeight() >> 1));
                    translationMatrix.postRotate(rotation, topRightX, topRightY);
                    canvas.drawBitmap(rotatebitmap, translationMatrix, null);

                    translationMatrix.reset();
                    translationMatrix.preTranslate(topLeftX - (deletebitmap.getWidth() >> 1), topLeftY - (deletebitmap.getHeight() >> 1));
                    translationMatrix.postRotate(rotation, topLeftX, topLeftY);
                    canvas.drawBitmap(deletebitmap, translationMatrix, null);
                }
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * For example, with baseWidth and baseHeight 240 and touchRadius 15, a touch counts when the
     * triangle area sum lies between 225·225 = 50625 and 255·255 = 65025.
     */
    public boolean isInside(float x, float y) {
        // The test compares the triangle area sum with the product of the widened and narrowed
        // sides, not a true rectangle test.
        final double lowerLimit = (baseWidth - touchRadius) * (baseHeight - touchRadius);
        final double upperLimit = (baseWidth + touchRadius) * (baseHeight + touchRadius);
        final double touch = triangleAreaSum(x, y);
        Log.d("DEBUG", "isTouchInside " + touch + "    " + lowerLimit + "   " + upperLimit);
        if (touch < lowerLimit || touch > upperLimit)
            return false;
        return true;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void setHeightScale(float height) {
        super.setHeightScale(height);
        scaleY = baseHeight / bitmap.getHeight();
        baseScaleY = scaleY;
    }

    @Override
    protected void setPivot(float pivotX, float pivotY) {
        super.setPivot(pivotX, pivotY);
        if (!centered) {
            touchMatrix.reset();
            float[] oldPos = new float[2];
            touchMatrix.preRotate(360 - rotation, pivotX, pivotY);
            touchMatrix.postScale(1 / scaleX, 1 / scaleY, pivotX, pivotY); // invert the scaling
            touchMatrix.mapPoints(oldPos, new float[]{topLeftX, topLeftY});
            positionX = oldPos[0];
            positionY = oldPos[1];
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }
    }

    /**
     * Puts the inherited corners on the unrotated base box at the current position, and records
     * the bitmap's corners in bitmap pixels for draw to map.
     */
    public void updateCorners() {
        topLeftX = positionX;
        topLeftY = positionY;
        topRightX = positionX + baseWidth;
        topRightY = positionY;
        bottomRightX = positionX + baseWidth;
        bottomRightY = positionY + baseHeight;
        bottomLeftX = positionX;
        bottomLeftY = positionY + baseHeight;
        bitmapCorners = new float[]{0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void scale(float scale) {
        super.setWidthScale(bitmap.getWidth() * baseScaleX * scale);
        super.setHeightScale(bitmap.getHeight() * baseScaleY * scale);
        scaleX = baseWidth / bitmap.getWidth();
        scaleY = baseHeight / bitmap.getHeight();
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    protected void resetPosition() {
        if (!centered) {
            Log.d("DEBUG", "resetPivotPoints x1,y1 : " + topLeftX + ", " + topLeftY);
            Log.d("DEBUG", "resetPivotPoints xPos,yPos: " + positionX + ", " + positionY);
            // resetting the pivot point
            pivotX = 0;
            pivotY = 0;
            positionX = topLeftX;
            positionY = topLeftY;
        }
    }
}
