/*
 * Draws one shaped photo frame, chosen by shapeType (star, heart, several polygons or a circle),
 * and lets the user place an image in it and pan, scale and rotate it by touch. updatePaths builds
 * an outer path filled white, an inner path that clips the image, and a Region from the inner path
 * used for hit tests. onLayout calls updatePaths and, after setImage marks a reload, decodes the
 * image into an ImageSticker sized to cover that region. The image is placed only once slot 0 has
 * been selected, by a touch, a double tap or setClickedFrameIndex(0), before setImage.
 */
package comm.camera.pipnew.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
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
import comm.camera.pipnew.CommonDataUtils.PathShapes;

public class FrameView extends View {

	/**
	 * downX/downY hold the previous touch point during a drag and are advanced after each
	 * ACTION_MOVE, so move deltas are per event; startX/startY keep the ACTION_DOWN point for
	 * rotation.
	 */
	private float lastTouchY, lastTouchX, downY, downX;
	private boolean moving, zooming, rotating;
	private float gap;
	/**
	 * -1 means no slot is selected; 0 is the only usable slot, since items and imagePaths have
	 * length 1.
	 */
	private int selectedIndex = -1;
	private Paint outerPaint, boundaryPaint;
	/**
	 * A single sticker slot; it is null until an image is loaded and set back to null by a tap on
	 * its centre handle.
	 */
	private ImageSticker[] items = new ImageSticker[1];
	private String[] imagePaths = new String[1];
	/**
	 * Set by setImage and cleared by onLayout, so the bitmap is decoded once per setImage rather
	 * than on every layout.
	 */
	private boolean needsReload;
	private String imagePath;
	private DisplayMetrics metrics = new DisplayMetrics();
	private float pivotX, pivotY;
	private float initialRotation;
	private WindowManager windowManager;
	private Path outerPath;
	private Path innerPath;
	/**
	 * Half-width of the square hit box around each handle: with 10dp, a touch within 10dp both
	 * horizontally and vertically of a handle point counts as a hit.
	 */
	private float touchTolerance;
	private float borderWidth;
	/**
	 * The inner shape as a Region, used to decide whether a touch selects the frame and to size
	 * and place a newly loaded image.
	 */
	private Region region = new Region();
	private boolean multiple;
	private GestureDetector gestureDetector;
	private OnImagePickListener listener;
	private int shapeType;
	private float startX;
	private float startY;

