/*
 * Shows three picture areas inside one view, outlined by one of twenty-six numbered layouts (0 to
 * 25), and lets each area hold an image sticker that can be moved, scaled or rotated. Each layout
 * pass runs buildShapes, which turns the current size and gap into three Paths plus matching
 * Regions for hit testing. onDraw clips to each Path and paints either that area's sticker or a
 * translucent fill. loadImage only records the request; onLayout decodes and places the images
 * once the Regions have bounds. clickedIndex is shared by touch handling, double taps, loading and
 * zoom, and names the area each of them acts on.
 */
package comm.camera.pipnew.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.CommonDataUtils.ImageSticker;
import comm.camera.pipnew.CommonDataUtils.OnImagePickListener;

/**
 * Splits the view into three frame areas, laid out by shape type, each of which can hold an image.
 */
public class CropFrameView extends View {

    /**
     * Selects the branch buildShapes runs. Only 0 through 25 build paths; any other value leaves
     * all three paths null, so onDraw paints nothing and the Regions stay empty, which makes every
     * touch resolve to no area.
     */
    private int shapeType;

    /**
     * Rebuilt as new objects on every buildShapes call. onDraw does nothing until all three are
     * non-null, which first happens during the first onLayout.
     */
    private Path outerPath, middlePath, innerPath;
    /**
     * Regions mirror the three Paths for point tests. They start empty, so touches and double taps
     * before the first layout always give clickedIndex -1. Index 0 is outer, 1 middle and 2 inner,
     * the same order used by imageItems and pendingImages.
     */
    private Region outerRegion = new Region();
    private Region middleRegion = new Region();
    private Region innerRegion = new Region();
    /**
     * -1 means no area; 0, 1 and 2 index imageItems and pendingImages. Set on ACTION_DOWN, on
     * double-tap events and by setClickedFrameIndex. Each reader in this class checks it is at
     * least 0 before indexing.
     */
    private int clickedIndex = -1;

    /**
     * One sticker per area, null while the area is empty. onDraw paints the outline fill for a
     * null slot, and an ACTION_UP that ends a press held at the sticker's center sets the slot
     * back to null.
     */
    private ImageSticker[] imageItems = new ImageSticker[3];
    /**
     * Per-area paths for multi-image loads. Entries are never cleared after loading, so each later
     * multi-image load rebuilds the stickers from every path stored so far.
     */
    private String[] pendingImages = new String[3];
    /**
     * Spacing in pixels between the areas and the view edges. It starts at minGap, and setGap
     * never lets it drop below minGap.
     */
    private float gap;
    /**
     * centerX, centerY and rotation are a snapshot of the selected sticker taken on ACTION_DOWN.
     * The scale and rotate math uses these fixed values for the whole gesture instead of reading
     * the sticker again; rotation is reset to 0 on ACTION_UP.
     */
    private float centerX;
    private float centerY;
    private float rotation;
    /**
     * These start at the press point but are overwritten with the current point after each
     * ACTION_MOVE. moveX and moveY are therefore the step since the previous event, not the total
     * since the press.
     */
    private float downX, downY;
    /**
     * Written only on ACTION_DOWN, so the rotate gesture measures the whole angle swept since the
     * press rather than per-event steps.
     */
    private float lastX, lastY;
    /**
     * Position of the event being handled, stored before any branch so the move, scale and rotate
     * code all read the same point.
     */
    private float touchX, touchY;
    private WindowManager wm;
    /**
     * Smallest allowed gap, 5 dp converted to pixels; it is also the gap used before setGap is
     * ever called.
     */
    private float minGap;
    /**
     * Half the side of the square hit areas tested around the sticker center, rotate handle and
     * scale handle, taken from 10 dp.
     */
    private float touchTolerance;
    /**
     * Fills areas that have no sticker. It keeps Paint's default fill style, so the whole outline
     * is painted rather than just its edge.
     */
    private Paint borderPaint;
    /**
     * Set by loadImage and cleared at the end of the next onLayout. Deferring the load this way
     * places images only after the Regions have been rebuilt for the current size.
     */
    private boolean pendingLoad;
    /**
     * Read in onLayout to choose between filling every slot that has a stored path and filling
     * only the slot named by clickedIndex.
     */
    private boolean multiImage;
    /**
     * dragging, rotating and scaling are mode flags set on ACTION_DOWN from which hit square holds
     * the press. ACTION_MOVE checks scaling first, then rotating, and translates the image only
     * while dragging is false. All three are cleared on ACTION_UP.
     */
    private boolean dragging;
    private boolean rotating;
    private boolean scaling;
    /**
     * Fed every event at the start of onTouchEvent; only its double-tap callback is overridden.
     */
    private GestureDetector gestureDetector;
    private OnImagePickListener onImagePickListener;
    /**
     * Filled once in initView with the display size in pixels. Half of that size is passed as the
     * decode bounds for every loaded image.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The most recent path given to loadImage, used for single-image loads. The target area is
     * whatever clickedIndex holds when onLayout runs, not when loadImage was called.
     */
    private String pendingImagePath;

    /**
     * initView does not read shapeType, so assigning it after initView has no effect on the setup
     * done there.
     */
    public CropFrameView(Context context, int shapeType) {
        super(context);
        initView();
        this.shapeType = shapeType;
    }

