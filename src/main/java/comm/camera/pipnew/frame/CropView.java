/*
 * Shows two photo slots in one of five layouts picked by the constructor's mode, and lets the user
 * place an image in each slot and drag, scale or rotate it inside its shape. rebuildFrameRegions
 * turns the current size and gap into a clip Path and a hit-test Region for each slot. onLayout
 * calls it and then, if setImage left a load pending, decodes the image and wraps it in an
 * ImageSticker sized to cover the slot's bounds. onDraw clips each sticker to its slot path, and
 * onTouchEvent uses the regions to choose the active slot before passing gestures to that sticker.
 * The activeFrame index is shared state that taps, setImage, setZoom and the touch handler all
 * read or write.
 */
package comm.camera.pipnew.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import comm.camera.pipnew.CommonDataUtils.ImageSticker;
import comm.camera.pipnew.CommonDataUtils.OnImagePickListener;
import comm.camera.pipnew.CommonDataUtils.PathShapes;
import comm.camera.pipnew.CommonDataUtils.CommonUtils;

/**
 * Slot indexes 0 and 1 are used as parallel indexes into frames, framePaths and the first/second
 * paths and regions.
 */
public class CropView extends View {
	/**
	 * The sticker's rotation, captured on ACTION_DOWN; the rotate and scale gestures measure from
	 * it, and ACTION_UP resets it to 0.
	 */
	private float startAngle;
	/**
	 * Margin in pixels around and between the slots; setGap never lets it fall below minGap.
	 */
	private float gap;
	private Path firstFramePath;
	private Path secondFramePath;
	/**
	 * Only assigned in mode 4; in other modes it stays null, so onDraw skips the white outline.
	 */
	private Path firstOutlinePath;
	private Path secondOutlinePath;
	private Paint maskPaint;
	private Paint outlinePaint;
	/**
	 * When true, onLayout loads every stored path in framePaths; otherwise it loads imagePath into
	 * the active slot only.
	 */
	private boolean multiFrame;
	/**
	 * Index of the slot last touched or tapped, or -1 when the touch fell outside both regions.
	 */
	private int activeFrame = -1;
	private ImageSticker[] frames = new ImageSticker[2];
	private String imagePath;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	private GestureDetector gestureDetector;
	private WindowManager windowManager;
	/**
	 * Image path remembered per slot by setImage and read back by multi-frame loads.
	 */
	private String[] framePaths = new String[2];
	private OnImagePickListener listener;
	private float touchX, touchY;
	private float lastTouchX, lastTouchY;
	private float minGap;
	/**
	 * Half-size of the square hit box (10dp) tested around the sticker centre and around its
	 * rotate and scale handles.
	 */
	private float touchSlop;
	private float downX, startPivotX, startPivotY, downY;

	/**
	 * Integer copies of the slot paths used for hit-testing; refilled on every
	 * rebuildFrameRegions.
	 */
	private Region firstRegion = new Region();
	private Region secondRegion = new Region();

	/**
	 * Selects the layout in rebuildFrameRegions: 0 and 1 diagonal triangles, 2 zigzag left/right,
	 * 3 zigzag top/bottom, 4 two PathShapes hearts; any other value builds no paths, so onDraw
	 * draws nothing.
	 */
	private int mode;
	/**
	 * Set by setImage and cleared at the end of onLayout, so each setImage decodes once even if
	 * layout runs again.
	 */
	private boolean pendingLoad;
	/**
	 * Set on ACTION_DOWN to choose how ACTION_MOVE changes the sticker; the move handler checks
	 * scale, then rotate, then move.
	 */
	private boolean rotateMode;
	private boolean scaleMode;
	private boolean moveMode;

	public CropView(Context context, int mode) {
		super(context);
		this.mode = mode;
		initialize();
	}

