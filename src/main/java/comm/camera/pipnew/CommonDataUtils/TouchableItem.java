package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Base of the stickers: place, size, rotation, corners and flags that the collage views read. A
 * two-finger turn rotates the item about the fingers' midpoint and a pinch scales it.
 */
public abstract class TouchableItem {
    protected float positionX, positionY;
    // Corners as last drawn: top left, top right, bottom right, bottom left.
    protected float topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY;
    // Shown size in px.
    protected float baseWidth, baseHeight;
    /**
     * scaleX and scaleY are the current scale. The base values hold the scale at the start of the
     * pinch.
     */
    protected float scaleX = 1, scaleY = 1, baseScaleX = 1, baseScaleY = 1;
    // Degrees.
    protected float rotation;
    protected float pivotX, pivotY;
    protected boolean pivoted;
    protected boolean centered;
    protected boolean selected;
    protected float width, height;
    // A locked item is not moved by touch.
    public boolean locked;

    private RotateGestureDetector rotateDetector;
    private ScaleGestureDetector scaleDetector;
    private float pinch;

    public TouchableItem(Context context) {
        // With no context no detectors are made, and onTouch then ignores every event.
        if (context == null) {
            return;
        }
        rotateDetector = new RotateGestureDetector(context, new RotateGestureDetector.RotateListener() {
            @Override
            public boolean onRotateStart(RotateGestureDetector gesture) {
                setPivot(gesture.getFocusX(), gesture.getFocusY());
                return true;
            }

            @Override
            public boolean onRotate(RotateGestureDetector gesture) {
                // Rotation collects the deltas of each step of the turn.
                rotation += gesture.getDeltaDegrees();
                return true;
            }

            @Override
            public void onRotateEnd(RotateGestureDetector gesture) {
                // resetPosition runs while pivoted is still true, so it can still use the pivot.
                resetPosition();
                pivoted = false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Each pinch restarts at 1, so scale receives the total factor of this pinch.
                pinch = 1;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The steps multiply. For example, steps of 1.1 and then 1.2 give 1.32.
                pinch *= detector.getScaleFactor();
                scale(pinch);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // The next pinch starts from the scale reached here.
                baseScaleX = scaleX;
                baseScaleY = scaleY;
            }
        });
    }

    /**
     * Feeds a touch event of the view to the two-finger rotation and pinch.
     */
    public void onTouch(MotionEvent event) {
        // Both detectors are made together, so checking rotateDetector covers scaleDetector too.
        if (rotateDetector != null && !locked) {
            scaleDetector.onTouchEvent(event);
            rotateDetector.handleTouch(event);
        }
    }

    public void setWidthScale(float width) {
        baseWidth = width;
    }

    public void setHeightScale(float height) {
        baseHeight = height;
    }

    /**
     * Scales the item to factor times its size at the start of the pinch.
     */
    abstract void scale(float factor);

    /**
     * pivoted stays true until the rotation ends.
     */
    protected void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        pivoted = true;
    }

    /**
     * Folds the pivot back into the position once a two-finger gesture ends.
     */
    protected void resetPosition() {
    }

    /**
     * Sum of the areas of the four triangles that (x, y) makes with the item's sides: the item's
     * area when the point is inside it, more when outside.
     */
    protected double triangleAreaSum(float x, float y) {
        // For example, a 10x10 item has area 100. A point at its center makes four triangles of 25
        // each, which sum to 100.
        return triangle(x, y, topLeftX, topLeftY, topRightX, topRightY)
                + triangle(x, y, topRightX, topRightY, bottomRightX, bottomRightY)
                + triangle(x, y, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY)
                + triangle(x, y, bottomLeftX, bottomLeftY, topLeftX, topLeftY);
    }

    private static double triangle(float x, float y, float ax, float ay, float bx, float by) {
        // This is half the absolute cross product of the vectors from (x, y) to the two corners.
        return Math.abs((ax - x) * (by - y) - (bx - x) * (ay - y)) / 2.0;
    }

    public float getX() {
        return positionX;
    }

    public float getY() {
        return positionY;
    }

    public void setX(float x) {
        positionX = x;
    }

    public void setY(float y) {
        positionY = y;
    }

    public float getCenterX() {
        // This is the midpoint of the diagonal, which stays the center when the item is rotated.
        return (topLeftX + bottomRightX) / 2;
    }

    public float getCenterY() {
        return (topLeftY + bottomRightY) / 2;
    }

    public float getCornerX() {
        return topLeftX;
    }

    public float getCornerY() {
        return topLeftY;
    }

    public float getRotateHandleX() {
        return topRightX;
    }

    public float getRotateHandleY() {
        return topRightY;
    }

    public float getScaleHandleX() {
        return bottomRightX;
    }

    public float getScaleHandleY() {
        return bottomRightY;
    }

    public float getBoundsWidth() {
        return baseWidth;
    }

    public float getBoundsHeight() {
        return baseHeight;
    }

    /**
     * These return the same values as getBoundsWidth and getBoundsHeight.
     */
    public float getTextWidth() {
        return baseWidth;
    }

    public float getTextHeight() {
        return baseHeight;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