    /**
     * Prepares everything that does not depend on the view's size: display metrics, dp-based
     * spacing and tolerance, the fill paint and the double-tap detector. The shapes wait for
     * layout, because they need getWidth and getHeight.
     */
    private void initView(){

        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Gives the size of the whole display in pixels, not of this view. It is used only for
        // decode bounds and never for shape geometry.
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // dpToPx turns 5 dp into pixels for the current screen density, so the minimum spacing
        // looks the same on different screens.
        minGap = CommonUtils.dpToPx(5, getContext());
        gap = minGap;

        touchTolerance = CommonUtils.dpToPx(10, getContext());
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        // A translucent black in ARGB form, so content behind the view shows through empty areas
        // until setBoundaryColor replaces it.
        borderPaint.setColor(0x77000000);

        // onDoubleTapEvent is called for the down, move and up events of the second tap. The
        // listener is notified only on the up, while clickedIndex is updated on all three.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {

                // setOnImagePickListener has to be called before the first double tap completes,
                // because the field is used here directly. The listener gets view coordinates and
                // can call getClickedFrameIndex and loadImage from there.
                if (e.getAction() == MotionEvent.ACTION_UP){
                    onImagePickListener.onDoubleTap(e.getX(), e.getY());
                }
                // Uses the same outer, middle, inner order as ACTION_DOWN, so the first Region
                // containing the point wins. When the listener runs on the up, clickedIndex
                // already names the area under the second press, because that press set it both
                // here and in onTouchEvent.
                if (outerRegion.contains((int) e.getX(), (int) e.getY())){
                    clickedIndex = 0;
                }else if (middleRegion.contains((int) e.getX(), (int) e.getY())){
                    clickedIndex = 1;
                }else if (innerRegion.contains((int) e.getX(), (int) e.getY())){
                    clickedIndex = 2;
                }else{
                    clickedIndex = -1;
                }

                // Returns the base class result, so consuming the touch stream is left to
                // onTouchEvent's return value.
                return super.onDoubleTapEvent(e);
            }
        });
    }

    /**
     * Recycles each sticker's bitmap and clears its reference but keeps the sticker objects.
     * onDraw still calls draw on them afterwards, and what that shows without a bitmap depends on
     * ImageSticker.
     */
    public void recycleBitmaps(){

        for (int i = 0; i < imageItems.length; i++) {
            if (imageItems[i] != null){
                if (imageItems[i].getBitmap() != null){
                    imageItems[i].getBitmap().recycle();
                    imageItems[i].setBitmap(null);
                }
            }
        }
    }

    /**
     * Only records the request; decoding and sizing happen in onLayout, after buildShapes has
     * given the Regions real bounds. With multipleImages false, a clickedIndex of -1 at layout
     * time still decodes the bitmap but assigns it to no area.
     */
    public void loadImage(String path, boolean multipleImages){

        multiImage = multipleImages;
        pendingImagePath = path;
        pendingLoad = true;
        // With no frame chosen yet, the path is not kept in pendingImages, so a multi-image load
        // skips that slot.
        if (clickedIndex >= 0){
            pendingImages[clickedIndex] = path;
        }
        // Forces a new layout pass even when the size is unchanged, so onLayout runs and consumes
        // pendingLoad.
        requestLayout();
    }

    /**
     * Derives all geometry from getWidth, getHeight and gap. The "- 3 * gap" terms leave room for
     * a left edge gap, one middle gap and a right edge gap. For example, an 1000x800 view with gap
     * 10 gives width 970, width2 485, height 770 and height2 385; branches that need other sizes
     * compute their own.
     */
    public void buildShapes(){

        float width2  = (getWidth() - 3 * gap) / 2;
        float height2 = (getHeight() - 3 * gap) / 2;
        float width = getWidth() - 3 * gap;
        float height = getHeight() - 3 * gap;


        // Two columns over a bottom triangle. The outer column's lower edge slopes from (gap, gap
        // + height) up to (gap + width2, gap + height2), the middle column mirrors it on the
        // right, and the inner triangle rises to a peak at the center. With 1000x800 and gap 10,
        // the outer corners are (10,10), (495,10), (495,395) and (10,780).
        if (shapeType == 0){

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap + width2, gap);
            outerPath.lineTo(gap + width2, gap + height2);
            outerPath.lineTo(gap, gap + height);
            outerPath.close();

            // One RectF is reused within the branch; each computeBounds call overwrites it before
            // it clips the next Region.
            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            // setPath keeps only the part of the path inside the clip Region. The clip is the
            // path's bounding box with each float cast to int, which truncates, so an edge at
            // 495.7 gives a clip edge at 495.
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2, gap);
            middlePath.lineTo(gap * 2 + width2 * 2, gap);
            middlePath.lineTo(gap * 2 + width2 * 2, gap + height);
            middlePath.lineTo(gap * 2 + width2, gap + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            // The gap / 2 insets on the base corners keep the triangle's slanted sides about one
            // gap away from the columns' sloped edges.
            innerPath.moveTo(gap + gap / 2, gap * 2 + height);
            // getWidth() / 2 is integer division, done before conversion to float, so odd widths
            // round down: 1001 gives 500.
            innerPath.lineTo(getWidth() / 2, gap * 2 + height2);
            innerPath.lineTo(gap + gap / 2 + width, gap * 2 + height);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 1){

            outerPath = new Path();
            outerPath.moveTo(gap, gap * 2);
            outerPath.lineTo(gap, gap * 2 + height);
            outerPath.lineTo(gap + width2, gap * 2 + height);
            outerPath.lineTo(gap + width2, gap * 2 + height2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2 * 2, gap * 2);
            middlePath.lineTo(gap * 2 + width2 * 2, gap * 2 + height);
            middlePath.lineTo(gap * 2 + width2, gap * 2 + height);
            middlePath.lineTo(gap * 2 + width2, gap * 2 + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap + gap / 2, gap);
            innerPath.lineTo(getWidth() / 2, gap + height2);
            innerPath.lineTo(gap + gap / 2 + width, gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 2){

            outerPath = new Path();
            outerPath.moveTo(gap * 2, gap);
            outerPath.lineTo(gap * 2 + width, gap);
            outerPath.lineTo(gap * 2 + width, gap + height2);
            outerPath.lineTo(gap * 2 + width2, gap + height2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2, gap * 2 + height);
            middlePath.lineTo(gap * 2 + width, gap * 2 + height);
            middlePath.lineTo(gap * 2 + width, gap * 2 + height2);
            middlePath.lineTo(gap * 2 + width2, gap * 2 + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap, gap + gap / 2);
            innerPath.lineTo(gap, gap + height + gap / 2);
            // getHeight() >> 1 equals integer division by 2 for a non-negative height, so this
            // apex sits on the truncated vertical middle.
            innerPath.lineTo(gap + width2, getHeight() >> 1);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 3){

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap + width, gap);
            outerPath.lineTo(gap + width2, gap + height2);
            outerPath.lineTo(gap, gap + height2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + height2);
            middlePath.lineTo(gap + width2, gap * 2 + height2);
            middlePath.lineTo(gap + width, gap * 2 + height);
            middlePath.lineTo(gap, gap * 2 + height);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + width, gap + gap / 2);
            innerPath.lineTo(gap * 2 + width, gap + height + gap / 2);
            innerPath.lineTo(gap * 2 + width2, getHeight() >> 1);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 4){

            float stackedWidth = (getWidth() - 3 * gap) * 0.2f;
            float stackedHeight = (getWidth() - 3 * gap)  / 2;
            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap + stackedHeight, gap);
            outerPath.lineTo(gap + stackedHeight, gap + stackedWidth);
            outerPath.lineTo(gap + stackedWidth, gap + stackedWidth);
            outerPath.lineTo(gap + stackedWidth, getHeight() - (gap + stackedWidth));
            outerPath.lineTo(gap + stackedHeight, getHeight() - (gap + stackedWidth));
            outerPath.lineTo(gap + stackedHeight, getHeight() - gap);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + stackedHeight, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(gap * 2 + stackedHeight, getHeight() - gap);
            middlePath.lineTo(gap * 2 + stackedHeight, getHeight() - (gap + stackedWidth));
            middlePath.lineTo(getWidth() - (gap + stackedWidth), getHeight() - (gap + stackedWidth));
            // These two points form the inner corners of the right bracket, one band thickness in
            // from the right, top and bottom edges.
            middlePath.lineTo(getWidth() - (gap + stackedWidth), gap + stackedWidth);
            middlePath.lineTo(gap * 2 + stackedHeight, gap + stackedWidth);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + stackedWidth, gap * 2 + stackedWidth);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth), gap * 2 + stackedWidth);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth), getHeight() - (gap * 2 + stackedWidth));
            innerPath.lineTo(gap * 2 + stackedWidth, getHeight() - (gap * 2 + stackedWidth));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 5){

            float stackedWidth = (getWidth() - 3 * gap) * 0.2f;
            float stackedHeight = (getHeight() - 3 * gap)  / 2;
            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(getWidth() - gap, gap);
            outerPath.lineTo(getWidth() - gap, gap + stackedHeight);
            outerPath.lineTo(getWidth() - (gap + stackedWidth), gap + stackedHeight);
            outerPath.lineTo(getWidth() - (gap + stackedWidth), gap + stackedWidth);
            outerPath.lineTo(gap + stackedWidth, gap + stackedWidth);
            outerPath.lineTo(gap + stackedWidth, gap + stackedHeight);
            outerPath.lineTo(gap, gap + stackedHeight);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + stackedHeight);
            middlePath.lineTo(gap + stackedWidth, gap * 2 + stackedHeight);
            middlePath.lineTo(gap + stackedWidth, getHeight() - (gap + stackedWidth));
            middlePath.lineTo(getWidth() - (gap + stackedWidth), getHeight() - (gap + stackedWidth));
            middlePath.lineTo(getWidth() - (gap + stackedWidth), gap * 2 + stackedHeight);
            middlePath.lineTo(getWidth() - gap, gap * 2 + stackedHeight);
            middlePath.lineTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + stackedWidth, gap * 2 + stackedWidth);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth), gap * 2 + stackedWidth);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth), getHeight() - (gap * 2 + stackedWidth));
            innerPath.lineTo(gap * 2 + stackedWidth, getHeight() - (gap * 2 + stackedWidth));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 6){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;
            float stackedHeight = (getWidth() - 3 * gap)  / 2;
            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + stackedHeight, getHeight() - gap);
            outerPath.lineTo(gap + stackedHeight, getHeight() - (gap + stackedWidth));
            // Android arc angles start at 3 o'clock and increase clockwise, so 90 degrees swept
            // 180 traces the oval's left half from bottom to top. That half bites into the outer
            // area from its right edge, which is the oval's center line.
            outerPath.arcTo(new RectF(
                    gap + stackedHeight - (getWidth() - (gap * 2 + stackedWidth * 2)) / 2,
                    getHeight() - (gap + stackedWidth) - (getHeight() - (gap * 2 + stackedWidth * 2)),
                    gap + stackedHeight + (getWidth() - (gap * 2 + stackedWidth * 2)) / 2,
                    getHeight() - (gap + stackedWidth)), 90f, 180f);
            outerPath.lineTo(gap + stackedHeight, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + stackedHeight, gap);
            middlePath.lineTo(gap * 2 + stackedHeight, gap + stackedWidth);
            // Starting at -90, the top, and sweeping 180 traces the right half, so the notch bites
            // into the middle area from its left edge.
            middlePath.arcTo(new RectF(
                    gap * 2 + stackedHeight - (getWidth() - (gap * 2 + stackedWidth * 2)) / 2,
                    gap + stackedWidth,
                    gap * 2 + stackedHeight + (getWidth() - (gap * 2 + stackedWidth * 2)) / 2,
                    gap + stackedWidth + (getHeight() - (gap * 2 + stackedWidth * 2))), -90f, 180f);
            middlePath.lineTo(gap * 2 + stackedHeight, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));


            innerPath = new Path();
            // The move starts at the ellipse's top, which is also where the -90 degree arc begins,
            // so no stray line segment is added before the arc.
            innerPath.moveTo(getWidth() / 2, gap * 2 + stackedWidth);

            // Four gaps and two band widths come off each dimension. For example, 1000x800 with
            // gap 10 gives stackedWidth 196, so the ellipse is 568 by 368.
            float innerStackedWidth = getWidth() - (gap * 4 + stackedWidth * 2) ;
            float innerStackedHeight = getHeight() - (stackedWidth * 2 + gap * 4) ;

            RectF circle = new RectF(
                    (getWidth() / 2 - innerStackedWidth / 2),
                    (getHeight() / 2 - innerStackedHeight / 2),
                    (getWidth() / 2 + innerStackedWidth / 2),
                    (getHeight() / 2 + innerStackedHeight / 2));
            // Two half arcs, right side then left side, make the full ellipse; the second arc ends
            // back at the top point.
            innerPath.arcTo(circle, -90.0f, 180.0f);
            innerPath.arcTo(circle, 90.0f, 180.0f);

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 7){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;
            float stackedHeight = (getHeight() - 3 * gap)  / 2;
            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, gap + stackedHeight);
            outerPath.lineTo(gap + stackedWidth, gap + stackedHeight);
            // From -180, the left point, through -90 to 0 traces the upper half of the oval. The
            // oval spans gap + stackedWidth to getWidth() - (gap + stackedWidth), so the notch
            // cuts upward into the top area.
            outerPath.arcTo(new RectF(
                    gap + stackedWidth,
                    gap + stackedHeight - (getHeight() - (gap * 2 + stackedWidth * 2)) / 2,
                    gap + stackedWidth + (getWidth() - (gap * 2 + stackedWidth * 2)),
                    gap + stackedHeight + (getHeight() - (gap * 2 + stackedWidth * 2)) / 2), -180f, 180f);
            outerPath.lineTo(getWidth() - gap, gap + stackedHeight);
            outerPath.lineTo(getWidth() - gap, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + stackedHeight);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, gap * 2 + stackedHeight);
            middlePath.lineTo(getWidth() - (gap + stackedWidth), gap * 2 + stackedHeight);
            // 0 through 180 traces the lower half, from the right point past the bottom to the
            // left point, cutting down into the bottom area from its top edge.
            middlePath.arcTo(new RectF(
                    gap + stackedWidth,
                    gap * 2 + stackedHeight - (getHeight() - (gap * 2 + stackedWidth * 2)) / 2,
                    gap + stackedWidth + (getWidth() - (gap * 2 + stackedWidth * 2)),
                    gap * 2 + stackedHeight + (getHeight() - (gap * 2 + stackedWidth * 2)) / 2), 0f, 180f);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() / 2, gap * 2 + stackedWidth);

            float innerStackedWidth = getWidth() - (gap * 4 + stackedWidth * 2) ;
            float innerStackedHeight = getHeight() - (stackedWidth * 2 + gap * 4) ;

            RectF circle = new RectF(
                    (getWidth() / 2 - innerStackedWidth / 2),
                    (getHeight() / 2 - innerStackedHeight / 2),
                    (getWidth() / 2 + innerStackedWidth / 2),
                    (getHeight() / 2 + innerStackedHeight / 2));
            innerPath.arcTo(circle, -90.0f, 180.0f);
            innerPath.arcTo(circle, 90.0f, 180.0f);

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
        }else if(shapeType == 8){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;
            // Equals getHeight() - 2 * gap, so gap + stackedHeight below is the bottom inset edge.
            float stackedHeight = getHeight() - 2 * gap;
            float contentWidth = getWidth() - 2 * gap;
            float halfWidth = (getWidth() - 3 * gap) / 2;
            // getHeight() / 2 is integer division before widening, so middleY is a whole number:
            // 801 gives 400.0.
            float middleY = getHeight() / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + halfWidth, getHeight() - gap);
            outerPath.lineTo(gap + halfWidth, getHeight() - (gap + stackedWidth));
            outerPath.lineTo(gap + stackedWidth / 2, middleY);
            outerPath.lineTo(gap + halfWidth, gap + stackedWidth);
            outerPath.lineTo(gap + halfWidth, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + halfWidth, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, gap + stackedHeight);
            middlePath.lineTo(gap * 2 + halfWidth, gap + stackedHeight);
            middlePath.lineTo(gap * 2 + halfWidth, getHeight() - (gap + stackedWidth));
            middlePath.lineTo(getWidth() - (gap + stackedWidth / 2), middleY);
            middlePath.lineTo(gap * 2 + halfWidth, gap + stackedWidth);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() / 2, gap * 2 + stackedWidth - gap / 2);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth / 2), middleY);
            innerPath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + stackedWidth) + gap / 2);
            innerPath.lineTo(gap * 2 + stackedWidth / 2, middleY);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 9){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;
            float contentWidth = getWidth() - 2 * gap;
            float halfHeight = (getHeight() - 3 * gap)  / 2;
            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap + contentWidth, gap);
            outerPath.lineTo(gap + contentWidth, gap + halfHeight);
            outerPath.lineTo(getWidth() - (gap + stackedWidth), gap + halfHeight);
            outerPath.lineTo(getWidth() / 2, gap + stackedWidth / 2);
            outerPath.lineTo(gap + stackedWidth, gap + halfHeight);
            outerPath.lineTo(gap, gap + halfHeight);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + halfHeight);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - gap, gap * 2 + halfHeight);
            middlePath.lineTo(getWidth() - (gap + stackedWidth), gap * 2 + halfHeight);
            middlePath.lineTo(getWidth() / 2, getHeight() - (gap + stackedWidth / 2));
            middlePath.lineTo(gap + stackedWidth, halfHeight + gap * 2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() / 2, gap * 2 + stackedWidth / 2);
            // The diamond's side tips sit one and a half gaps inside the band lines, which matches
            // the one-gap spacing from the sloped notch edges.
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth) + gap / 2, getHeight() / 2);
            innerPath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + stackedWidth / 2));
            innerPath.lineTo(stackedWidth + gap * 2 - gap / 2, getHeight() / 2);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 10){

            float x = getWidth() - (gap * 2 + gap / 2);
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            // The gap / 2 offsets pull vertices away from corners where two triangles meet, so
            // neighbouring edges stay apart.
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(gap + width2, getHeight() / 2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(getWidth() - (gap + gap / 2), gap);
            middlePath.lineTo(getWidth() / 2, gap + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, gap + gap / 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(gap + gap / 2, getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 11){

            float x = getWidth() - (gap * 2 + gap / 2);
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + x, getHeight() - gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(getWidth() - (gap + gap / 2), gap);
            middlePath.lineTo(getWidth() / 2, gap + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, gap + gap / 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            innerPath.lineTo(getWidth() - (width2 + gap), getHeight() / 2);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 12){

            float x = getWidth() - (gap * 2 + gap / 2);
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(getWidth() - (gap + gap / 2), gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(getWidth() - gap, gap + gap / 2);
            middlePath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            middlePath.lineTo(getWidth() - (width2 + gap), getHeight() / 2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap + gap / 2, getHeight() - gap);
            innerPath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            innerPath.lineTo(getWidth() / 2, getHeight() - (height2 + gap));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 13){

            float x = getWidth() - (gap * 2 + gap / 2);
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(gap + width2, getHeight() / 2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap + gap / 2, getHeight() - gap);
            innerPath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            innerPath.lineTo(getWidth() / 2, getHeight() - (height2 + gap));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 14){

            float x = getWidth() - (gap + gap / 2);
            float y = getHeight() - (gap + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(gap + width2, getHeight() / 2);
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, gap + height2);
            middlePath.lineTo(gap * 2 + width2, gap + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap + gap / 2, getHeight() - gap);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(getWidth() - gap, getHeight() - (height2 + gap));
            innerPath.lineTo(getWidth() / 2, getHeight() - (height2 + gap));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 15){

            float x = getWidth() - (gap + gap / 2);
            float y = getHeight() - (gap + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, gap + height2);
            outerPath.lineTo(gap + width2, gap + height2);
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            middlePath.lineTo(gap * 2 + width2, getHeight() / 2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap, gap * 2 + height2);
            innerPath.lineTo(getWidth() / 2, height2 + gap * 2);
            innerPath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            innerPath.lineTo(gap, getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 16){

            float x = getWidth() - (gap + gap / 2);
            float y = getHeight() - (gap + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, gap + height2);
            outerPath.lineTo(getWidth() / 2, gap + height2);
            outerPath.lineTo(getWidth() - (gap + gap / 2), gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + height2);
            middlePath.lineTo(gap + width2, height2 + gap * 2);
            middlePath.lineTo(gap + width2, getHeight() - gap);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, gap + gap / 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(gap * 2 + width2, getHeight() - gap);
            innerPath.lineTo(width2 + gap * 2, getHeight() / 2);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 17){

            float x = getWidth() - (gap + gap / 2);
            float y = getHeight() - (gap + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + width2, getHeight() - gap);
            outerPath.lineTo(gap + width2, getHeight() / 2);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, gap + height2);
            middlePath.lineTo(getWidth() / 2, gap + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + width2, gap * 2 + height2);
            innerPath.lineTo(getWidth() - gap, height2 + gap * 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(width2 + gap * 2, getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 18){

            float x = getWidth() - gap * 3;
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = getHeight() /2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + width2, getHeight() - gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(getWidth() - (gap + gap / 2), gap);
            middlePath.lineTo(getWidth() / 2, getHeight() - (gap + gap / 2));
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, gap + gap / 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(gap * 2 + width2, getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 19){

            float x = getWidth() - gap * 3;
            float y = getHeight() - (gap * 2 + gap / 2);
            width2  = (getWidth() - 3 * gap) / 2;
            height2 = getHeight() /2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(getWidth() / 2, gap + gap / 2);
            middlePath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            middlePath.lineTo(gap + gap / 2, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + width2, gap);
            innerPath.lineTo(getWidth() - gap, gap);
            innerPath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 20){

            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, gap + height2);
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2, gap);
            middlePath.lineTo(getWidth() - gap, gap);
            middlePath.lineTo(getWidth() - gap, gap + height2);
            // These vertices run along the diagonal one gap away from both corner triangles, which
            // keeps the band separate from them.
            middlePath.lineTo(gap + width2, getHeight() - gap);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.lineTo(gap, gap * 2 + height2);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, height2 + gap * 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(gap * 2 + width2, getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 21){

            width2  = (getWidth() - 3 * gap) / 2;
            height2 = (getHeight() - 3 * gap) / 2;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, gap + height2);
            outerPath.lineTo(gap * 2 + width2, getHeight() - gap);
            outerPath.lineTo(getWidth() - gap, getHeight() - gap);
            outerPath.lineTo(getWidth() - gap, getHeight() - (gap + height2));
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, gap * 2 + height2);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.lineTo(gap + width2, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + width2, gap);
            innerPath.lineTo(getWidth() - gap, gap);
            innerPath.lineTo(getWidth() - gap, height2 + gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 22){

            width2 = (getWidth() - (gap * 3 + gap / 2)) / 2;
            height2 = getHeight() - (gap * 2 + gap / 2);

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap, getHeight() - (gap + gap / 2));
            outerPath.lineTo(gap + width2, gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap * 2 + width2, gap);
            middlePath.lineTo(getWidth() - (gap + gap / 2), gap);
            // The parallelogram's lower edge is shifted left by width2 - gap / 2 from its upper
            // edge, so its sides run parallel to the triangles' slanted edges.
            middlePath.lineTo(gap + gap / 2 + width2, getHeight() - gap);
            middlePath.lineTo(gap + gap / 2, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(getWidth() - gap, gap + gap / 2);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(getWidth() - (width2 + gap), getHeight() - gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 23){

            width2 = (getWidth() - (gap * 3 + gap / 2)) / 2;
            height2 = getHeight() - (gap * 2 + gap / 2);

            outerPath = new Path();
            outerPath.moveTo(gap, gap + gap / 2);
            outerPath.lineTo(gap, getHeight() - gap);
            outerPath.lineTo(gap + width2, getHeight() - gap);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap + gap / 2, gap);
            middlePath.lineTo(gap + gap / 2 + width2, gap);
            middlePath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
            middlePath.lineTo(gap * 2 + width2, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + width2 + gap / 2, gap);
            innerPath.lineTo(getWidth() - gap, gap);
            innerPath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 24){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;

            outerPath = new Path();
            outerPath.moveTo(getWidth() - gap, gap);
            outerPath.lineTo(getWidth() - gap, gap + stackedWidth);
            // The oval is a circle centered on the corner (getWidth() - gap, gap). Starting at 90,
            // its bottom point, and sweeping 90 to its left point traces the quarter arc facing
            // the view.
            outerPath.arcTo(new RectF(
                    getWidth() - gap - stackedWidth,
                    gap - stackedWidth,
                    getWidth() - gap + stackedWidth,
                    gap + stackedWidth), 90f, 90f);
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(gap, getHeight() - (gap + stackedWidth));
            // A circle centered on the bottom-left inset corner; -90 swept 90 goes from its top
            // point to its right point.
            middlePath.arcTo(new RectF(
                    gap - stackedWidth,
                    getHeight() - (gap + stackedWidth),
                    gap + stackedWidth,
                    getHeight() - (gap - stackedWidth)), -90f, 90f);
            middlePath.lineTo(gap, getHeight() - gap);
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap, gap);
            innerPath.lineTo(gap, getHeight() - (gap * 2 + stackedWidth));
            // This circle's box works out to center (gap, getHeight() - gap) with radius gap +
            // stackedWidth. The arc goes from its top point to its right point, so the inner area
            // steps around the bottom-left disc with one gap to spare.
            innerPath.arcTo(new RectF(
                    gap - (gap + stackedWidth),
                    getHeight() - (gap * 2 + stackedWidth),
                    gap * 2 + stackedWidth,
                    getHeight() - (gap - (gap + stackedWidth))), -90f, 90f);
            innerPath.lineTo(getWidth() - gap, getHeight() - gap);
            innerPath.lineTo(getWidth() - gap, gap * 2 + stackedWidth);
            // Center (getWidth() - gap, gap) with radius gap + stackedWidth. The arc runs from its
            // bottom point to its left point, and the close then returns along the top edge to
            // (gap, gap).
            innerPath.arcTo(new RectF(
                    getWidth() - (gap * 2 + stackedWidth),
                    gap - (gap + stackedWidth),
                    getWidth() - (gap - (gap + stackedWidth)),
                    gap + (gap + stackedWidth)), 90f, 90f);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }else if(shapeType == 25){

            float stackedWidth = (getWidth() - 2 * gap) * 0.2f;

            outerPath = new Path();
            outerPath.moveTo(gap, gap);
            outerPath.lineTo(gap + stackedWidth, gap);
            // Circle centered on (gap, gap). Angle 0, its right point, swept 90 ends at its bottom
            // point, so the close returns to the corner and completes the quarter disc.
            outerPath.arcTo(new RectF(
                            gap - stackedWidth,
                            gap - stackedWidth,
                            gap + stackedWidth,
                            gap + stackedWidth
                    ), 0, 90f
            );
            outerPath.close();

            RectF bounds = new RectF();
            outerPath.computeBounds(bounds, true);
            outerRegion.setPath(outerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            middlePath = new Path();
            middlePath.moveTo(getWidth() - gap, getHeight() - gap);
            middlePath.lineTo(getWidth() - (gap + stackedWidth), getHeight() - gap);
            // Circle centered on (getWidth() - gap, getHeight() - gap); 180, its left point, swept
            // 90 ends at its top point.
            middlePath.arcTo(new RectF(
                            getWidth() - (gap + stackedWidth),
                            getHeight() - (gap + stackedWidth),
                            getWidth() - gap + stackedWidth,
                            getHeight() - gap + stackedWidth
                    ), 180, 90f
            );
            middlePath.close();

            middlePath.computeBounds(bounds, true);
            middleRegion.setPath(middlePath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

            innerPath = new Path();
            innerPath.moveTo(gap * 2 + stackedWidth, gap);
            // The move point equals the arc's start, the right point of the larger circle at the
            // top-left corner, so the arc begins without a connecting segment.
            innerPath.arcTo(new RectF(
                            gap - (gap + stackedWidth),
                            gap - (gap + stackedWidth),
                            gap + (gap + stackedWidth),
                            gap + (gap + stackedWidth)
                    ), 0, 90
            );
            innerPath.lineTo(gap, getHeight() - gap);
            innerPath.lineTo(getWidth() - (gap * 2 + stackedWidth), getHeight() - gap);
            // The larger circle at the bottom-right corner; the arc ends at (getWidth() - gap,
            // getHeight() - (2 * gap + stackedWidth)) before the line up to the top-right corner.
            innerPath.arcTo(new RectF(
                            getWidth() - (gap * 2 + stackedWidth),
                            getHeight() - (gap * 2 + stackedWidth),
                            getWidth() - gap + (gap + stackedWidth),
                            getHeight() - gap + (gap + stackedWidth)
                    ), 180, 90
            );
            innerPath.lineTo(getWidth() - gap, gap);
            innerPath.close();

            innerPath.computeBounds(bounds, true);
            innerRegion.setPath(innerPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));

        }

        // Repaints with the new paths. This matters when setGap calls buildShapes outside a layout
        // pass.
        invalidate();
    }

    /**
     * Paints nothing until all three paths exist. Each area is drawn inside its own save, clipPath
     * and restore, so a sticker bigger than its area is cut off at the outline and one area's clip
     * never limits the next.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (outerPath != null && middlePath != null && innerPath != null){

            canvas.save();
            canvas.clipPath(outerPath);
            if (imageItems[0] != null){
                imageItems[0].draw(canvas, getContext());
            }else{
                // With no sticker, filling the path under its own clip shows the area's outline in
                // the border colour.
                canvas.drawPath(outerPath, borderPaint);
            }
            canvas.restore();

            canvas.save();
            canvas.clipPath(middlePath);
            if (imageItems[1] != null){
                imageItems[1].draw(canvas, getContext());
            }else{
                canvas.drawPath(middlePath, borderPaint);
            }
            canvas.restore();

            canvas.save();
            canvas.clipPath(innerPath);
            if (imageItems[2] != null){
                imageItems[2].draw(canvas, getContext());
            }else{
                canvas.drawPath(innerPath, borderPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Each layout pass rebuilds the shapes for the current size, then places any images queued by
     * loadImage. buildShapes has to come first, because image sizes are taken from the new Region
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        buildShapes();

        // Without a pending load, layout only rebuilds the shapes, and existing stickers keep
        // their positions and sizes.
        if (pendingLoad){

            if (multiImage){

                // Slots are filled in order and a null path is skipped, so a gap at index 1 still
                // loads index 2 when it holds a path.
                for (int i = 0; i < pendingImages.length; i++) {

                    if (pendingImages[i] == null) {
                        continue;
                    }

                    // Decode bounds are half the display in each dimension, so a 1080x1920 display
                    // asks for 540 by 960, whatever this view's size is.
                    Bitmap pendingBitmap = CommonUtils.loadBitmap(pendingImages[i], (int)(displayMetrics.widthPixels * 0.5f), (int)(displayMetrics.heightPixels * 0.5f));

                    // Each image is scaled to cover the bounds of its frame area
                    if (i == 0){
                        // The sticker starts at its Region's top-left corner, and the larger of
                        // the two ratios sizes it so it covers the whole bounding box. For
                        // example, 300x500 bounds and a 600x400 bitmap give max(0.5, 1.25) = 1.25,
                        // so the sticker is 750 by 500; onDraw clips off what falls outside the
                        // outline.
                        ImageSticker sticker = new ImageSticker(getContext(), outerRegion.getBounds().left, outerRegion.getBounds().top, pendingBitmap, false);
                        float scale = Math.max(
                                (float) (outerRegion.getBounds().right - outerRegion.getBounds().left) / pendingBitmap.getWidth(),
                                (float) (outerRegion.getBounds().bottom - outerRegion.getBounds().top) / pendingBitmap.getHeight()
                        );
                        sticker.setWidth(pendingBitmap.getWidth() * scale);
                        sticker.setHeight(pendingBitmap.getHeight() * scale);
                        sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                        sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                        sticker.updateCorners();
                        imageItems[i] = sticker;
                    }else if (i == 1){
                        // Same placement as area 0 but against middleRegion's bounds, so only the
                        // middle sticker changes.
                        ImageSticker sticker = new ImageSticker(getContext(), middleRegion.getBounds().left, middleRegion.getBounds().top, pendingBitmap, false);
                        float scale = Math.max(
                                (float) (middleRegion.getBounds().right - middleRegion.getBounds().left) / pendingBitmap.getWidth(),
                                (float) (middleRegion.getBounds().bottom - middleRegion.getBounds().top) / pendingBitmap.getHeight()
                        );
                        sticker.setWidth(pendingBitmap.getWidth() * scale);
                        sticker.setHeight(pendingBitmap.getHeight() * scale);
                        sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                        sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                        sticker.updateCorners();
                        imageItems[i] = sticker;
                    }else if (i == 2){
                        // For triangular or elliptical inner areas the bounding box is larger than
                        // the visible shape, so covering the box also covers every corner of the
                        // outline.
                        ImageSticker sticker = new ImageSticker(getContext(), innerRegion.getBounds().left, innerRegion.getBounds().top, pendingBitmap, false);
                        float scale = Math.max(
                                (float) (innerRegion.getBounds().right - innerRegion.getBounds().left) / pendingBitmap.getWidth(),
                                (float) (innerRegion.getBounds().bottom - innerRegion.getBounds().top) / pendingBitmap.getHeight()
                        );
                        sticker.setWidth(pendingBitmap.getWidth() * scale);
                        sticker.setHeight(pendingBitmap.getHeight() * scale);
                        sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                        sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                        sticker.updateCorners();
                        imageItems[i] = sticker;
                    }
                }
            }else{

                // The single-image path always decodes pendingImagePath and fills the slot named
                // by clickedIndex at this moment. Any earlier sticker in that slot is replaced.
                Bitmap pendingBitmap = CommonUtils.loadBitmap(pendingImagePath, (int)(displayMetrics.widthPixels * 0.5f), (int)(displayMetrics.heightPixels * 0.5f));

                if (clickedIndex == 0){
                    ImageSticker sticker = new ImageSticker(getContext(), outerRegion.getBounds().left, outerRegion.getBounds().top, pendingBitmap, false);
                    float scale = Math.max(
                            (float) (outerRegion.getBounds().right - outerRegion.getBounds().left) / pendingBitmap.getWidth(),
                            (float) (outerRegion.getBounds().bottom - outerRegion.getBounds().top) / pendingBitmap.getHeight()
                    );
                    sticker.setWidth(pendingBitmap.getWidth() * scale);
                    sticker.setHeight(pendingBitmap.getHeight() * scale);
                    sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                    sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                    sticker.updateCorners();
                    imageItems[clickedIndex] = sticker;
                }else if (clickedIndex == 1){
                    ImageSticker sticker = new ImageSticker(getContext(), middleRegion.getBounds().left, middleRegion.getBounds().top, pendingBitmap, false);
                    float scale = Math.max(
                            (float) (middleRegion.getBounds().right - middleRegion.getBounds().left) / pendingBitmap.getWidth(),
                            (float) (middleRegion.getBounds().bottom - middleRegion.getBounds().top) / pendingBitmap.getHeight()
                    );
                    sticker.setWidth(pendingBitmap.getWidth() * scale);
                    sticker.setHeight(pendingBitmap.getHeight() * scale);
                    sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                    sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                    sticker.updateCorners();
                    imageItems[clickedIndex] = sticker;
                }else if (clickedIndex == 2){
                    ImageSticker sticker = new ImageSticker(getContext(), innerRegion.getBounds().left, innerRegion.getBounds().top, pendingBitmap, false);
                    float scale = Math.max(
                            (float) (innerRegion.getBounds().right - innerRegion.getBounds().left) / pendingBitmap.getWidth(),
                            (float) (innerRegion.getBounds().bottom - innerRegion.getBounds().top) / pendingBitmap.getHeight()
                    );
                    sticker.setWidth(pendingBitmap.getWidth() * scale);
                    sticker.setHeight(pendingBitmap.getHeight() * scale);
                    sticker.setWidthScale(pendingBitmap.getWidth() * scale);
                    sticker.setHeightScale(pendingBitmap.getHeight() * scale);
                    sticker.updateCorners();
                    imageItems[clickedIndex] = sticker;
                }
            }
            // Cleared only after loading, so later layout passes from resizing or requestLayout do
            // not reload images.
            pendingLoad = false;
        }
    }

    /**
     * Defers fully to View, so the size comes from the parent's measure spec and the shapes adapt
     * to it in onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The gesture detector sees the event first, then the currently chosen sticker gets it before
     * ACTION_DOWN picks a new area. A press in a different area therefore delivers its down to the
     * previously chosen sticker. Every path through this method returns true, so the view keeps
     * receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        touchX = event.getX();
        touchY = event.getY();
        if (clickedIndex >= 0 && imageItems[clickedIndex] != null){
            imageItems[clickedIndex].onTouch(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downX = event.getX();
            downY = event.getY();
            lastX = downX;
            lastY = downY;

            // Same outer, middle, inner priority as the double-tap handler; a point in none of
            // them gives -1.
            if (outerRegion.contains((int) event.getX(), (int) event.getY())){
                clickedIndex = 0;
            }else if (middleRegion.contains((int) event.getX(), (int) event.getY())){
                clickedIndex = 1;
            }else if (innerRegion.contains((int) event.getX(), (int) event.getY())){
                clickedIndex = 2;
            }else{
                clickedIndex = -1;
            }

            // Returning here still consumes the down, so the move and up events that follow arrive
            // and take their own early exits.
            if (clickedIndex < 0 || imageItems[clickedIndex] == null){
                return true;
            }

            // A press outside the sticker deselects it; moves in that gesture then only repaint,
            // because the isSelected check fails.
            if (imageItems[clickedIndex].isInside(downX, downY)){

                imageItems[clickedIndex].setSelected(true);

                centerX = imageItems[clickedIndex].getCenterX();
                centerY = imageItems[clickedIndex].getCenterY();
                rotation = imageItems[clickedIndex].getRotation();

                // A square of half-side touchTolerance around the sticker center starts a center
                // hold. For example, with the center at (200,200) and tolerance 30, a press at
                // (215,190) sets dragging true and a press at (240,200) sets it false.
                if (downX > imageItems[clickedIndex].getCenterX() + touchTolerance ||
                    downX < imageItems[clickedIndex].getCenterX() - touchTolerance ||
                    downY > imageItems[clickedIndex].getCenterY() + touchTolerance ||
                    downY < imageItems[clickedIndex].getCenterY() - touchTolerance){
                    dragging = false;
                }else{
                    dragging = true;
                }

                // Tested separately from the center, so a press can set more than one flag; on
                // ACTION_MOVE scaling wins over rotating, and either wins over moving the image.
                if (downX > imageItems[clickedIndex].getRotateHandleX() + touchTolerance ||
                        downX < imageItems[clickedIndex].getRotateHandleX() - touchTolerance ||
                        downY > imageItems[clickedIndex].getRotateHandleY() + touchTolerance ||
                        downY < imageItems[clickedIndex].getRotateHandleY() - touchTolerance){
                    rotating = false;
                }else{
                    rotating = true;
                }

                if (downX > imageItems[clickedIndex].getScaleHandleX() + touchTolerance ||
                        downX < imageItems[clickedIndex].getScaleHandleX() - touchTolerance ||
                        downY > imageItems[clickedIndex].getScaleHandleY() + touchTolerance ||
                        downY < imageItems[clickedIndex].getScaleHandleY() - touchTolerance){
                    scaling = false;
                }else{
                    scaling = true;
                }
            }else{
                imageItems[clickedIndex].setSelected(false);
            }
        }

        // Because downX and downY are moved forward at the end of each move, this is the step
        // since the last event: a press at x 100, then moves to 112 and 115, gives steps of 12 and
        // 3.
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = touchX - downX;
            float moveY = touchY - downY;
            // With no sticker, or a sticker whose locked flag is set, the move only repaints.
            if (clickedIndex < 0 || imageItems[clickedIndex] == null || imageItems[clickedIndex].locked){
                invalidate();
                return true;
            }

            if (imageItems[clickedIndex].isSelected()){

                if (scaling){

                    // -0.017453293 turns degrees into radians with the sign flipped
                    float midX  = (centerX + touchX) / 2;
                    float midY  = (centerY + touchY) / 2;
                    // Half the distance from the snapshot center to the finger, i.e. the radius of
                    // the circle whose diameter runs from the center to the finger, with midX,
                    // midY as its center.
                    float distance = (float) Math.sqrt(Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2)) / 2;
                    // angleBetween, converted to degrees and subtracted from 180, relates the
                    // finger to a point on that circle offset by the snapshot rotation, all
                    // measured around the midpoint.
                    double angle   = 180 - Math.toDegrees(CommonUtils.angleBetween(
                            ((midX - (float)(Math.sin(rotation * -0.017453293) * distance))),
                            ((midY - (float)(Math.cos(rotation * -0.017453293) * distance))),
                            (touchX), (touchY), (midX), (midY)));
                    double boundAngle = (rotation + 180) + angle;

                    // The corner lies on the circle whose diameter joins the center and the
                    // finger, so it forms a right angle with them. newHeight and newWidth are then
                    // the two sides of a rectangle whose diagonal is center-to-finger: a diagonal
                    // of 500 gives sides such as 300 and 400.
                    float oldBoundCornerX = midX - (float)(Math.sin(-0.017453293 * boundAngle) * distance);
                    float oldBoundCornerY = midY - (float)(Math.cos(boundAngle * -0.017453293) * distance);
                    float newHeight = (float) Math.sqrt(Math.pow(centerX - oldBoundCornerX, 2) + Math.pow(centerY - oldBoundCornerY, 2));
                    float newWidth = (float) Math.sqrt(Math.pow(touchX - oldBoundCornerX, 2) + Math.pow(touchY - oldBoundCornerY, 2));
                    // The sticker's x and y are set to this point, found from the midpoint and
                    // angle, whenever either scale changes below.
                    float newCenterX  = midX - (float)(Math.sin(-angle * -0.017453293) * distance);
                    float newCenterY  = midY - (float)(Math.cos(-angle * -0.017453293) * distance);

                    // The width only grows past getWidth(), and the height past getHeight(), so
                    // this drag can enlarge but never shrink the image below those sizes.
                    if (newWidth > imageItems[clickedIndex].getWidth()){
                        imageItems[clickedIndex].setWidthScale(newWidth);
                        imageItems[clickedIndex].setX(newCenterX);
                        imageItems[clickedIndex].setY(newCenterY);
                    }

                    if (newHeight > imageItems[clickedIndex].getHeight()){
                        imageItems[clickedIndex].setHeightScale(newHeight);
                        imageItems[clickedIndex].setX(newCenterX);
                        imageItems[clickedIndex].setY(newCenterY);
                    }

                }else if (rotating){

                    // Rotation is the snapshot angle plus the whole angle swept since the press,
                    // measured around the sticker's position plus half its bounds size, with both
                    // truncated to whole degrees. For example, a snapshot of 30 and a swept angle
                    // of 0.5 radians (28.6 degrees, truncated to 28) give 58.
                    int rotationAngle = (int) rotation;
                    int imageCenterX = (int) (imageItems[clickedIndex].getX() + imageItems[clickedIndex].getBoundsWidth() / 2f);
                    int imageCenterY = (int) (imageItems[clickedIndex].getY() + imageItems[clickedIndex].getBoundsHeight() / 2f);
                    double sumThetaRadian = CommonUtils.angleBetween(lastX, lastY, touchX, touchY, imageCenterX, imageCenterY);
                    int sumTheta = (int)(Math.toDegrees(sumThetaRadian));
                    int finalTheta = rotationAngle + sumTheta;
                    imageItems[clickedIndex].setRotation(finalTheta);

                }else if (!dragging){

                    // Adds only this event's step, so the image follows the finger without jumping
                    // to the press point.
                    imageItems[clickedIndex].setX(imageItems[clickedIndex].getX() + moveX);
                    imageItems[clickedIndex].setY(imageItems[clickedIndex].getY() + moveY);
                }else{
                    // While dragging holds, the image does not move; once the finger leaves the
                    // tolerance square around the current center, dragging turns false and later
                    // moves translate the image.
                    if (touchX > imageItems[clickedIndex].getCenterX()  + touchTolerance ||
                            touchX < imageItems[clickedIndex].getCenterX()  - touchTolerance ||
                            touchY > imageItems[clickedIndex].getCenterY() + touchTolerance ||
                            touchY < imageItems[clickedIndex].getCenterY() - touchTolerance){
                        dragging = false;
                    }else{
                        dragging = true;
                    }
                }
            }

            // Stores this point as the previous one for the next move's step.
            downX = touchX;
            downY = touchY;
        }

        if (event.getAction() == MotionEvent.ACTION_UP){

            if (clickedIndex < 0 || imageItems[clickedIndex] == null){
                return true;
            }

            // dragging can only still be true if the finger stayed within tolerance of the center
            // from press to release, with no rotate or scale handle hit. In that case the slot is
            // emptied and the area shows its fill again.
            if (dragging){
                imageItems[clickedIndex] = null;
            }

            // The snapshot rotation is dropped; the next press reads the sticker's rotation again.
            rotation = 0;
            dragging = false;
            scaling = false;
            rotating = false;

        }

        invalidate();
        return true;
    }

    /**
     * Takes an ARGB int and repaints, changing the fill shown in areas that have no sticker.
     */
    public void setBoundaryColor(int boundaryColor){
        borderPaint.setColor(boundaryColor);
        invalidate();
    }

    /**
     * Callers pass -1 to 2, the range every index into imageItems and pendingImages here expects.
     * The value steers the next single-image load, setZoom and which sticker receives touch
     * events.
     */
    public void setClickedFrameIndex(int clickedFrameIndex) {
        this.clickedIndex = clickedFrameIndex;
    }

    public int getClickedFrameIndex() {
        return clickedIndex;
    }

    /**
     * The given value is halved and treated as dp, then clamped to minGap. For example, 20 gives
     * 10 dp in pixels, while 6 gives 3 dp, which falls below 5 dp and becomes minGap.
     */
    public void setGap(float gap) {
        float newGap = CommonUtils.dpToPx(gap / 2, getContext());
        if (newGap >= minGap){
            this.gap = newGap;
        }else{
            this.gap = minGap;
        }
        // Rebuilds and repaints the outlines at once, but stickers keep the positions and sizes
        // they were given at load time.
        buildShapes();
    }

    public void setOnImagePickListener(OnImagePickListener onImagePickListener) {
        this.onImagePickListener = onImagePickListener;
    }

    /**
     * Acts only when a sticker is chosen, but repaints either way. The new scale is computed from
     * getWidth and getHeight, not from the current scale, so with width 400 and zoom 50 the width
     * scale becomes 400 + 400 * 0.25 = 500.
     */
    public void setZoom(float zoom){
        if (clickedIndex >= 0 && imageItems[clickedIndex] != null){
            // zoom is taken as a percentage halved; for example zoom 100 adds 50 percent of
            // getWidth() and getHeight() to the scaled size, and a negative zoom shrinks it.
            imageItems[clickedIndex].setWidthScale(imageItems[clickedIndex].getWidth() + imageItems[clickedIndex].getWidth() * (zoom / 200));
            imageItems[clickedIndex].setHeightScale(imageItems[clickedIndex].getHeight() + imageItems[clickedIndex].getHeight() * (zoom / 200));
            // Called after both scales change, as onLayout does after setting a new sticker's
            // sizes.
            imageItems[clickedIndex].updateCorners();
        }
        invalidate();
    }
}