	/**
	 * Display metrics are read once here, and half of them later becomes the size passed to
	 * loadBitmap. The gap starts at minGap (5dp).
	 */
	private void initialize() {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		minGap = CommonUtils.dpToPx(5, getContext());
		gap = minGap;
		touchSlop = CommonUtils.dpToPx(10, getContext());
		outlinePaint = new Paint();
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setAntiAlias(true);
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0x77000000); // translucent black
		// On the finishing ACTION_UP of a double tap the listener gets the tap position. Every
		// event in the sequence also re-picks activeFrame, testing the first region before the
		// second, so a point inside both goes to slot 0.
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_UP) {
					listener.onDoubleTap(e.getX(), e.getY());
				}
				if (firstRegion.contains((int) e.getX(), (int) e.getY())) {
					activeFrame = 0;
				} else if (secondRegion.contains((int) e.getX(), (int) e.getY())) {
					activeFrame = 1;
				} else {
					activeFrame = -1;
				}
				return super.onDoubleTapEvent(e);
			}
		});

	}

	/**
	 * Keeps the ImageSticker objects in frames; only their bitmaps are recycled and detached.
	 */
	public void recycleBitmaps() {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null && frames[i].getBitmap() != null) {
				frames[i].getBitmap().recycle();
				frames[i].setBitmap(null);
			}

		}

	}

	/**
	 * Nothing is decoded here. The path is stored, pendingLoad is raised, and requestLayout makes
	 * onLayout do the load once the view has its size and regions.
	 */
	public void setImage(String path, boolean multiFrame) {
		this.multiFrame = multiFrame;
		this.imagePath = path;
		pendingLoad = true;
		// With no active slot, the path is only kept in imagePath, so a multi-frame load will not
		// see it.
		if(activeFrame >= 0){
			framePaths[activeFrame] = path;
		}
		requestLayout();
	}

	/**
	 * Depends on the measured getWidth() and getHeight(), which is why onLayout and setGap call it
	 * rather than the constructor.
	 */
	public void rebuildFrameRegions() {
		if (mode == 0) {
			// two triangles split along the diagonal from top-right to bottom-left
			firstFramePath = new Path();
			firstFramePath.moveTo(gap, gap);
			// Slot 0 is the upper-left triangle. Its legs stop 1.5 gaps short of the far corners,
			// leaving a strip between its diagonal and slot 1's.
			firstFramePath.lineTo(getWidth() - (gap + gap / 2), gap);
			firstFramePath.lineTo(gap, getHeight() - (gap + gap / 2));
			firstFramePath.close();
			RectF rectF = new RectF();
			firstFramePath.computeBounds(rectF, true);
			// Region.setPath needs a clip region. The path's own bounds are used, so the region is
			// the filled triangle, rounded to whole pixels.
			firstRegion.setPath(firstFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


			secondFramePath = new Path();
			secondFramePath.moveTo(getWidth() - gap, gap + gap / 2);
			secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
			secondFramePath.lineTo(gap + gap / 2, getHeight() - gap);
			secondFramePath.close();
			// rectF is reused; computeBounds overwrites it with the second path's bounds.
			secondFramePath.computeBounds(rectF, true);
			secondRegion.setPath(secondFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		} else if (mode == 1) {
			// two triangles split along the diagonal from top-left to bottom-right
			firstFramePath = new Path();
			// Mirror of mode 0: slot 0 is the lower-left triangle and slot 1 the upper-right,
			// split along the top-left to bottom-right diagonal.
			firstFramePath.moveTo(gap, gap + gap / 2);
			firstFramePath.lineTo(gap, getHeight() - gap);
			firstFramePath.lineTo(getWidth() - (gap + gap / 2), getHeight() - gap);
			firstFramePath.close();
			RectF rectF = new RectF();
			firstFramePath.computeBounds(rectF, true);
			firstRegion.setPath(firstFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


			secondFramePath = new Path();
			secondFramePath.moveTo(gap + gap / 2, gap);
			secondFramePath.lineTo(getWidth() - gap, gap);
			secondFramePath.lineTo(getWidth() - gap, getHeight() - (gap + gap / 2));
			secondFramePath.close();
			secondFramePath.computeBounds(rectF, true);
			secondRegion.setPath(secondFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));


		} else if (mode == 2) {
			// left and right halves with a vertical zigzag border
			float firstFrameWidth = (getWidth() - gap * 3) / 2;
			float firstFrameHeight = getHeight() - gap * 2;
			// The zigzag takes five steps of zigzagAmp down the shared edge, and 5 × 0.2 of the
			// frame height lands on the bottom margin. Example: height 1000 and gap 10 give frame
			// height 980 and zigzagAmp 196, so y runs 206, 402, 598, 794, 990, and 990 is
			// getHeight() - gap.
			float zigzagAmp = firstFrameHeight * 0.2f;

			firstFramePath = new Path();
			firstFramePath.moveTo(gap, gap);
			firstFramePath.lineTo(gap + firstFrameWidth, gap);
			// Points alternate between the straight edge and half an amplitude inward, so the
			// teeth are zigzagAmp/2 deep.
			firstFramePath.lineTo((gap + firstFrameWidth) - zigzagAmp / 2, gap + zigzagAmp);
			firstFramePath.lineTo(gap + firstFrameWidth, gap + zigzagAmp * 2);
			firstFramePath.lineTo((gap + firstFrameWidth) - zigzagAmp / 2, gap + zigzagAmp * 3);
			firstFramePath.lineTo(gap + firstFrameWidth, gap + zigzagAmp * 4);
			firstFramePath.lineTo((gap + firstFrameWidth) - zigzagAmp / 2, gap + zigzagAmp * 5);
			firstFramePath.lineTo(gap, getHeight() - gap);
			firstFramePath.close();
			RectF rectF = new RectF();
			firstFramePath.computeBounds(rectF, true);
			firstRegion.setPath(firstFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

			secondFramePath = new Path();
			// Slot 1's edge starts one gap to the right of slot 0's edge and repeats the same
			// teeth, keeping a gap-wide border between them.
			secondFramePath.moveTo(gap * 2 + firstFrameWidth, gap);
			secondFramePath.lineTo((gap * 2 + firstFrameWidth) - zigzagAmp / 2, gap + zigzagAmp);
			secondFramePath.lineTo(gap * 2 + firstFrameWidth, gap + zigzagAmp * 2);
			secondFramePath.lineTo((gap * 2 + firstFrameWidth) - zigzagAmp / 2, gap + zigzagAmp * 3);
			secondFramePath.lineTo(gap * 2 + firstFrameWidth, gap + zigzagAmp * 4);
			secondFramePath.lineTo((firstFrameWidth + gap * 2) - zigzagAmp / 2, gap + zigzagAmp * 5);
			secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
			secondFramePath.lineTo(getWidth() - gap, gap);
			secondFramePath.close();
			secondFramePath.computeBounds(rectF, true);
			secondRegion.setPath(secondFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		} else if (mode == 3) {
			// top and bottom halves with a horizontal zigzag border
			float firstFrameWidth = getWidth() - gap * 2;
			float firstFrameHeight = (getHeight() - gap * 3) / 2;
			// Same five-step construction as mode 2 but along x: five steps of 0.2 × frame width
			// end at getWidth() - gap, where slot 0's last lineTo heads back up to the top margin.
			float zigzagAmp = firstFrameWidth * 0.2f;

			firstFramePath = new Path();
			firstFramePath.moveTo(gap, gap);
			firstFramePath.lineTo(gap, gap + firstFrameHeight);
			firstFramePath.lineTo((gap + zigzagAmp), (gap + firstFrameHeight) - zigzagAmp / 2);
			firstFramePath.lineTo((gap + zigzagAmp * 2), gap + firstFrameHeight);
			firstFramePath.lineTo((gap + zigzagAmp * 3), (gap + firstFrameHeight) - zigzagAmp / 2);
			firstFramePath.lineTo((gap + zigzagAmp * 4), gap + firstFrameHeight);
			firstFramePath.lineTo((gap + zigzagAmp * 5), (gap + firstFrameHeight) - zigzagAmp / 2);
			firstFramePath.lineTo(getWidth() - gap, gap);
			firstFramePath.close();
			RectF rectF = new RectF();
			firstFramePath.computeBounds(rectF, true);
			firstRegion.setPath(firstFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

			secondFramePath = new Path();
			// Slot 1's top edge sits one gap below slot 0's bottom edge, with identical teeth.
			secondFramePath.moveTo(gap, gap * 2 + firstFrameHeight);
			secondFramePath.lineTo((gap + zigzagAmp), (gap * 2 + firstFrameHeight) - zigzagAmp / 2);
			secondFramePath.lineTo(gap + zigzagAmp * 2, gap * 2 + firstFrameHeight);
			secondFramePath.lineTo(gap + zigzagAmp * 3, (gap * 2 + firstFrameHeight) - zigzagAmp / 2);
			secondFramePath.lineTo((gap + zigzagAmp * 4), (gap * 2 + firstFrameHeight));
			secondFramePath.lineTo((gap + zigzagAmp * 5), (firstFrameHeight + gap * 2) - zigzagAmp / 2);
			secondFramePath.lineTo(getWidth() - gap, getHeight() - gap);
			secondFramePath.lineTo(gap, getHeight() - gap);
			secondFramePath.close();
			secondFramePath.computeBounds(rectF, true);
			secondRegion.setPath(secondFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		} else if (mode == 4) {
			// two overlapping shapes, each with an outline path around the frame path

			float firstFrameWidth = getWidth() - gap * 2;
			// The frame heart is built from a width 2 × minGap smaller than the outline heart,
			// around the same centre, so the outline can show around the frame.
			float innerFrameWidth = getWidth() - gap * 2 - minGap * 2;
			// Each heart's centre is pushed diagonally off the view centre by this amount, slot 0
			// down-right and slot 1 up-left. Example: a 1000×1000 view with gap 10 gives 147.5, so
			// after the int casts slot 0 centres at (647, 647) and slot 1 at (352, 352).
			float translate = getWidth() * 0.15f - gap / 4;

			firstOutlinePath = PathShapes.createHeartPath((int) (firstFrameWidth / 2), new Point((int) (translate + (getWidth() >> 1)), (int) (translate + (getHeight() >> 1))));
			firstFramePath = PathShapes.createHeartPath((int) (innerFrameWidth / 2), new Point((int) (translate + (getWidth() >> 1)), (int) (translate + (getHeight() >> 1))));

			RectF rectF = new RectF();
			firstFramePath.computeBounds(rectF, true);
			firstRegion.setPath(firstFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

			secondOutlinePath = PathShapes.createHeartPath((int) (firstFrameWidth / 2), new Point((int) ((getWidth() >> 1) - translate), (int) ((getHeight() >> 1) - translate)));
			secondFramePath = PathShapes.createHeartPath((int) (innerFrameWidth / 2), new Point((int) ((getWidth() >> 1) - translate), (int) ((getHeight() >> 1) - translate)));
			secondFramePath.computeBounds(rectF, true);
			secondRegion.setPath(secondFramePath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until rebuildFrameRegions has produced both slot paths.
		if (firstFramePath != null && secondFramePath != null) {
			// The hearts overlap, so slot 1 is drawn first and slot 0 is painted over it. This
			// matches onTouchEvent, which tests slot 0's region first.
			if (mode == 4) {
				// Each clipPath is wrapped in save/restore so one shape's clip never limits the
				// next. The extra save after the outline lets the frame clip start again from the
				// full canvas.
				canvas.save();
				if (secondOutlinePath != null) {
					canvas.clipPath(secondOutlinePath);
					// The outline is filled white inside its own clip; the frame drawn next covers
					// its middle, leaving only its edge visible.
					canvas.drawPath(secondOutlinePath, outlinePaint);
					canvas.restore();
					canvas.save();
				}
				canvas.clipPath(secondFramePath);
				if (frames[1] != null) {
					frames[1].draw(canvas, getContext());
				} else {
					// An empty slot is shown as a fill in maskPaint, whose colour setBoundaryColor
					// can change.
					canvas.drawPath(secondFramePath, maskPaint);
				}
				canvas.restore();
				canvas.save();

				if (firstOutlinePath != null) {
					canvas.clipPath(firstOutlinePath);
					canvas.drawPath(firstOutlinePath, outlinePaint);
					canvas.restore();
					canvas.save();
				}
				canvas.clipPath(firstFramePath);
				if (frames[0] != null) {
					frames[0].draw(canvas, getContext());
				} else {
					canvas.drawPath(firstFramePath, maskPaint);
				}
				canvas.restore();

			} else {
				// Same clip-and-draw steps as mode 4 but in slot order 0 then 1. The outline paths
				// are null in these modes, so those blocks are skipped.
				canvas.save();
				if (firstOutlinePath != null) {
					canvas.clipPath(firstOutlinePath);
					canvas.drawPath(firstOutlinePath, outlinePaint);
					canvas.restore();
					canvas.save();
				}
				canvas.clipPath(firstFramePath);
				if (frames[0] != null) {
					frames[0].draw(canvas, getContext());
				} else {
					canvas.drawPath(firstFramePath, maskPaint);
				}
				canvas.restore();
				canvas.save();
				if (secondOutlinePath != null) {
					canvas.clipPath(secondOutlinePath);
					canvas.drawPath(secondOutlinePath, outlinePaint);
					canvas.restore();
					canvas.save();
				}
				canvas.clipPath(secondFramePath);
				if (frames[1] != null) {
					frames[1].draw(canvas, getContext());
				} else {
					canvas.drawPath(secondFramePath, maskPaint);
				}
				canvas.restore();
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Paths and regions are rebuilt on every layout pass, so a size change reshapes the slots;
		// stickers already placed are not moved here.
		rebuildFrameRegions();
		if (pendingLoad) {
			if (multiFrame) {
				// An empty slot is skipped, so a path in slot 1 is loaded while slot 0 is null.
				for (int i = 0; i < framePaths.length; i++) {
					if (framePaths[i] != null) {
						// Asks loadBitmap for half the display width and height.
						Bitmap bitmap = CommonUtils.loadBitmap(framePaths[i], (int)(displayMetrics.widthPixels*0.5f), (int)(displayMetrics.heightPixels*0.5f));
						if (i == 0) {
							ImageSticker sticker = new ImageSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, bitmap, false);
							float regionWidth = firstRegion.getBounds().right - firstRegion.getBounds().left;
							float regionHeight = firstRegion.getBounds().bottom - firstRegion.getBounds().top;
							// Cover fit: the larger of the two ratios makes the image at least as
							// large as the region's bounds in both directions, and the slot path
							// clips the excess. Example: bounds 500×400 and a 1000×500 bitmap give
							// ratios 0.5 and 0.8, so scale 0.8 makes an 800×400 sticker placed at
							// the bounds' top-left.
							float scale = Math.max(regionWidth / bitmap.getWidth(), regionHeight / bitmap.getHeight());
							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);
							// The base size and the scaled size start equal; setZoom and the scale
							// gesture later change only the scaled values.
							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);
							sticker.updateCorners();
							frames[i] = sticker;

						} else if (i == 1) {
							ImageSticker sticker = new ImageSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, bitmap, false);
							float regionWidth = secondRegion.getBounds().right - secondRegion.getBounds().left;
							float regionHeight = secondRegion.getBounds().bottom - secondRegion.getBounds().top;
							float scale = Math.max(regionWidth / bitmap.getWidth(), regionHeight / bitmap.getHeight());
							sticker.setWidth(bitmap.getWidth() * scale);
							sticker.setHeight(bitmap.getHeight() * scale);
							sticker.setWidthScale(bitmap.getWidth() * scale);
							sticker.setHeightScale(bitmap.getHeight() * scale);
							sticker.updateCorners();
							frames[i] = sticker;
						}
					} else {
						continue;
					}
				}


			} else {
				// Single-image mode fills only the slot chosen last by a touch, a double tap or
				// setClickedFrameIndex.
				Bitmap bitmap = CommonUtils.loadBitmap(imagePath, (int)(displayMetrics.widthPixels*0.5f), (int)(displayMetrics.heightPixels*0.5f));
				if (activeFrame == 0) {
					ImageSticker sticker = new ImageSticker(getContext(), firstRegion.getBounds().left, firstRegion.getBounds().top, bitmap, false);
					float regionWidth = firstRegion.getBounds().right - firstRegion.getBounds().left;
					float regionHeight = firstRegion.getBounds().bottom - firstRegion.getBounds().top;
					float scale = Math.max(regionWidth / bitmap.getWidth(), regionHeight / bitmap.getHeight());
					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);
					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);
					sticker.updateCorners();
					frames[activeFrame] = sticker;

				} else if (activeFrame == 1) {
					ImageSticker sticker = new ImageSticker(getContext(), secondRegion.getBounds().left, secondRegion.getBounds().top, bitmap, false);
					float regionWidth = secondRegion.getBounds().right - secondRegion.getBounds().left;
					float regionHeight = secondRegion.getBounds().bottom - secondRegion.getBounds().top;
					float scale = Math.max(regionWidth / bitmap.getWidth(), regionHeight / bitmap.getHeight());
					sticker.setWidth(bitmap.getWidth() * scale);
					sticker.setHeight(bitmap.getHeight() * scale);
					sticker.setWidthScale(bitmap.getWidth() * scale);
					sticker.setHeightScale(bitmap.getHeight() * scale);
					sticker.updateCorners();
					frames[activeFrame] = sticker;
				}
			}
			pendingLoad = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first. The active sticker's own onTouch runs before
		// ACTION_DOWN re-picks the slot below, so a new press is first delivered to the previously
		// active sticker.
		gestureDetector.onTouchEvent(event);
		touchX = event.getX();
		touchY = event.getY();
		if (activeFrame >= 0) {
			if (frames[activeFrame] != null) {
				frames[activeFrame].onTouch(event);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			downX = lastTouchX;
			downY = lastTouchY;

			// Slot 0 is tested first, so in mode 4 a point inside both hearts goes to the heart
			// drawn on top.
			if (firstRegion.contains((int) event.getX(), (int) event.getY())) {
				activeFrame = 0;
			} else if (secondRegion.contains((int) event.getX(), (int) event.getY())) {
				activeFrame = 1;
			} else {
				activeFrame = -1;
			}

			// Pressing an empty slot, or outside both slots, consumes the event without selecting
			// anything.
			if (activeFrame < 0 || frames[activeFrame] == null) {
				return true;
			}

			// Touching inside the sticker selects it and records its centre and rotation as the
			// fixed pivot and start angle for this gesture.
			if (frames[activeFrame].isInside(lastTouchX, lastTouchY)) {
				frames[activeFrame].setSelected(true);
				startPivotX = frames[activeFrame].getCenterX();
				startPivotY = frames[activeFrame].getCenterY();
				startAngle = frames[activeFrame].getRotation();

				// Each test is a square of side 2 × touchSlop. Several can be true at once, and
				// ACTION_MOVE then prefers scale, then rotate, then move.
				if (!(lastTouchX > frames[activeFrame].getCenterX() + touchSlop || 
						lastTouchX < frames[activeFrame].getCenterX() - touchSlop || 
						lastTouchY > frames[activeFrame].getCenterY() + touchSlop || 
						lastTouchY < frames[activeFrame].getCenterY() - touchSlop)) {
					moveMode = true;
				} else {
					moveMode = false;
				}

				if (lastTouchX > frames[activeFrame].getRotateHandleX() + touchSlop || 
						lastTouchX < frames[activeFrame].getRotateHandleX() - touchSlop || 
						lastTouchY > frames[activeFrame].getRotateHandleY() + touchSlop || 
						lastTouchY < frames[activeFrame].getRotateHandleY() - touchSlop) {
					rotateMode = false;
				} else {
					rotateMode = true;
				}

				if (lastTouchX > frames[activeFrame].getScaleHandleX() + touchSlop || 
						lastTouchX < frames[activeFrame].getScaleHandleX() - touchSlop || 
						lastTouchY > frames[activeFrame].getScaleHandleY() + touchSlop || 
						lastTouchY < frames[activeFrame].getScaleHandleY() - touchSlop) {
					scaleMode = false;
				} else {
					scaleMode = true;
				}

			} else {
				// Pressing inside the slot but outside the sticker deselects it, so the following
				// moves change nothing.
				frames[activeFrame].setSelected(false);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = touchX - lastTouchX;
			float dy = touchY - lastTouchY;

			// With no sticker, or a locked one, a move only triggers a redraw.
			if (activeFrame < 0 || frames[activeFrame] == null || frames[activeFrame].locked) {
				invalidate();
				return true;
			}
			if (frames[activeFrame].isSelected()) {
				if (scaleMode) {
					// resize along the line from the pivot to the touch point
					float x0 = (startPivotX + touchX) / 2;
					float y0 = (startPivotY + touchY) / 2;
					float distance = (float) Math.sqrt(Math.pow((touchX - startPivotX), 2) + Math.pow((touchY - startPivotY), 2)) / 2;

					// 0.017453293 is π/180, converting degree angles for sin and cos. ax, ay is a
					// point half a diagonal away from the midpoint. Its distance to the pivot
					// becomes the new height and its distance to the finger the new width.
					double angle = 180 - Math.toDegrees(CommonUtils.angleBetween(x0 - (float) (Math.sin(startAngle * -0.017453293) * distance), y0 - (float) (Math.cos(startAngle * -0.017453293) * distance), touchX, touchY, x0, y0));
					double oppositeAngle = 180 + startAngle + angle;
					float ax = x0 - (float) (Math.sin(-0.017453293 * oppositeAngle) * distance);
					float ay = y0 - (float) (Math.cos(oppositeAngle * -0.017453293) * distance);
					float newHeight = (float) Math.sqrt(Math.pow((startPivotX - ax), 2) + Math.pow((startPivotY - ay), 2));
					float newWidth = (float) Math.sqrt(Math.pow((touchX - ax), 2) + Math.pow((touchY - ay), 2));

					float nx = x0 - (float) (Math.sin(-angle * -0.017453293) * distance);
					float ny = y0 - (float) (Math.cos(-angle * -0.017453293) * distance);

					// Only growth is applied: a new width or height below the sticker's base size
					// is ignored, so this gesture cannot shrink it under getWidth() or
					// getHeight(). nx, ny moves the sticker's origin along with the resize.
					if (newWidth > frames[activeFrame].getWidth()) {
						frames[activeFrame].setWidthScale(newWidth);
						frames[activeFrame].setX(nx);
						frames[activeFrame].setY(ny);
					}
					if (newHeight > frames[activeFrame].getHeight()) {
						frames[activeFrame].setHeightScale(newHeight);
						frames[activeFrame].setX(nx);
						frames[activeFrame].setY(ny);
					}

				} else if(rotateMode){
					// The new rotation is the start angle plus the angle swept from the press
					// point to the finger around the sticker's box centre; both parts are
					// truncated to whole degrees.
					frames[activeFrame].setRotation((int) startAngle + (int) Math.toDegrees(CommonUtils.angleBetween(downX, downY, touchX, touchY, (int) (frames[activeFrame].getX() + frames[activeFrame].getBoundsWidth() / 2), (int) (frames[activeFrame].getY() + frames[activeFrame].getBoundsHeight() / 2))));
				} else if(moveMode){
					// In move mode, a move only re-checks whether the finger is still within
					// touchSlop of the centre. The sticker is shifted only in the last branch, by
					// the change since the previous event.
					if (!(touchX > frames[activeFrame].getCenterX() + touchSlop || 
							touchX < frames[activeFrame].getCenterX() - touchSlop || 
							touchY > frames[activeFrame].getCenterY() + touchSlop || 
							touchY < frames[activeFrame].getCenterY() - touchSlop)) {
						moveMode = true;
					} else {
						moveMode = false;
					}
				} else {
					frames[activeFrame].setX(frames[activeFrame].getX() + dx);
					frames[activeFrame].setY(frames[activeFrame].getY() + dy);
				}
			}
			// Updated at the end of each handled move, so the next dx and dy measure only the step
			// since this event.
			lastTouchX = touchX;
			lastTouchY = touchY;
		}

		// Releasing clears the gesture flags and the start angle. Releasing with no sticker
		// returns without the redraw below.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activeFrame >= 0 && frames[activeFrame] != null) {
				if(moveMode){
					frames[activeFrame] = null;
				}
				startAngle = 0;
				moveMode = false;
				scaleMode = false;
				rotateMode = false;
			} else {
				return true;
			}
		}
		// Redraws after down, move and up events that reach this point.
		postInvalidate();
		return true;
	}

	/**
	 * Changes only the fill of empty slots; outlines stay white.
	 */
	public void setBoundaryColor(int color) {
		maskPaint.setColor(color);
		invalidate();
	}

	/**
	 * Lets callers choose the slot that the next single-image setImage and setZoom affect.
	 */
	public void setClickedFrameIndex(int index) {
		this.activeFrame = index;
	}

	public int getClickedFrameIndex() {
		return activeFrame;
	}

	/**
	 * The input is halved before dp conversion and clamped at minGap (5dp). Example: 6 becomes 3dp
	 * and is raised to 5dp, while 30 becomes 15dp. Rebuilding the regions applies the new gap at
	 * once.
	 */
	public void setGap(float gap) {
		float newGap = CommonUtils.dpToPx(gap / 2, getContext());
		if (newGap >= minGap) {
			this.gap = newGap;
		} else {
			this.gap = minGap;
		}
		rebuildFrameRegions();
	}

	public void setOnImagePickListener(OnImagePickListener listener) {
		this.listener = listener;
	}

	/**
	 * Resizes the active sticker by percent/200 of its base size: 50 gives 1.25× and -50 gives
	 * 0.75×. Because it starts from getWidth() and getHeight() rather than the scaled size,
	 * repeating a call with the same value does not compound while the base size is unchanged.
	 */
	public void setZoom(float percent) {
		if (activeFrame >= 0 && frames[activeFrame] != null) {
			frames[activeFrame].setWidthScale(frames[activeFrame].getWidth() + frames[activeFrame].getWidth() * (percent / 200));
			frames[activeFrame].setHeightScale(frames[activeFrame].getHeight() + frames[activeFrame].getHeight() * (percent / 200));
			frames[activeFrame].updateCorners();
		}
		invalidate();
	}

}
