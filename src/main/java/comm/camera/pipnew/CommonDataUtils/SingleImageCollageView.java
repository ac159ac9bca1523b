/*
 * Draws one collage cell: a rounded, inset clip showing either an ImageSticker decoded from a file
 * path or a dimmed add-image placeholder, with a dashed border drawn outside the clip.
 * setImagePath only records the path and requests layout; the bitmap is decoded in layout once the
 * cell size is known, because its cover scale depends on clipRect. setGap and setCornersRadius
 * rebuild the clip from the current size. Touches go to a GestureDetector for tap callbacks and
 * then, when an image is present, to a down/move/up sequence that scales, rotates or moves it
 * depending on where the finger first landed.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import comm.camera.pipnew.R;

/**
 * 拼图中的单个图片格子
 */
@SuppressWarnings("WeakerAccess")
public class SingleImageCollageView extends View {
    private Paint borderPaint = new Paint();
    private DisplayMetrics metrics = new DisplayMetrics();
    private GestureDetector gestureDetector;
    private WindowManager windowManager;
    private Path clipPath = new Path();
    private Bitmap placeholderBitmap;
    private OnImagePickListener pickListener;
    private ImageSticker image;
    private RectF clipRect;
    /**
     * downX/downY start at the touch-down point and then follow each move, so move deltas are per
     * event.
     */
    private float downY;
    private float lastY;
    private float downX;
    private float lastX;
    /**
     * anchorX/anchorY hold the image center at touch-down; the scaling branch measures from it.
     */
    private float anchorY;
    private float anchorX;
    /**
     * Image rotation in degrees captured at touch-down; the rotating branch adds to it.
     */
    private float rotation;
    /**
     * rotating, scaling and dragging are set on touch-down from which square the finger landed in,
     * and cleared on lift.
     */
    private boolean rotating;
    private boolean scaling;
    private boolean dragging;
    private float touchSlop;
    private String imagePath;
    /**
     * Touch-down position, kept fixed through the gesture as the rotation reference.
     */
    private float startX;
    private float cornersRadius;
    private float padding;
    private float startY;
    /**
     * Set by setImagePath and cleared by layout once the bitmap has been decoded at the cell's
     * size.
     */
    private boolean needsLoad;

