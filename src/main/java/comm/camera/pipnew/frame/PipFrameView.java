/*
 * Draws a five-slot picture frame and lets the user place and edit one photo in each slot.
 * buildSlots turns the chosen layoutType and the current margin into five clip paths and matching
 * hit-test regions. onLayout rebuilds them on every layout pass; then, if setImage asked for it,
 * it loads bitmaps into ImageSticker objects scaled to cover each slot's bounding box. onDraw
 * clips the canvas to each path in turn and paints either that slot's sticker or a fill in
 * borderPaint. clickedIndex is the state shared by the touch handlers, setImage and setZoom, so
 * the last two act on whichever slot was last hit or set with setClickedFrameIndex.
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

public class PipFrameView extends View {

	private WindowManager windowManager;
	private DisplayMetrics metrics;
	/**
	 * Selects the geometry in buildSlots: 0 is edge trapezoids around a rectangle, 1 is cut
	 * corners around a diamond, 2 is slanted bands around a hexagon, and 3 is triangles around a
	 * turned square. Any other value leaves the clip paths null, and onDraw then draws nothing.
	 */
	private int layoutType;
	/**
	 * Gap in pixels between neighbouring slots and between the slots and the view edge; setGap
	 * keeps it at or above minMargin.
	 */
	private float margin;
	/**
	 * Fills empty slots. The default 0x77000000 is partly transparent black, and setBoundaryColor
	 * replaces it.
	 */
	private Paint borderPaint;
	/**
	 * clipPathN and slotRegionN describe the same slot as index N of images and paths. The paths
	 * clip drawing and the regions answer hit tests.
	 */
	private Path clipPath0, clipPath1, clipPath2, clipPath3, clipPath4;
	private Region slotRegion0 = new Region();
	private Region slotRegion1 = new Region();
	private Region slotRegion2 = new Region();
	private Region slotRegion3 = new Region();
	private Region slotRegion4 = new Region();
	/**
	 * Slot of the current gesture, 0 to 4, or -1 when the last hit landed outside every region. It
	 * is also the target of setImage and setZoom.
	 */
	private int clickedIndex = -1;
	private OnImagePickListener pickListener;
	/**
	 * 5 dp converted to pixels, the floor for margin.
	 */
	private float minMargin;
	private GestureDetector gestureDetector;

	/**
	 * Single-image mode loads path into the slot at clickedIndex. Multi-image mode loads every
	 * non-null entry of paths into the slot with the same index.
	 */
	private String path;
	private String[] paths;
	private boolean multiImage;
	/**
	 * One sticker per slot, null while the slot shows only the borderPaint fill.
	 */
	private ImageSticker[] images;

	/**
	 * The arrays are sized 5 to match the five slots. No geometry exists until the first layout
	 * calls buildSlots, because the shapes depend on the view's width and height.
	 */
	public PipFrameView(Context context, int layoutType) {
		super(context);

		this.layoutType = layoutType;

		paths = new String[5];
		images = new ImageSticker[5];

		metrics = new DisplayMetrics();

		initView();
	}

	private void initView() {

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The display size in pixels is read once here; onLayout passes half of it as the size
		// arguments of every bitmap load.
		windowManager.getDefaultDisplay().getMetrics(metrics);

		minMargin = CommonUtils.dpToPx(5, getContext());
		margin = minMargin;
		// Half the side of the square boxes around a sticker's centre and its handles, which
		// onTouchEvent uses to classify a press.
		touchSlop = CommonUtils.dpToPx(10, getContext());

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(0x77000000);

		// GestureDetector gets every event before onTouchEvent runs its own ACTION_DOWN hit test.
		// pickListener.onDoubleTap waits for the second tap's ACTION_UP, so clickedIndex is
		// already up to date for this tap.
		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onDoubleTapEvent(MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_UP) {
							pickListener.onDoubleTap(event.getX(), event.getY());
						}

						// The slot is resolved on every double-tap event (down, move and up), and
						// the first matching region in index order wins.
						if (slotRegion0.contains((int) event.getX(),
								(int) event.getY())) {
							clickedIndex = 0;

						} else if (slotRegion1.contains((int) event.getX(),
								(int) event.getY())) {
							clickedIndex = 1;

						} else if (slotRegion2.contains((int) event.getX(),
								(int) event.getY())) {
							clickedIndex = 2;

						} else if (slotRegion3.contains((int) event.getX(),
								(int) event.getY())) {
							clickedIndex = 3;

						} else if (slotRegion4.contains((int) event.getX(),
								(int) event.getY())) {
							clickedIndex = 4;

						} else {
							clickedIndex = -1;

						}

						return super.onDoubleTapEvent(event);
					}
				});
	}

	/**
	 * Releases each sticker's bitmap and sets it to null. The ImageSticker objects stay in images,
	 * and paths keeps its entries.
	 */
	public void recycleImages() {
		for (int i = 0; i < images.length; i++) {

			if (images[i] != null) {

				if (images[i].getBitmap() != null) {
					images[i].getBitmap().recycle();
					images[i].setBitmap(null);
				}

			}

		}
	}

	/**
	 * Only records the request. The bitmap is loaded later, in onLayout after requestLayout,
	 * because stickers are sized from the slot regions that buildSlots rebuilds on each layout.
	 */
	public void setImage(String path, boolean multiImage) {
		this.multiImage = multiImage;
		this.path = path;

		// Makes the next onLayout load bitmaps; onLayout clears it once they are loaded.
		loadImage = true;

		// In multi-image mode, onLayout skips the null entries of paths, so slots may be filled
		// in any order.
		if (clickedIndex >= 0)
			paths[clickedIndex] = path;
		requestLayout();

	}

	/**
	 * Recomputes all five clip paths and regions from getWidth(), getHeight() and margin, so it
	 * must run after the view has a size; onLayout and setGap call it. It leaves images untouched.
	 * Each region is built with setPath, clipped to the path's own bounds truncated to whole
	 * pixels, so hit tests follow the slanted edges rather than the bounding box.
	 */
	public void buildSlots() {
		if (layoutType == 0) {

			// Inset of the trapezoid border slots. For example, width 1000 gives depth = 996 * 0.2 =
			// 199.2, so each side slot is about 199 px deep and the centre slot is inset by 2 *
			// margin + depth.
			float depth = ((getWidth() - 4) * 0.2f);
			// Left slot: a trapezoid whose long side lies on the left edge, shortened by margin /
			// 2 at each end so that it does not meet the top and bottom slots at the corners.
			clipPath0 = new Path();
			clipPath0.moveTo(margin, margin + (margin / 2));
			clipPath0.lineTo(margin, getHeight() - (margin + (margin / 2)));
			clipPath0.lineTo(margin + depth, getHeight() - (margin + (margin / 2) + depth));
			clipPath0.lineTo(margin + depth, margin + (margin / 2) + depth);
			clipPath0.close();

			// One RectF is reused: computeBounds overwrites it for each slot before that slot's
			// region is built.
			RectF rect = new RectF();
			clipPath0.computeBounds(rect, true);

			slotRegion0.setPath(clipPath0, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath1 = new Path();
			clipPath1.moveTo(margin + (margin / 2), margin);
			clipPath1.lineTo(getWidth() - (margin + (margin / 2)), margin);
			clipPath1.lineTo(getWidth() - (margin + (margin / 2) + depth), margin + depth);
			clipPath1.lineTo(margin + (margin / 2) + depth, margin + depth);
			clipPath1.close();

			clipPath1.computeBounds(rect, true);

			slotRegion1.setPath(clipPath1, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath2 = new Path();
			clipPath2.moveTo(getWidth() - margin, margin + (margin / 2));
			clipPath2.lineTo(getWidth() - margin, getHeight() - (margin + (margin / 2)));
			clipPath2.lineTo(getWidth() - (margin + depth), getHeight() - (margin + (margin / 2) + depth));
			clipPath2.lineTo(getWidth() - (margin + depth),	margin + (margin / 2) + depth);
			clipPath2.close();

			clipPath2.computeBounds(rect, true);

			slotRegion2.setPath(clipPath2, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath3 = new Path();
			clipPath3.moveTo(margin + (margin / 2), getHeight() - margin);
			clipPath3.lineTo(getWidth() - (margin + (margin / 2)), getHeight()	- margin);
			clipPath3.lineTo(getWidth() - (margin + (margin / 2) + depth), getHeight() - (margin + depth));
			clipPath3.lineTo(margin + (margin / 2) + depth,	getHeight() - (margin + depth));
			clipPath3.close();

			clipPath3.computeBounds(rect, true);

			slotRegion3.setPath(clipPath3, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			// The centre rectangle sits a further margin inside the trapezoids' inner edges,
			// leaving a gap one margin wide.
			clipPath4 = new Path();
			clipPath4.moveTo((margin * 2) + depth, (margin * 2) + depth);
			clipPath4.lineTo(getWidth() - ((margin * 2) + depth), (margin * 2) + depth);
			clipPath4.lineTo(getWidth() - ((margin * 2) + depth), getHeight() - ((margin * 2) + depth));
			clipPath4.lineTo((margin * 2) + depth, getHeight() - (depth + (margin * 2)));
			clipPath4.close();

			clipPath4.computeBounds(rect, true);

			slotRegion4.setPath(clipPath4, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

		} else if (layoutType == 1) {

			// Two columns and two rows separated by margin: three margins across, two cells. For
			// example, width 1000 and margin 5 give cellWidth = 492.5.
			float cellWidth = ((getWidth() - (margin * 3)) / 2);
			float cellHeight = ((getHeight() - (margin * 3)) / 2);

			float depth = ((getWidth() - (margin * 4)) * 0.2f);

			// Top-left cell with its inner corner cut off by a diagonal from (margin + depth,
			// bottom of cell) to (right of cell, margin + depth). For a 1000 by 1000 view and
			// margin 5, depth = 196, so the cut runs from (201, 497.5) to (497.5, 201).
			clipPath0 = new Path();
			clipPath0.moveTo(margin, margin);
			clipPath0.lineTo(margin, margin + cellHeight);
			clipPath0.lineTo(margin + depth, margin + cellHeight);
			clipPath0.lineTo(margin + cellWidth, margin + depth);
			clipPath0.lineTo(margin + cellWidth, margin);
			clipPath0.close();

			RectF rect = new RectF();
			clipPath0.computeBounds(rect, true);

			slotRegion0.setPath(clipPath0, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath1 = new Path();
			clipPath1.moveTo((margin * 2) + cellWidth, margin);
			clipPath1.lineTo(getWidth() - margin, margin);
			clipPath1.lineTo(getWidth() - margin, margin + cellHeight);
			clipPath1.lineTo(getWidth() - (margin + depth), margin + cellHeight);
			clipPath1.lineTo((margin * 2) + cellWidth, margin + depth);
			clipPath1.close();

			clipPath1.computeBounds(rect, true);

			slotRegion1.setPath(clipPath1, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath2 = new Path();
			clipPath2.moveTo(margin, (margin * 2) + cellHeight);
			clipPath2.lineTo(margin, getHeight() - margin);
			clipPath2.lineTo(margin + cellWidth, getHeight() - margin);
			clipPath2.lineTo(margin + cellWidth, getHeight() - (margin + depth));
			clipPath2.lineTo(margin + depth, (margin * 2) + cellHeight);
			clipPath2.close();

			clipPath2.computeBounds(rect, true);

			slotRegion2.setPath(clipPath2, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath3 = new Path();
			clipPath3.moveTo(getWidth() - (margin + depth), (margin * 2) + cellHeight);
			clipPath3.lineTo(getWidth() - margin, cellHeight + (margin * 2));
			clipPath3.lineTo(getWidth() - margin, getHeight() - margin);
			clipPath3.lineTo((margin * 2) + cellWidth, getHeight() - margin);
			clipPath3.lineTo(cellWidth + (margin * 2), getHeight() - (margin + depth));
			clipPath3.close();

			clipPath3.computeBounds(rect, true);

			slotRegion3.setPath(clipPath3, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath4 = new Path();
			// Centre slot is a diamond whose tips sit margin + depth in from each edge, at the middle
			// of the view.
			clipPath4.moveTo(getWidth() / 2, (margin * 2) + depth);
			clipPath4.lineTo(getWidth() - ((margin * 2) + depth), getHeight() / 2);
			clipPath4.lineTo(getWidth() / 2, getHeight() - ((margin * 2) + depth));
			// With the same numbers, the diamond's top-left edge runs from (206, 500) to (500,
			// 206). That edge is parallel to slot 0's cut and about 5.3 px from it.
			clipPath4.lineTo((margin * 2) + depth, getHeight() / 2);
			clipPath4.close();

			clipPath4.computeBounds(rect, true);

			slotRegion4.setPath(clipPath4, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

		} else if (layoutType == 2) {

			float cellWidth = ((getWidth() - (margin * 3)) / 2);
			float cellHeight = ((getHeight() - (margin * 4)) / 3);
			// thirdWidth is a third of the width less four margins. Corner slots use thirdWidth and
			// thirdWidth / 2 as their vertical extents.
			float thirdWidth = ((getWidth() - (margin * 4)) / 3);

			// Top-left band: its lower edge slopes from margin + thirdWidth at the left edge up to
			// margin + thirdWidth / 2 at the middle. Slot 1 mirrors it, so the two lower edges
			// form a V.
			clipPath0 = new Path();
			clipPath0.moveTo(margin, margin);
			clipPath0.lineTo(margin, margin + thirdWidth);
			clipPath0.lineTo(margin + cellWidth, (margin + thirdWidth) - (thirdWidth / 2));
			clipPath0.lineTo(margin + cellWidth, margin);
			clipPath0.close();

			RectF rect = new RectF();
			clipPath0.computeBounds(rect, true);

			slotRegion0.setPath(clipPath0, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath1 = new Path();
			clipPath1.moveTo((margin * 2) + cellWidth, margin);
			clipPath1.lineTo(getWidth() - margin, margin);
			clipPath1.lineTo(getWidth() - margin, margin + thirdWidth);
			clipPath1.lineTo((margin * 2) + cellWidth, margin + (thirdWidth / 2));
			clipPath1.close();

			clipPath1.computeBounds(rect, true);

			slotRegion1.setPath(clipPath1, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath2 = new Path();
			clipPath2.moveTo(margin, getHeight() - (margin + thirdWidth));
			clipPath2.lineTo(margin, getHeight() - margin);
			clipPath2.lineTo(margin + cellWidth, getHeight() - margin);
			clipPath2.lineTo(margin + cellWidth, getHeight() - ((margin) + (thirdWidth / 2)));
			clipPath2.close();

			clipPath2.computeBounds(rect, true);

			slotRegion2.setPath(clipPath2, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath3 = new Path();
			clipPath3.moveTo((margin * 2) + cellWidth, getHeight()	- ((margin) + (thirdWidth / 2)));
			clipPath3.lineTo(cellWidth + (margin * 2), getHeight() - margin);
			clipPath3.lineTo(getWidth() - margin, getHeight() - margin);
			clipPath3.lineTo(getWidth() - margin, getHeight() - (margin + thirdWidth));
			clipPath3.close();

			clipPath3.computeBounds(rect, true);

			slotRegion3.setPath(clipPath3, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			// Centre hexagon: each slanted edge runs parallel to a band's lower or upper edge,
			// margin further in. For a 1000 by 1000 view and margin 5, thirdWidth = 326.67. Slot
			// 0's edge runs from (5, 331.67) to (497.5, 168.33), and the hexagon's from (5,
			// 336.67) to (500, 173.33).
			clipPath4 = new Path();
			clipPath4.moveTo(getWidth() / 2, (margin * 2) + (thirdWidth / 2));
			clipPath4.lineTo(getWidth() - margin, (margin * 2) + thirdWidth);
			clipPath4.lineTo(getWidth() - margin, getHeight() - ((margin * 2) + thirdWidth));
			clipPath4.lineTo(getWidth() / 2, getHeight() - ((margin * 2) + (thirdWidth / 2)));
			clipPath4.lineTo(margin, getHeight() - ((margin * 2) + thirdWidth));
			clipPath4.lineTo(margin, (margin * 2) + thirdWidth);
			clipPath4.close();

			clipPath4.computeBounds(rect, true);

			slotRegion4.setPath(clipPath4, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

		} else if (layoutType == 3) {

			// Side of the centre square. For example, width 1000 and margin 5 give side = 980 * 0.4 =
			// 392.
			float side = ((getWidth() - (margin * 4)) * 0.4f);

			// corners of a square of that side around the view centre, turned by 25 degrees

			double lineB = side / 2;
			double lineA = side / 2;

			// With lineA equal to lineB, atan gives 45 degrees, the direction of a corner of an
			// axis-aligned square. Adding 25 gives alpha = 70.
			double alpha = Math.atan(lineA / lineB);

			alpha = (alpha * 180) / Math.PI;
			alpha = 25 + alpha;

			float x0, y0, x1, y1, x2, y2, x3, y3, x4, y4;

			// The cast applies before the division, so this is integer division. For side = 392:
			// sqrt(2 * 392²) = 554.37, truncated to 554, then / 2 = 277 px from the centre to each
			// corner.
			int hypoteinuse = (int) Math.sqrt((side * side) + (side * side)) / 2;

			// 0.017453293 is π / 180. The negative factor and the subtraction place corner 0 at
			// the centre plus (sin α, −cos α) times hypoteinuse, which is α degrees clockwise from
			// straight up in screen coordinates. Corner 1 is the opposite corner at α + 180.
			x0 = ((getWidth() / 2))	- (float) (Math.sin(-0.017453293 * alpha) * hypoteinuse);
			y0 = ((getHeight() / 2)) - (float) (Math.cos(-0.017453293 * alpha) * hypoteinuse);
			x1 = ((getWidth() / 2))	- (float) (Math.sin(-0.017453293 * (alpha + 180)) * hypoteinuse);
			y1 = ((getHeight() / 2)) - (float) (Math.cos(-0.017453293 * (alpha + 180)) * hypoteinuse);

			// Recomputes the same 70 degrees. Corners 2 and 3 lie at α + 90 and α + 270, which
			// completes the square. For a 1000 by 1000 view, margin 5 and hypoteinuse 277, the
			// corners are about 0 (760, 405), 1 (240, 595), 2 (595, 760) and 3 (405, 240).
			lineB = side / 2;
			lineA = side / 2;

			alpha = Math.atan(lineA / lineB);

			alpha = (alpha * 180) / Math.PI;
			alpha = 25 + alpha;

			x2 = ((getWidth() / 2))	- (float) (Math.sin(-0.017453293 * (alpha + 90)) * hypoteinuse);
			y2 = ((getHeight() / 2)) - (float) (Math.cos(-0.017453293 * (alpha + 90)) * hypoteinuse);
			x3 = ((getWidth() / 2))	- (float) (Math.sin(-0.017453293 * (alpha + 270)) * hypoteinuse);
			y3 = ((getHeight() / 2)) - (float) (Math.cos(-0.017453293 * (alpha + 270)) * hypoteinuse);

			// Each edge triangle has its base on one view edge, inset as in layout 0. Its apex is
			// a square corner moved margin outward on each axis: the left edge goes to corner 3,
			// the top to corner 0, the right to corner 2 and the bottom to corner 1.
			clipPath0 = new Path();
			clipPath0.moveTo(x3 - margin, y3 - margin);
			clipPath0.lineTo(margin, getHeight() - (margin + (margin / 2)));
			clipPath0.lineTo(margin, margin + (margin / 2));
			clipPath0.close();

			RectF rect = new RectF();
			clipPath0.computeBounds(rect, true);

			slotRegion0.setPath(clipPath0, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));

			clipPath1 = new Path();
			clipPath1.moveTo(margin + x0, y0 - margin);
			clipPath1.lineTo(margin + (margin / 2), margin);
			clipPath1.lineTo(getWidth()	- (margin + (margin / 2)), margin);
			clipPath1.close();

			clipPath1.computeBounds(rect, true);

			slotRegion1.setPath(clipPath1, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath2 = new Path();
			clipPath2.moveTo(margin + x2, margin + y2);
			clipPath2.lineTo(getWidth() - margin, margin + (margin / 2));
			clipPath2.lineTo(getWidth() - margin, getHeight() - (margin	+ (margin / 2)));
			clipPath2.close();

			clipPath2.computeBounds(rect, true);

			slotRegion2.setPath(clipPath2, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath3 = new Path();
			clipPath3.moveTo(x1 - margin, margin + y1);
			clipPath3.lineTo((margin / 2) + margin, getHeight() - margin);
			clipPath3.lineTo(getWidth() - (margin + (margin / 2)), getHeight() - margin);
			clipPath3.close();

			clipPath3.computeBounds(rect, true);

			slotRegion3.setPath(clipPath3, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

			clipPath4 = new Path();
			clipPath4.moveTo(x3, y3);
			clipPath4.lineTo(x0, y0);
			clipPath4.lineTo(x2, y2);
			clipPath4.lineTo(x1, y1);
			clipPath4.close();

			clipPath4.computeBounds(rect, true);

			slotRegion4.setPath(clipPath4, new Region((int) rect.left, (int) rect.top,(int) rect.right, (int) rect.bottom));

		}

		// Redraws with the new clip paths. setGap relies on this, since it does not invalidate by
		// itself.
		invalidate();

	}

	/**
	 * Draws nothing until all five paths exist. For each slot in index order, the canvas is saved,
	 * clipped to the slot's path, painted with the sticker or a borderPaint fill, and then
	 * restored. A sticker larger than its slot is therefore cut to the slot's shape and cannot
	 * cover a neighbour. The gaps between paths are not painted here.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (clipPath0 != null && clipPath1 != null && clipPath2 != null
				&& clipPath3 != null && clipPath4 != null) {

			canvas.save();
			canvas.clipPath(clipPath0);

			if (images[0] != null) {

				images[0].draw(canvas, getContext());

			}

			else {
				canvas.drawPath(clipPath0, borderPaint);
			}

			canvas.restore();

			canvas.save();
			canvas.clipPath(clipPath1);

			if (images[1] != null) {

				images[1].draw(canvas, getContext());
			}

			else {
				canvas.drawPath(clipPath1, borderPaint);
			}

			canvas.restore();

			canvas.save();
			canvas.clipPath(clipPath2);

			if (images[2] != null) {

				images[2].draw(canvas, getContext());
			}

			else {
				canvas.drawPath(clipPath2, borderPaint);
			}

			canvas.restore();

			canvas.save();
			canvas.clipPath(clipPath3);

			if (images[3] != null) {

				images[3].draw(canvas, getContext());
			}

			else {
				canvas.drawPath(clipPath3, borderPaint);
			}

			canvas.restore();

			canvas.save();
			canvas.clipPath(clipPath4);

			if (images[4] != null) {

				images[4].draw(canvas, getContext());
			}

			else {
				canvas.drawPath(clipPath4, borderPaint);
			}

			canvas.restore();

		}
	}

	private boolean loadImage;

	/**
	 * Rebuilds the slots on every layout pass, then creates stickers only when setImage has set
	 * loadImage. The slots must be rebuilt first because each sticker takes its position and scale
	 * from a slot region's bounds.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		buildSlots();

		if (loadImage) {

			if (multiImage) {

				// Multi-image mode reloads every slot whose path is set. Each new sticker replaces
				// the one already there, along with any move, rotation or zoom applied to it.
				for (int i = 0; i < paths.length; i++) {
					if (paths[i] != null) {

						// Half the display width and height, in pixels, are passed as the size
						// arguments of CommonUtils.loadBitmap.
						Bitmap bitmap = CommonUtils.loadBitmap(paths[i],	(int) (metrics.widthPixels * 0.5f),	(int) (metrics.heightPixels * 0.5f));

						if (i == 0) {

							// The sticker's origin is the top-left corner of the slot's bounding
							// box.
							ImageSticker sticker = new ImageSticker(getContext(),
									slotRegion0.getBounds().left,
									slotRegion0.getBounds().top, bitmap, false);

							// Cover scale: taking the larger of the two ratios makes the bitmap
							// fill the bounding box in both directions, overflowing in one. For
							// bounds of 400 by 300 and a bitmap of 800 by 400, the ratios are 0.5
							// and 0.75, so the sticker is 600 by 300, and the clip in onDraw hides
							// the overflow.
							float scale = Math.max((float) (slotRegion0
									.getBounds().right - slotRegion0
									.getBounds().left) / bitmap.getWidth(),
									(float) (slotRegion0.getBounds().bottom - slotRegion0
											.getBounds().top) / bitmap.getHeight());

							// The size setters and the scale setters both receive the scaled size,
							// and updateCorners is called after them; setZoom follows the same
							// order.
							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);

							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);

							sticker.updateCorners();

							images[i] = sticker;

						}

						else if (i == 1) {

							// Same steps as slot 0, using slotRegion1's bounds; the branches for
							// slots 2 to 4 below repeat the pattern.
							ImageSticker sticker = new ImageSticker(getContext(),
									slotRegion1.getBounds().left,
									slotRegion1.getBounds().top, bitmap, false);

							float scale = Math.max((float) (slotRegion1
									.getBounds().right - slotRegion1
									.getBounds().left) / bitmap.getWidth(),
									(float) (slotRegion1.getBounds().bottom - slotRegion1
											.getBounds().top) / bitmap.getHeight());

							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);

							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);

							sticker.updateCorners();

							images[i] = sticker;

						}

						else if (i == 2) {

							ImageSticker sticker = new ImageSticker(getContext(),
									slotRegion2.getBounds().left,
									slotRegion2.getBounds().top, bitmap, false);

							float scale = Math.max((float) (slotRegion2
									.getBounds().right - slotRegion2
									.getBounds().left) / bitmap.getWidth(),
									(float) (slotRegion2.getBounds().bottom - slotRegion2
											.getBounds().top) / bitmap.getHeight());

							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);

							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);

							sticker.updateCorners();

							images[i] = sticker;

						}

						else if (i == 3) {

							ImageSticker sticker = new ImageSticker(getContext(),
									slotRegion3.getBounds().left,
									slotRegion3.getBounds().top, bitmap, false);

							float scale = Math.max((float) (slotRegion3
									.getBounds().right - slotRegion3
									.getBounds().left) / bitmap.getWidth(),
									(float) (slotRegion3.getBounds().bottom - slotRegion3
											.getBounds().top) / bitmap.getHeight());

							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);

							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);

							sticker.updateCorners();

							images[i] = sticker;

						}

						else if (i == 4) {

							ImageSticker sticker = new ImageSticker(getContext(),
									slotRegion4.getBounds().left,
									slotRegion4.getBounds().top, bitmap, false);

							float scale = Math.max((float) (slotRegion4
									.getBounds().right - slotRegion4
									.getBounds().left) / bitmap.getWidth(),
									(float) (slotRegion4.getBounds().bottom - slotRegion4
											.getBounds().top) / bitmap.getHeight());

							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);

							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);

							sticker.updateCorners();

							images[i] = sticker;

						}

					}

					else {
						// Skips an empty path. Later slots are still loaded if set.
						continue;
					}

				}

			}

			else {

				// Single-image mode loads only path, into the slot at clickedIndex. With
				// clickedIndex -1, no branch below matches and the loaded bitmap is not stored.
				Bitmap bitmap = CommonUtils.loadBitmap(path, (int) (metrics.widthPixels * 0.5f),	(int) (metrics.heightPixels * 0.5f));

				if (clickedIndex == 0) {

					ImageSticker sticker = new ImageSticker(getContext(),	slotRegion0.getBounds().left, slotRegion0.getBounds().top, bitmap, false);

					float scale = Math.max(
							(float) (slotRegion0.getBounds().right - slotRegion0
									.getBounds().left) / bitmap.getWidth(),
							(float) (slotRegion0.getBounds().bottom - slotRegion0
									.getBounds().top) / bitmap.getHeight());

					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);

					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);

					sticker.updateCorners();

					images[clickedIndex] = sticker;

				}

				else if (clickedIndex == 1) {

					ImageSticker sticker = new ImageSticker(getContext(),	slotRegion1.getBounds().left, slotRegion1.getBounds().top, bitmap, false);

					float scale = Math.max(
							(float) (slotRegion1.getBounds().right - slotRegion1
									.getBounds().left) / bitmap.getWidth(),
							(float) (slotRegion1.getBounds().bottom - slotRegion1
									.getBounds().top) / bitmap.getHeight());

					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);

					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);

					sticker.updateCorners();

					images[clickedIndex] = sticker;

				}

				else if (clickedIndex == 2) {

					ImageSticker sticker = new ImageSticker(getContext(),	slotRegion2.getBounds().left, slotRegion2.getBounds().top, bitmap, false);

					float scale = Math.max(
							(float) (slotRegion2.getBounds().right - slotRegion2
									.getBounds().left) / bitmap.getWidth(),
							(float) (slotRegion2.getBounds().bottom - slotRegion2
									.getBounds().top) / bitmap.getHeight());

					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);

					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);

					sticker.updateCorners();

					images[clickedIndex] = sticker;

				}

				else if (clickedIndex == 3) {

					ImageSticker sticker = new ImageSticker(getContext(),	slotRegion3.getBounds().left, slotRegion3.getBounds().top, bitmap, false);

					float scale = Math.max(
							(float) (slotRegion3.getBounds().right - slotRegion3
									.getBounds().left) / bitmap.getWidth(),
							(float) (slotRegion3.getBounds().bottom - slotRegion3
									.getBounds().top) / bitmap.getHeight());

					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);

					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);

					sticker.updateCorners();

					images[clickedIndex] = sticker;

				}

				else if (clickedIndex == 4) {

					ImageSticker sticker = new ImageSticker(getContext(),	slotRegion4.getBounds().left, slotRegion4.getBounds().top, bitmap, false);

					float scale = Math.max(
							(float) (slotRegion4.getBounds().right - slotRegion4.getBounds().left) / bitmap.getWidth(),
							(float) (slotRegion4.getBounds().bottom - slotRegion4.getBounds().top) / bitmap.getHeight());

					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);

					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);

					sticker.updateCorners();

					images[clickedIndex] = sticker;

				}

			}

			// Cleared so that later layout passes rebuild the slots without reloading bitmaps.
			loadImage = false;
		}

	}

	/**
	 * Previous pointer position: set at the press, then advanced to the current position after
	 * each applied move step.
	 */
	private float downX, downY;

	/**
	 * Press position, kept for the whole gesture; rotation measures its angle from this point.
	 */
	private float anchorX, anchorY;

	private float lastTouchX, lastTouchY;

	/**
	 * Gesture mode chosen at ACTION_DOWN from the touchSlop boxes. dragging stays true while the
	 * pointer remains near the sticker's centre, and moves translate the sticker only once it is
	 * false.
	 */
	private boolean dragging, scaling, rotating;

	private float touchSlop;

	/**
	 * Sticker centre and rotation at the press. Scaling and rotation are computed from these
	 * values, not from the values after each step.
	 */
	private float startCenterX, startCenterY, startAngle;

	/**
	 * Handles a single pointer. ACTION_DOWN picks the slot and the mode, ACTION_MOVE applies the
	 * mode to the selected, unlocked sticker, and ACTION_UP ends the gesture. Every path returns
	 * true, so the view keeps receiving the rest of the gesture even when the press missed all
	 * slots.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		lastTouchX = event.getX();
		lastTouchY = event.getY();

		// The sticker gets the raw event before the hit test below runs. On ACTION_DOWN,
		// clickedIndex still holds its previous value, so the event goes to that slot's sticker.
		if (clickedIndex >= 0) {

			if (images[clickedIndex] != null) {

				images[clickedIndex].onTouch(event);

			}

		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			downX = event.getX();
			downY = event.getY();

			anchorX = downX;
			anchorY = downY;

			if (slotRegion0.contains((int) event.getX(),	(int) event.getY())) {

				clickedIndex = 0;

			} else if (slotRegion1.contains((int) event.getX(),	(int) event.getY())) {

				clickedIndex = 1;

			} else if (slotRegion2.contains((int) event.getX(),	(int) event.getY())) {

				clickedIndex = 2;

			} else if (slotRegion3.contains((int) event.getX(),	(int) event.getY())) {

				clickedIndex = 3;

			} else if (slotRegion4.contains((int) event.getX(),	(int) event.getY())) {

				clickedIndex = 4;

			} else {
				clickedIndex = -1;
			}

			if (clickedIndex >= 0) {

				if (images[clickedIndex] != null) {

					if (images[clickedIndex].isInside(downX, downY)) {

						images[clickedIndex].setSelected(true);

						startCenterX = images[clickedIndex].getCenterX();
						startCenterY = images[clickedIndex].getCenterY();

						startAngle = images[clickedIndex].getRotation();

						// With touchSlop at 10 dp, a press within 10 dp of the centre on both axes
						// sets dragging. A press farther out sets it false, so the first move
						// already translates the sticker.
						if (downX > images[clickedIndex].getCenterX()	+ touchSlop
								|| downX < images[clickedIndex].getCenterX()	- touchSlop
								|| downY > images[clickedIndex].getCenterY()	+ touchSlop
								|| downY < images[clickedIndex].getCenterY()	- touchSlop) {

							dragging = false;

						}

						else {
							dragging = true;
						}

						// The rotate handle and the scale handle each have a
						// touchSlop box. A press can set several flags; in ACTION_MOVE, scaling
						// wins over rotating, and rotating wins over moving.
						if (downX > images[clickedIndex].getRotateHandleX() + touchSlop
								|| downX < images[clickedIndex].getRotateHandleX()	- touchSlop
								|| downY > images[clickedIndex].getRotateHandleY()	+ touchSlop
								|| downY < images[clickedIndex].getRotateHandleY() - touchSlop) {

							rotating = false;
						}

						else {
							rotating = true;
						}

						if (downX > images[clickedIndex].getScaleHandleX() + touchSlop
								|| downX < images[clickedIndex].getScaleHandleX()	- touchSlop
								|| downY > images[clickedIndex].getScaleHandleY()	+ touchSlop
								|| downY < images[clickedIndex].getScaleHandleY() - touchSlop) {

							scaling = false;

						} else {
							scaling = true;
						}

					}

					else {

						// A press inside the slot but outside the sticker deselects it, and the
						// move branch then leaves the sticker alone.
						images[clickedIndex].setSelected(false);
					}

				}

				else {
					// The slot has no sticker, so the method returns at once without invalidating.
					return true;
				}

			}

			else {
				return true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// downX and downY are reset at the end of every move, so dx and dy are the step since
			// the previous event, not since the press.
			float dx = lastTouchX - downX;
			float dy = lastTouchY - downY;

			if (clickedIndex >= 0) {

				if (images[clickedIndex] != null) {

					// A locked sticker ignores moves, but the view is still redrawn.
					if (!images[clickedIndex].locked) {

						if (images[clickedIndex].isSelected()) {

							// Scaling by the scale handle. The pointer and the press-time centre
							// are the ends of a diameter of a circle around their midpoint. p is
							// placed on that circle, turned from startAngle by the angle derived
							// from CommonUtils.angleBetween. The angle at p is a right angle, so
							// newWidth² + newHeight² equals the squared distance from centre to
							// pointer: a pointer 500 px from the centre can give, for example, 400
							// by 300.
							if (scaling) {

								float midX = (startCenterX + lastTouchX) / 2;
								float midY = (startCenterY + lastTouchY) / 2;

								double lineB = lastTouchX - startCenterX;
								double lineA = lastTouchY - startCenterY;

								double hypoteinuse = (float) Math.sqrt(Math.pow(lineA,	2) + Math.pow(lineB, 2));

								float pX;
								float pY;

								pX = midX	- (float) (Math.sin(-0.017453293 * startAngle)	* (hypoteinuse / 2));
								pY = midY	- (float) (Math.cos(-0.017453293 * startAngle)	* (hypoteinuse / 2));

								double angle = CommonUtils.angleBetween(pX, pY,	lastTouchX,	lastTouchY,	midX, midY);

								angle = Math.toDegrees(angle);

								angle = 180.0f - angle;

								double turnAngle = 180.0f + startAngle + angle;

								pX = midX	- (float) (Math.sin(-0.017453293 * turnAngle)	* (hypoteinuse / 2));
								pY = midY	- (float) (Math.cos(-0.017453293 * turnAngle)	* (hypoteinuse / 2));

								lineB = startCenterX - pX;
								lineA = startCenterY - pY;

								float newHeight = (float) Math.sqrt(Math.pow(lineA, 2)	+ Math.pow(lineB, 2));

								lineB = lastTouchX - pX;
								lineA = lastTouchY - pY;

								float newWidth = (float) Math.sqrt(Math.pow(lineA, 2)+ Math.pow(lineB, 2));

								// ccx, ccy is another point on the same circle, at −angle; it
								// becomes the sticker's new x and y whenever either dimension
								// grows.
								float ccx = midX	- (float) (Math.sin(-0.017453293 * -angle)* (hypoteinuse / 2));
								float ccy = midY	- (float) (Math.cos(-0.017453293 * -angle)* (hypoteinuse / 2));

								// Scaling only ever grows the sticker. A new length no larger than
								// the current getWidth() or getHeight() leaves it unchanged.
								if (newWidth > images[clickedIndex].getWidth()) {
									images[clickedIndex].setWidthScale(newWidth);
									images[clickedIndex].setX(ccx);
									images[clickedIndex].setY(ccy);
								}

								if (newHeight > images[clickedIndex].getHeight()) {
									images[clickedIndex].setHeightScale(newHeight);
									images[clickedIndex].setX(ccx);
									images[clickedIndex].setY(ccy);
								}

							}

							else if (rotating) {

								// The pivot is the sticker's x, y plus half its bounds, truncated
								// to whole pixels.
								float cX = (int) (images[clickedIndex].getX()	+ (images[clickedIndex].getBoundsWidth() / 2));
								float cY = (int) (images[clickedIndex].getY()	+ (images[clickedIndex].getBoundsHeight() / 2));

								// The angle swept from the press point to the current point around
								// the pivot is converted from radians and added to the press-time
								// rotation. Each step therefore sets an absolute angle instead of
								// adding to the last one. For example, startAngle 30 and a sweep
								// of 15.7 degrees give 45, since both values are truncated to int.
								double angle = CommonUtils.angleBetween(anchorX,	anchorY, lastTouchX, lastTouchY, cX, cY);

								angle = Math.toDegrees(angle);

								images[clickedIndex].setRotation(((int) startAngle) + ((int) angle));

							}

							else if (!dragging) {

								// Translates the sticker by the step since the previous event.
								images[clickedIndex].setX(dx	+ images[clickedIndex].getX());
								images[clickedIndex].setY(dy	+ images[clickedIndex].getY());

							}

							else {

								// While the pointer stays within touchSlop of the centre, nothing
								// moves. Once it leaves that box, dragging turns false and
								// translation starts with the next move step.
								if (lastTouchX > images[clickedIndex].getCenterX() + touchSlop
										|| lastTouchX < images[clickedIndex].getCenterX() - touchSlop
										|| lastTouchY > images[clickedIndex].getCenterY() + touchSlop
										|| lastTouchY < images[clickedIndex].getCenterY() - touchSlop) {

									dragging = false;

								}

								else {
									dragging = true;
								}

							}

						}

					}

					else {
						invalidate();
						return true;
					}

				}

				else {
					invalidate();
					return true;
				}

			}

			else {
				invalidate();
				return true;
			}

			// Reached only for an unlocked sticker in a hit slot; the early returns above leave
			// downX and downY at their last values.
			downX = lastTouchX;
			downY = lastTouchY;

		}

		// If dragging is still true, the press started inside the sticker and never left the
		// centre box. Scale and rotate steps also leave dragging unchanged. In either case the
		// release clears the slot's sticker, and onDraw falls back to the borderPaint fill.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (clickedIndex >= 0) {

				if (images[clickedIndex] != null) {

					if (dragging) {

						images[clickedIndex] = null;

					}

				}

				else {
					return true;
				}

			}

			else {
				return true;
			}

			// The flags are reset only when the slot holds a sticker; the early returns above skip
			// this reset.
			startAngle = 0;

			dragging = false;
			scaling = false;
			rotating = false;

		}

		invalidate();

		return true;

	}

	/**
	 * Changes the fill of empty slots, not the gaps between slots, which onDraw leaves unpainted.
	 */
	public void setBoundaryColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/**
	 * There is no range check. setImage, setZoom and onTouchEvent index images and paths with this
	 * value, so only -1 to 4 are usable.
	 */
	public void setClickedFrameIndex(int index) {
		clickedIndex = index;
	}

	public int getClickedFrameIndex() {
		return clickedIndex;
	}

	/**
	 * Half the requested value is taken as dp and converted to pixels, with minMargin (5 dp) as
	 * the floor. For example, 20 gives 10 dp, while 4 gives 2 dp, which is raised to 5 dp.
	 * Stickers keep their place; only the slot shapes change.
	 */
	public void setGap(float margin) {

		// Reassigns the parameter, which shadows the field; the field itself is set below.
		margin = CommonUtils.dpToPx((margin / 2), getContext());

		if (margin >= minMargin)
			this.margin = margin;
		else
			this.margin = minMargin;

		buildSlots();
	}
	
	/**
	 * The double-tap handler calls this listener on every second-tap release, so it must be set
	 * before the user can double-tap.
	 */
	public void setOnImagePickListener(OnImagePickListener pickListener) {
		this.pickListener = pickListener;
	}

	/**
	 * Acts only on the sticker at clickedIndex; when no slot is selected or the slot is empty, the
	 * method only redraws.
	 */
	public void setZoom(float value) {

		if (clickedIndex >= 0) {

			if (images[clickedIndex] != null) {

				// Grows each dimension by value / 200 of getWidth() and getHeight(). For example,
				// value 50 adds 25 % and value -50 takes 25 % off.
				images[clickedIndex].setWidthScale(images[clickedIndex].getWidth() + (images[clickedIndex].getWidth() * (value / 200)));
				images[clickedIndex].setHeightScale(images[clickedIndex].getHeight() + (images[clickedIndex].getHeight() * (value / 200)));

				images[clickedIndex].updateCorners();

			}

		}

		invalidate();
	}
	
	
	
}