	public FrameView(Context context, int shapeType) {
		super(context);
		this.shapeType = shapeType;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// gap starts equal to the border width, so the outer shape is inset by one border width
		// from the view's edge.
		borderWidth = CommonUtils.dpToPx(5, getContext());
		gap = borderWidth;

		touchTolerance = CommonUtils.dpToPx(10, getContext());

		outerPaint = new Paint();
		outerPaint.setColor(Color.WHITE);
		outerPaint.setAntiAlias(true);

		boundaryPaint = new Paint();
		boundaryPaint.setAntiAlias(true);
		boundaryPaint.setColor(0x77000000);

		gestureDetector =
				new GestureDetector(getContext(),
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onDoubleTapEvent(MotionEvent e) {
								// Reports the double tap once, on its final ACTION_UP. It then
								// selects the slot only if the tap lies inside the inner region,
								// so a following setImage knows where the image goes.
								if (e.getAction() == MotionEvent.ACTION_UP) {
									listener.onDoubleTap(e.getX(), e.getY());
								}
								if (region.contains((int) e.getX(), (int) e.getY())) {
									selectedIndex = 0;
								} else {
									selectedIndex = -1;
								}
								return super.onDoubleTapEvent(e);
							}
						});
	}

	/**
	 * Frees each loaded bitmap and clears the sticker's reference to it; the stickers themselves
	 * stay in items.
	 */
	public void recycleBitmaps() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].getBitmap() != null) {
				items[i].getBitmap().recycle();
				items[i].setBitmap(null);

			}
		}
	}

	/**
	 * Stores the path and requests layout, because onLayout does the decoding. The slot's path is
	 * recorded only when a slot is already selected, so selection must come before this call.
	 */
	public void setImage(String path, boolean multiple) {
		this.multiple = multiple;
		imagePath = path;
		needsReload = true;
		// if new image selected
		if (selectedIndex >= 0) {
			imagePaths[selectedIndex] = path;
		}
		requestLayout();
	}

	/**
	 * Rebuilds both paths from the current size, and every radius uses only the width. The outer
	 * radius is (width - 2*gap)/2 and the inner radius is that minus borderWidth; width 600, gap
	 * 15 and border 15 give 285 and 270, and the 15px ring between them shows white. A shapeType
	 * outside 0 to 7 keeps the old paths.
	 */
	public void updatePaths() {
		if (shapeType == 0) {
			int centerX = getWidth() >> 1;
			int centerY = getHeight() >> 1;
			outerPath = PathShapes.createStarPath(centerX, centerY, (getWidth() - gap * 2) / 2.0f, (getWidth() - gap * 2) / 4.0f);
			innerPath =
					PathShapes.createStarPath(getWidth() >> 1, getHeight() >> 1,
							(getWidth() - gap * 2 - borderWidth * 2) / 2.0f,
							(getWidth() - gap * 2 - borderWidth * 2) / 4.0f);

			RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			// The clip passed to setPath is the inner path's bounding box, so the region keeps
			// only the pixels inside the shape; each branch repeats this step.
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));
		} else if (shapeType == 1) {
			outerPath =
					PathShapes.createHeartPath((int) ((getWidth() - gap * 2) / 2.0f), new Point(getWidth() >> 1,
							getHeight() >> 1));
			innerPath =
					PathShapes.createHeartPath((int) ((getWidth() - gap * 2 - borderWidth * 2) / 2.0f), new Point(getWidth() >> 1,
							getHeight() >> 1));
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 2) {
			// Types 2 to 6 use the same polygon builder with a different pair of trailing
			// arguments, and type 7 is a circle.
			outerPath =
					PathShapes.createPolygonPath(new PointF((getWidth() / 2), (getHeight() / 2)), (getWidth() - gap * 2) / 2.0f, 30, 60);

			innerPath = PathShapes.createPolygonPath(new PointF(getWidth() / 2, getHeight() / 2),
					(getWidth() - gap * 2 - borderWidth * 2) / 2.0f, 30, 60);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 3) {
			outerPath =
					PathShapes.createPolygonPath(new PointF((getWidth() / 2), (getHeight() / 2)), (getWidth() - gap * 2) / 2.0f, 0, 60);

			innerPath = PathShapes.createPolygonPath(new PointF(getWidth() / 2, getHeight() / 2),
					(getWidth() - gap * 2 - borderWidth * 2) / 2.0f, 0, 60);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 4) {
			outerPath =
					PathShapes.createPolygonPath(new PointF((getWidth() / 2), (getHeight() / 2)), (getWidth() - gap * 2) / 2.0f, 30, 120);

			innerPath = PathShapes.createPolygonPath(new PointF(getWidth() / 2, getHeight() / 2),
					(getWidth() - gap * 2 - borderWidth * 2) / 2.0f, 30, 120);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 5) {
			outerPath =
					PathShapes.createPolygonPath(new PointF((getWidth() / 2), (getHeight() / 2)), (getWidth() - gap * 2) / 2.0f, 90, 120);

			innerPath = PathShapes.createPolygonPath(new PointF(getWidth() / 2, getHeight() / 2),
					(getWidth() - gap * 2 - borderWidth * 2) / 2.0f, 90, 120);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 6) {
			outerPath =
					PathShapes.createPolygonPath(new PointF((getWidth() / 2), (getHeight() / 2)), (getWidth() - gap * 2) / 2.0f, 0, 90);

			innerPath = PathShapes.createPolygonPath(new PointF(getWidth() / 2, getHeight() / 2),
					(getWidth() - gap * 2 - borderWidth * 2) / 2.0f, 0, 90);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		} else if (shapeType == 7) {
			outerPath = new Path();
			outerPath.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - gap * 2) / 2.0f, Path.Direction.CW);
			innerPath = new Path();
			innerPath.addCircle(getWidth() / 2, getHeight() / 2, (getWidth() - gap * 2 - borderWidth * 2) / 2.0f,
					Path.Direction.CW);
			final RectF rect = new RectF();
			innerPath.computeBounds(rect, true);
			region.setPath(innerPath, new Region((int) rect.left, (int) rect.top, (int) rect.right,
					(int) rect.bottom));

		}
		invalidate();
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Nothing is drawn until updatePaths has run. The outer shape is filled white under its own
	 * clip and the canvas is restored; after that, everything is clipped to the inner shape, so
	 * the image or the empty fill covers all but the ring.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (innerPath != null) {
			canvas.save();
			if (outerPath != null) {
				canvas.clipPath(outerPath);
				canvas.drawPath(outerPath, outerPaint);
				canvas.restore();
				canvas.save();
			}
			canvas.clipPath(innerPath);
			if (items[0] != null) {
				items[0].draw(canvas, getContext());
			} else {
				canvas.drawPath(innerPath, boundaryPaint);
			}
			canvas.restore();
		}
	}

	/**
	 * Runs updatePaths on every layout so the shapes follow the view size. If setImage asked for a
	 * reload, it then decodes the image with a limit of half the screen in each dimension.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updatePaths();

		if (needsReload) {
			// multiple images
			if (multiple) {
				for (int i = 0; i < imagePaths.length; i++) {
					if (imagePaths[i] == null) {
						break;
					}
					Bitmap image =
							CommonUtils.loadBitmap(imagePaths[i],
									(int) (metrics.widthPixels * 0.5f),
									(int) (metrics.heightPixels * 0.5f));
					if (i == 0) {
						ImageSticker item =
								new ImageSticker(getContext(), region.getBounds().left, region
										.getBounds().top, image, false);
						// Cover-fit scale: taking the larger of the two ratios makes the image
						// fill the region's bounds in both directions, and any overflow is
						// clipped. A 400x300 region and an 800x400 image give max(0.5, 0.75) =
						// 0.75, so the image becomes 600x300.
						float scale =
								Math.max((region.getBounds().right - region.getBounds().left)
										/ (float) image.getWidth(), (region.getBounds().bottom - region
										.getBounds().top)
										/ (float) image.getHeight());
						item.setWidth(image.getWidth() * scale);
						item.setHeight(image.getHeight() * scale);
						item.setWidthScale(image.getWidth() * scale);
						item.setHeightScale(image.getHeight() * scale);
						item.updateCorners();
						items[i] = item;
					}
				}
			}
			// single image
			else {
				Bitmap image =
						CommonUtils.loadBitmap(imagePath, (int) (metrics.widthPixels * 0.5f),
								(int) (metrics.heightPixels * 0.5f));
				// In single mode the image is placed only when slot 0 is selected; otherwise the
				// decoded bitmap is dropped while needsReload is still cleared.
				if (selectedIndex == 0) {
					ImageSticker item =
							new ImageSticker(getContext(), region.getBounds().left,
									region.getBounds().top, image, false);
					float scale =
							Math.max((region.getBounds().right - region.getBounds().left)
									/ (float) image.getWidth(), (region.getBounds().bottom - region
									.getBounds().top)
									/ (float) image.getHeight());
					item.setWidth(image.getWidth() * scale);
					item.setHeight(image.getHeight() * scale);
					item.setWidthScale(image.getWidth() * scale);
					item.setHeightScale(image.getHeight() * scale);
					item.updateCorners();
					items[selectedIndex] = item;
				}
			}

			needsReload = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees each event first so double taps update the selection; the
		// selected sticker then receives the raw event before this method's own handling.
		gestureDetector.onTouchEvent(event);
		lastTouchX = event.getX();
		lastTouchY = event.getY();
		if (selectedIndex == 0 && items[selectedIndex] != null) {

			items[selectedIndex].onTouch(event);
		}

		// Selection is recomputed from the inner region on every ACTION_DOWN. A touch outside
		// leaves selectedIndex at -1 and returns, and the following MOVE and UP events then return
		// early as well.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			startX = downX;
			startY = downY;

			if (region.contains((int) event.getX(), (int) event.getY())) {
				selectedIndex = 0;
			} else {
				selectedIndex = -1;
			}

			if (selectedIndex >= 0 && items[selectedIndex] != null) {
				// inside the hot spot
				if (items[selectedIndex].isInside(downX, downY)) {
					items[selectedIndex].setSelected(true);
					pivotX = items[selectedIndex].getCenterX();
					pivotY = items[selectedIndex].getCenterY();
					initialRotation = items[selectedIndex].getRotation();

					// Each handle test is a square of plus or minus touchTolerance around the
					// point. The tests are independent, so overlapping boxes can set several
					// flags, and MOVE then favours zoom, then rotate, then the centre handle.
					if (!(downX > items[selectedIndex].getCenterX() + touchTolerance)
							&& !(downX < items[selectedIndex].getCenterX() - touchTolerance)
							&& !(downY > items[selectedIndex].getCenterY() + touchTolerance)
							&& !(downY < items[selectedIndex].getCenterY() - touchTolerance)) {
						moving = true;
					} else {
						moving = false;
					}

					if (!(downX > items[selectedIndex].getRotateHandleX() + touchTolerance)
							&& !(downX < items[selectedIndex].getRotateHandleX() - touchTolerance)
							&& !(downY > items[selectedIndex].getRotateHandleY() + touchTolerance)
							&& !(downY < items[selectedIndex].getRotateHandleY() - touchTolerance)) {
						rotating = true;
					} else {
						rotating = false;
					}

					if (!(downX > items[selectedIndex].getScaleHandleX() + touchTolerance)
							&& !(downX < items[selectedIndex].getScaleHandleX() - touchTolerance)
							&& !(downY > items[selectedIndex].getScaleHandleY() + touchTolerance)
							&& !(downY < items[selectedIndex].getScaleHandleY() - touchTolerance)) {
						zooming = true;
					} else {
						zooming = false;
					}
				}
				// outside hot spot, remove the selection if previously selected
				else {
					// A touch inside the frame but off the image deselects it, so MOVE leaves the
					// image alone until a new touch lands on it.
					items[selectedIndex].setSelected(false);
				}
			} else {
				return true;
			}
		}

		// ACTION_MOVE
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// dx and dy are the movement since the previous event, because downX/downY are
			// advanced at the end of this block; summed over events, they pan the image by the
			// total finger travel.
			float dx = lastTouchX - downX;
			float dy = lastTouchY - downY;
			if (selectedIndex >= 0 && items[selectedIndex] != null
					&& !items[selectedIndex].locked) {
				if (items[selectedIndex].isSelected()) {
					if (zooming) {
						// Scale handle: the pivot (the image centre at touch-down) and the finger
						// are treated as opposite corners of a box turned by initialRotation.
						// cx,cy is the box's centre and radius is half its diagonal; the third
						// corner cx2,cy2 is found on that circle, and its distances to the pivot
						// and the finger give the new height and width.
						float cx = (pivotX + lastTouchX) / 2;
						float cy = (pivotY + lastTouchY) / 2;
						float radius =
								(float) Math
										.sqrt(Math.pow(lastTouchX - pivotX, 2)
												+ Math.pow(lastTouchY - pivotY, 2)) / 2;
						float cx2 =
								cx - (float) (radius * (Math.sin(-initialRotation * (Math.PI / 180f))));
						float cy2 =
								cy - (float) (radius * (Math.cos(-initialRotation * (Math.PI / 180f))));

						double angleB =
								180
										- Math.toDegrees(CommonUtils.angleBetween(cx2, cy2, lastTouchX,
												lastTouchY, cx, cy));

						double angleC =
								180
										+ initialRotation
										+ angleB;
						cx2 =
								cx - (float) (radius * (Math.sin(-angleC * (Math.PI / 180f))));
						cy2 =
								cy - (float) (radius * (Math.cos(-angleC * (Math.PI / 180f))));

						float newHeight =
								(float) Math.sqrt(Math.pow(pivotX - cx2, 2) + Math.pow(pivotY - cy2, 2));
						float newWidth =
								(float) Math.sqrt(Math.pow(lastTouchX - cx2, 2)
										+ Math.pow(lastTouchY - cy2, 2));
						float tempX =
								cx - (float) (radius * (Math.sin(angleB * (Math.PI / 180f))));
						float tempY =
								cy - (float) (radius * (Math.cos(angleB * (Math.PI / 180f))));

						// A size is applied only when it is larger than the base width or height,
						// so this handle can enlarge the image but not shrink it below its fitted
						// size.
						if (newWidth > items[selectedIndex].getWidth()) {
							items[selectedIndex].setWidthScale(newWidth);
							items[selectedIndex].setX(tempX);
							items[selectedIndex].setY(tempY);
						}
						if (newHeight > items[selectedIndex].getHeight()) {
							items[selectedIndex].setHeightScale(newHeight);
							items[selectedIndex].setX(tempX);
							items[selectedIndex].setY(tempY);
						}
					} else if (rotating) {
						// The new angle is the rotation at touch-down plus the angle between the
						// start and current touch points about the image's bounds centre,
						// truncated to whole degrees.
						items[selectedIndex]
								.setRotation((int) initialRotation
										+ (int) Math.toDegrees(CommonUtils.angleBetween(startX, startY,
												lastTouchX, lastTouchY,
												(int) (items[selectedIndex].getX() + items[selectedIndex]
														.getBoundsWidth() / 2.0f), (int) (items[selectedIndex]
														.getY() + items[selectedIndex].getBoundsHeight() / 2.0f))));
					} else if (moving) {
						// While the finger stays within tolerance of the centre the move is
						// ignored; once it leaves, moving turns false and later events pan the
						// image.
						if (!(lastTouchX > items[selectedIndex].getCenterX() + touchTolerance)
								&& !(lastTouchX < items[selectedIndex].getCenterX() - touchTolerance)
								&& !(lastTouchY > items[selectedIndex].getCenterY() + touchTolerance)
								&& !(lastTouchY < items[selectedIndex].getCenterY() - touchTolerance)) {
							moving = true;
						} else {
							moving = false;
						}
					} else {
						if (selectedIndex == 0) {
							items[selectedIndex].setX(dx + items[selectedIndex].getX());
							items[selectedIndex].setY(dy + items[selectedIndex].getY());
						}
					}
				}
			} else {

				invalidate();
				return true;
			}

			downX = lastTouchX;
			downY = lastTouchY;
		}

		// ACTION_UP
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (selectedIndex >= 0 && items[selectedIndex] != null) {

				// An UP while moving is still true means the touch began and ended near the
				// centre; it removes the image from the slot so the empty fill shows again.
				if (moving) {
					items[selectedIndex] = null;
				}

			} else {
				return true;
			}

			initialRotation = 0.0f;
			moving = false;
			zooming = false;
			rotating = false;
		}

		invalidate();
		return true;
	}

	public void setBoundaryColor(int color) {
		boundaryPaint.setColor(color);
		invalidate();
	}

	public void setClickedFrameIndex(int clickedFrameIndex) {
		selectedIndex = clickedFrameIndex;
	}

	public int getClickedFrameIndex() {
		return selectedIndex;
	}

	public void setGap(float progress) {
		// The slider value is halved, converted with dpToPx and held at no less than borderWidth.
		// For example, a value of 4 gives 2dp, which is below the 5dp border, so gap stays at the
		// border width.
		float newgap = CommonUtils.dpToPx(progress / 2, getContext());
		if (newgap >= borderWidth) {
			gap = newgap;
		} else {
			gap = borderWidth;
		}
		updatePaths();
	}

	public void setOnImagePickListener(OnImagePickListener listener) {
		this.listener = listener;
	}

	public void setZoom(float percent) {
		if (selectedIndex >= 0 && items[selectedIndex] != null) {

			// Scales from the base size, not the current one: percent 50 makes the width 1.25
			// times the base, so 400 becomes 500, and percent 0 returns the image to its fitted
			// size.
			items[selectedIndex]
					.setWidthScale(items[selectedIndex].getWidth()
							+ items[selectedIndex].getWidth() * (percent / 200));
			items[selectedIndex].setHeightScale(items[selectedIndex].getHeight()
					+ items[selectedIndex].getHeight() * (percent / 200));
			items[selectedIndex].updateCorners();
		}
		invalidate();
	}

}