    public SingleImageCollageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT < 16) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // border paint
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(-256);
        // Dashes 10 px long with 5 px gaps.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 0);
        borderPaint.setPathEffect(pathEffect);

        // Zero padding until setGap changes it, so the clip first fills the view.
        padding = CommonUtils.dpToPx(0F, getContext());
        touchSlop = CommonUtils.dpToPx(10F, getContext());
        cornersRadius = CommonUtils.dpToPx(5F, getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Only the up event of the second tap reports, with coordinates shifted by the
                // view's own position into the parent's frame; pickListener is called without a
                // null check, so it has to be set before taps arrive.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    pickListener.onDoubleTap(getX() + e.getX(), getY() + e.getY());
                }
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed is handed the down event of the tap, which is why it is
                // matched against ACTION_DOWN.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    pickListener.onSingleTap();
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        placeholderBitmap = BitmapCache.loadBitmap(getContext(), R.drawable.add_image);
    }

    private void updateClipPath() {
        // Depends on getWidth and getHeight, so it only matches the real cell after layout; every
        // side is inset by padding.
        clipRect = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornersRadius, cornersRadius, Path.Direction.CW);
    }

    public void clearImage() {
        // The image object itself is kept, so onDraw still draws it rather than the placeholder.
        if (image != null && image.getBitmap() != null) {
            image.getBitmap().recycle();
            image.setBitmap(null);
        }
    }

    public float getCornersRadius() {
        return cornersRadius;
    }

    public ImageSticker getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);

        // The clip is rebuilt on every layout, since a size change moves its edges.
        updateClipPath();

        if (needsLoad) {
            // Decoding is requested at half the screen size in each dimension.
            Bitmap bitmap = CommonUtils.loadBitmap(imagePath, (int) (metrics.widthPixels * 0.5F), (int) (metrics.heightPixels * 0.5F));

            image = new ImageSticker(getContext(), clipRect.left, clipRect.top, bitmap, false);

            // Cover scale: the larger ratio fills the cell. E.g. a 400x200 cell and 100x100 bitmap
            // give scale 4, so a 400x400 scaled image.
            float scale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());

            // width/height get half the cover size and widthScale/heightScale the full size; with
            // scale 4 and a 100x100 bitmap that is 200 and 400. The half size is the floor the
            // scale handle can't shrink below and the base setZoom grows from.
            image.setWidth(bitmap.getWidth() * (scale / 2));
            image.setHeight(bitmap.getHeight() * (scale / 2));
            image.setWidthScale(bitmap.getWidth() * scale);
            image.setHeightScale(bitmap.getHeight() * scale);
            image.updateCorners();

            needsLoad = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops any touch listener set from outside.
        setOnTouchListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is saved and restored so the dashed border drawn after it is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        if (image != null) {
            image.draw(canvas, getContext());
        } else {
            // Placeholder: translucent black fill with the add-image bitmap centered, halving the
            // spare space with >> 1.
            canvas.drawColor(0x77000000);
            canvas.drawBitmap(
                    placeholderBitmap,
                    ((getMeasuredWidth() - placeholderBitmap.getWidth()) >> 1),
                    ((getMeasuredHeight() - placeholderBitmap.getHeight()) >> 1),
                    null
            );
        }

        canvas.restore();
        canvas.drawPath(clipPath, borderPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("DEBUG", "onTouch SingleImageCollageView");

        // The tap detector sees every event, image or not; the method always returns true so the
        // rest of the gesture keeps arriving.
        gestureDetector.onTouchEvent(event);

        if (image != null) {
            // The sticker gets the raw event before this view's own handling.
            this.image.onTouch(event);

            lastX = event.getX();
            lastY = event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                startX = downX;
                startY = downY;

                // A down outside the image only deselects it; the flags keep the cleared values
                // from the last up.
                if (image.isInside(downX, downY)) {
                    this.image.setSelected(true);

                    // Each check below tests a square of half-side touchSlop (10 dp) around a
                    // point; the flags are independent, and on move scaling wins over rotating,
                    // which wins over moving.
                    anchorX = this.image.getCenterX();
                    anchorY = this.image.getCenterY();

                    rotation = image.getRotation();

                    // Touching within touchSlop of the center sets dragging.
                    if(downX > this.image.getCenterX() + touchSlop || downX < this.image.getCenterX() - touchSlop || downY > this.image.getCenterY() + touchSlop || downY < this.image.getCenterY() - touchSlop) {
                        dragging = false;
                    } else dragging = true;


                    // Touch near the scale handle selects the branch that resizes the image.
                    if(downX > this.image.getScaleHandleX() + touchSlop || downX < this.image.getScaleHandleX() - touchSlop || downY > this.image.getScaleHandleY() + touchSlop || downY < this.image.getScaleHandleY() - touchSlop) {
                        scaling = false;
                    } else scaling = true;


                    // Touch near the rotate handle selects the branch that changes rotation.
                    if(downX > this.image.getRotateHandleX() + touchSlop || downX < this.image.getRotateHandleX() - touchSlop || downY > this.image.getRotateHandleY() + touchSlop || downY < this.image.getRotateHandleY() - touchSlop) {
                        rotating = false;
                    } else rotating = true;

                } else {
                    this.image.setSelected(false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                float dx = lastX - downX;
                float dy = lastY - downY;

                // A locked image ignores moves: only a redraw happens, and downX/downY are not
                // advanced.
                if (this.image.locked) {
                    Log.d("DEBUG", "Down touch");
                    invalidate();
                    return true;
                }

                if (image.isSelected()) {
                    if (scaling) {
                        // Anchor and finger are the ends of a diameter of the circle centred at
                        // (cx, cy) with radius r; p3 lies on the same circle, so the angle at p3
                        // is a right angle and newHeight and newWidth are the legs of a right
                        // triangle whose hypotenuse is the anchor-to-finger distance.
                        float cx = (anchorX + lastX) / 2;
                        float cy = (anchorY + lastY) / 2;

                        float r = (float) Math.sqrt(Math.pow(lastX - anchorX, 2) + Math.pow(lastY - anchorY, 2)) / 2;

                        double angle1 = 180 - Math.toDegrees(CommonUtils.angleBetween(cx - (float) (r * Math.sin(rotation * -0.017453293)), cy - (float) (r * Math.cos(rotation * -0.017453293)), lastX, lastY, cx, cy));
                        double angle2 = 180 + rotation + angle1;

                        float p3x = cx - (float) (r * Math.sin(-0.017453293 * angle2)); //отрицательно поворотный градус двух точке P3X
                        float p3y = cy - (float) (r * Math.cos(-0.017453293 * angle2));

                        float newHeight = (float) Math.sqrt(Math.pow(anchorX - p3x, 2) + Math.pow(anchorY - p3y, 2));
                        float newWidth = (float) Math.sqrt(Math.pow(lastX - p3x, 2) + Math.pow(lastY - p3y, 2));

                        // The new position is another point on that circle; -angle1 times
                        // -0.017453293 is angle1 in radians.
                        float x = cx - (float) (r * Math.sin(-angle1 * -0.017453293));
                        float y = cy - (float) (r * Math.cos(-angle1 * -0.017453293));

                        // Each side changes only when it would exceed the half-size width or
                        // height, so the handle can't shrink the image below that.
                        if (newWidth > image.getWidth()) {
                            image.setWidthScale(newWidth);
                            image.setX(x);
                            image.setY(y);
                        }
                        if (newHeight > image.getHeight()) {
                            image.setHeightScale(newHeight);
                            image.setX(x);
                            image.setY(y);
                        }

                    } else if (rotating) {
                        // The down-time rotation plus the angle swept from the touch-down point to
                        // the finger around the bounds' center, truncated to whole degrees.
                        image.setRotation((int) rotation + (int) Math.toDegrees(CommonUtils.angleBetween(startX, startY, lastX, lastY, (int) (image.getX() + image.getBoundsWidth() / 2.0F), (int) (image.getY() + image.getBoundsHeight() / 2.0F))));
                    } else {
                        // Moves translate by the per-event delta; a touch that began near the
                        // center doesn't move the image until the finger leaves that square.
                        if (!dragging) {
                            image.setX(image.getX() + dx);
                            image.setY(image.getY() + dy);
                        } else {
                            if(lastX > this.image.getCenterX() + touchSlop || lastX < this.image.getCenterX() - touchSlop || lastY > this.image.getCenterY() + touchSlop || lastY < this.image.getCenterY() - touchSlop) {
                                dragging = false;
                            } else dragging = true;
                        }
                    }
                }
                // Advancing the down point makes dx/dy per event: down at 100, then moves to 105
                // and 112, shift by 5 and then 7.
                downX = lastX;
                downY = lastY;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting while dragging is still set, i.e. after touching the center and never
                // leaving its square, removes the image so the placeholder shows again.
                if (dragging) {
                    image = null;
                }
                rotation = 0;
                dragging = false;
                rotating = false;
                scaling = false;
            }
            invalidate();
        }

        return true;
    }

    public void setBoundaryColor(int color) {
        this.borderPaint.setColor(color);
        this.invalidate();
    }

    public void setCornersRadius(float radius) {
        // Halved before dp conversion: a radius of 10 gives 5 dp corners.
        cornersRadius = CommonUtils.dpToPx(radius / 2, getContext());
        updateClipPath();
        invalidate();
    }

    public void setGap(float gap) {
        // Each side is inset by half the gap: gap 10 gives 5 dp padding on every side.
        padding = CommonUtils.dpToPx(gap / 2, getContext());
        updateClipPath();
        invalidate();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Decoding waits for layout, which needs the cell size; requestLayout triggers it.
        needsLoad = true;
        requestLayout();
        invalidate();
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        pickListener = listener;
    }

    public void setZoom(float value) {
        if (image != null) {
            // Zoom grows from the half size: value 200 doubles it back to the cover size, value
            // 100 gives 1.5 times.
            image.setWidthScale(image.getWidth() + image.getWidth() * (value / 200f));
            image.setHeightScale(image.getHeight() + image.getHeight() * (value / 200f));
            image.updateCorners();
        }
        invalidate();
    }
}
