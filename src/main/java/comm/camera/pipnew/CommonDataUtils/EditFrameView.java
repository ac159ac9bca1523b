package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;
import java.util.Vector;

/**
 * Canvas of touchable stickers drawn over an optional background; selectedIndex is -1 when nothing
 * is selected, else an index into items.
 */
public class EditFrameView extends View implements View.OnTouchListener
{
	public EditFrameView(Context context)
	{
		super(context);

		// Below API 16 the view is drawn in a software layer.
		if (Build.VERSION.SDK_INT < 16)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	
		setOnTouchListener(this);

		// Handle hit radius is 30dp, converted once here; the handle tests use it as a half-width,
		// so each handle's hit box is 60dp square.
		touchSlop = CommonUtils.dpToPx(30, getContext());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTapEvent(MotionEvent event)
			{
				// Only the UP of a double tap on a text item reports it, so one double tap gives
				// one onSelect call.
				if (event.getAction() == MotionEvent.ACTION_UP && listener != null && selectedIndex >= 0)
				{
					// do we happen to tap a text item?
					if (items.get(selectedIndex) instanceof TextSticker)
					{
						listener.onSelect((TextSticker)items.get(selectedIndex));
					}
				}

				return super.onDoubleTapEvent(event);
			}
		});
	}

	public void setOnTextEditListener(OnSelectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Walks from the end of items so the last drawn, topmost item wins; selects it and returns its
	 * index, or -1 with everything deselected.
	 */
	private int findItemAt(float x, float y)
	{
		// find the topmost item at the given x,y position

		// deselect items first
		deselectAll();

		// check whether a sticker is hit
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (items.get(i) instanceof TextSticker)
			{
				TextSticker t = (TextSticker)items.get(i);
				if (t.isInside(x, y))
				{
					t.setSelected(true);
					return i;
				}
			}
			else if (items.get(i) instanceof ImageSticker)
			{
				ImageSticker t = (ImageSticker)items.get(i);
				if (t.isInside(x, y))
				{
					t.setSelected(true);
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Clears every selection flag and resets selectedIndex to -1, so callers that keep an old
	 * index must reassign it afterwards.
	 */
	private void deselectAll()
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i) instanceof TextSticker)
			{
				if (((TextSticker)items.get(i)).isSelected())
					((TextSticker)items.get(i)).setSelected(false);
				}
				else if (items.get(i) instanceof ImageSticker)
				{
					if (((ImageSticker)items.get(i)).isSelected())
						((ImageSticker)items.get(i)).setSelected(false);
				}
			}
		invalidate();
		selectedIndex = -1;
	}

	/**
	 * A non-empty filename takes precedence over id; with neither, the background comes from
	 * CropActivity.croppedBitmap. Sizes use getMeasuredWidth/Height, which are zero before the
	 * first layout.
	 */
	public void loadImage(String filename, int id, boolean tiled)
	{
		this.tiled = tiled;
		// A tiled background turns off the white fill.
		if (tiled)
			whiteBackground = false;

		if (!TextUtils.isEmpty(filename))
		{
			bitmap = BitmapFactory.decodeFile(filename);
			backgroundItem = new ImageSticker(getContext(), 0, 0, bitmap, false);
			backgroundItem.setWidthScale(getMeasuredWidth());
			backgroundItem.setHeightScale(getMeasuredHeight());
			backgroundItem.setLocked(true);
		}
		else if (id != 0)
		{
			bitmap = CommonUtils.loadScaledBitmap(getResources(), id, getMeasuredWidth(), getMeasuredHeight());
			backgroundItem = new ImageSticker(getContext(), 0, 0, bitmap, false);
			backgroundItem.setWidthScale(getMeasuredWidth());
			backgroundItem.setHeightScale(getMeasuredHeight());
			backgroundItem.setLocked(true);
		}
		else
		{
			bitmap = CropActivity.croppedBitmap;
			backgroundItem = new ImageSticker(getContext(), 0, 0, CropActivity.croppedBitmap, false);
			backgroundItem.setWidthScale(getMeasuredWidth());
			backgroundItem.setHeightScale(getMeasuredHeight());
			backgroundItem.setLocked(true);
		}

		invalidate();
	}

	public boolean hasImage()
	{
		return backgroundItem != null;
	}

	public void onSelectionChanged()
	{
		// override me
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final float x = event.getX(), y = event.getY();

		// The selected item gets the raw event first, before selection changes on DOWN.
		if (items != null && items.size() > selectedIndex && selectedIndex >= 0)
			items.get(selectedIndex).onTouch(event);

		// handle ACTION_DOWN specially
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// DOWN reselects from scratch: findItemAt deselects all before hit-testing.
			selectedIndex = findItemAt(x, y);
			if (selectedIndex < 0)
			{
				// deselect all
				deselectAll();
			}
			else
			{
				// process the touch event here
				onTouch(this, event);
				this.onSelectionChanged();
				return true;
			}
		}

		// MOVE and UP always reach onTouch, even with no selection, and are consumed.
		if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)
		{
			onTouch(this, event);
			return true;
		}

		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The background is drawn first and the items over it.
		if (whiteBackground)
			canvas.drawColor(0xFFFFFFFF);

		// draw the background item
		if (backgroundItem != null)
			if (tiled)
			{
				// Tiles fill the view row by row from the origin; the last row and column may be
				// clipped at the edges.
				tileX = 0;
				tileY = 0;
				for (int i = 0; i < getMeasuredHeight(); i += bitmap.getHeight())
				{
					for (int j = 0; j < getMeasuredWidth(); j += bitmap.getWidth())
					{
						canvas.drawBitmap(bitmap, tileX, tileY, null);
						tileX += bitmap.getWidth();
					}
					tileX = 0;
					tileY += bitmap.getHeight();
				}
			}
			else
				backgroundItem.draw(canvas, getContext());

		// draw the items
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i) instanceof TextSticker)
				((TextSticker)items.get(i)).draw(canvas, getContext());
			else if (items.get(i) instanceof ImageSticker)
				((ImageSticker)items.get(i)).draw(canvas, getContext());
		}
	}

	private float downX, downY;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (items != null && items.size() > 0) {
			Log.d("DEBUG", "Frame has " + items.size() + "  items");
		}
		gestureDetector.onTouchEvent(event);
		final float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
			downY = event.getY();
			// keep startX, startY as the initial values for DOWN,
			// used as the reference point when rotating
			startX = downX;
			startY = downY;

			if (selectedIndex >= 0) {
				if (items.get(selectedIndex) instanceof TextSticker) {
					TextSticker sticker = (TextSticker) items.get(selectedIndex);
					// save the initial rotation angle
					startRotation = (int) sticker.getRotation();
					itemX = sticker.getCenterX();
					itemY = sticker.getCenterY();
					// Distance from corner to rotate handle at DOWN; a scale drag adds the change
					// of finger-to-center distance from this length to the starting text size.
					baseDistance = Math.sqrt(Math.pow(sticker.getCornerX() - sticker.getRotateHandleX(), 2) + Math.pow(sticker.getCornerY() - sticker.getRotateHandleY(), 2));
					startTextSize = sticker.getTextSize();
					// see whether the touch hits the center handle
					// test for (x,y) within a threshold range of center X,Y
					if ((downX > sticker.getCenterX() + touchSlop) ||
							(downX < sticker.getCenterX() - touchSlop) ||
							(downY > sticker.getCenterY() + touchSlop) ||
							(downY < sticker.getCenterY() - touchSlop)) {
						// not on the center handle
						dragging = false;
					} else
						dragging = true;
					// see whether the user is rotating the sticker instead
					if ((downX > sticker.getRotateHandleX() + touchSlop) ||
							(downX < sticker.getRotateHandleX() - touchSlop) ||
							(downY > sticker.getRotateHandleY() + touchSlop) ||
							(downY < sticker.getRotateHandleY() - touchSlop)) {
						// not rotating
						rotating = false;
					} else
						rotating = true;
					// see whether the user is scaling the sticker instead
					if ((downX > sticker.getScaleHandleX() + touchSlop) ||
							(downX < sticker.getScaleHandleX() - touchSlop) ||
							(downY > sticker.getScaleHandleY() + touchSlop) ||
							(downY < sticker.getScaleHandleY() - touchSlop)) {
						// not scaling
						scaling = false;
					} else
						scaling = true;
				} else if (items.get(selectedIndex) instanceof ImageSticker) {
					ImageSticker sticker = (ImageSticker) items.get(selectedIndex);
					// used as anchor when scaling
					anchorX = sticker.getCenterX();
					anchorY = sticker.getCenterY();
					// save the initial rotation angle
					startRotation = (int) sticker.getRotation();
					// see whether the touch hits the center handle
					// test for (x,y) within a threshold range of center X,Y
					if ((downX > sticker.getCenterX() + touchSlop) ||
							(downX < sticker.getCenterX() - touchSlop) ||
							(downY > sticker.getCenterY() + touchSlop) ||
							(downY < sticker.getCenterY() - touchSlop)) {
						// not on the center handle
						dragging = false;
					} else
						dragging = true;
					// see whether the user is rotating the sticker instead
					if ((downX > sticker.getRotateHandleX() + touchSlop) ||
							(downX < sticker.getRotateHandleX() - touchSlop) ||
							(downY > sticker.getRotateHandleY() + touchSlop) ||
							(downY < sticker.getRotateHandleY() - touchSlop)) {
						// not rotating
						rotating = false;
					} else
						rotating = true;
					// see whether the user is scaling the sticker instead
					if ((downX > sticker.getScaleHandleX() + touchSlop) ||
							(downX < sticker.getScaleHandleX() - touchSlop) ||
							(downY > sticker.getScaleHandleY() + touchSlop) ||
							(downY < sticker.getScaleHandleY() - touchSlop)) {
						// not scaling
						scaling = false;
					} else
						scaling = true;
				}
			}
		}
		// Locked items, such as the background, ignore MOVE.
		if (event.getAction() == MotionEvent.ACTION_MOVE && selectedIndex >= 0 && !items.get(selectedIndex).locked)
		{
			// Offsets are relative to the previous event, because downX/downY are updated at the
			// end of every MOVE.
			int offsetx = (int)(x - downX), offsety = (int)(y - downY);

			if (selectedIndex >= 0) {
				if (items.get(selectedIndex) instanceof TextSticker) {
					// Once the finger leaves the center handle, releasing keeps the text.
					if ((x > itemX + touchSlop) || (x < itemX - touchSlop) || (y > itemY + touchSlop) || (y < itemY - touchSlop))
						dragging = false;
					if (scaling) {
						// scaling the sticker
						// in this case x is the location of the scaling handle, 
						// y is the location of the scaling handle
						// readjust textsize
						double d = Math.sqrt(Math.pow((x - itemX), 2) + Math.pow((y - itemY), 2));
						// Example: starting size 40, baseDistance 100, finger now 130 from center
						// gives size 70.
						float finalTextSize = (float) (startTextSize + (d - baseDistance));
						((TextSticker) items.get(selectedIndex)).setTextSize(finalTextSize);
					} else if (rotating) {
						// rotating the text
						items.get(selectedIndex).setRotation(startRotation + (int) Math.toDegrees(
								CommonUtils.angleBetween(startX, startY, x, y,
										(int) items.get(selectedIndex).getX() -
												(((int) items.get(selectedIndex).getTextWidth()) >> 1),
										(int) items.get(selectedIndex).getY() +
												(((int) items.get(selectedIndex).getTextHeight()) >> 1))));
					} else {
						// moving the text
						items.get(selectedIndex).setX((int) items.get(selectedIndex).getX() + offsetx);
						items.get(selectedIndex).setY((int) items.get(selectedIndex).getY() + offsety);
					}
				} else {
					if (items.get(selectedIndex) instanceof ImageSticker) {
						ImageSticker sticker = (ImageSticker) items.get(selectedIndex);
						if (scaling) {
							// scaling the sticker
							// in this case x is the location of the scaling handle,
							// y is the location of the scaling handle
							// readjust width and height of the sticker
							// first compute the center of the line connecting anchorX,
							// anchorY and x, y
							float centerX = (anchorX + x) / 2, centerY = (anchorY + y) / 2;
							// compute |AB|
							float AB = (float) Math.sqrt(Math.pow(x - anchorX, 2) + Math.pow(y - anchorY, 2)), dx = AB / 2;
							// and the angle BAS
							double BAS = 180 - Math.toDegrees(CommonUtils.angleBetween(centerX - (float) (Math.sin(startRotation * -0.017453293) * dx),
									centerY - (float) (Math.cos(startRotation * -0.017453293) * dx), x, y,
									centerX, centerY));
							// compute new center, anchor and vertices points
							double angle = 180.0 + startRotation + BAS;
							// -0.017453293 is minus the degrees-to-radians factor, so these rotate
							// the half-diagonal dx by the sticker angle.
							float Cx = centerX - (float) (Math.sin(-0.017453293 * angle) * dx),
									Cy = centerY - (float) (Math.cos(angle * -0.017453293) * dx);
							// compute new width, height and position of the sticker
							float height = (float) Math.sqrt(Math.pow((anchorX - Cx), 2) + Math.pow((anchorY - Cy), 2)),
									width = (float) Math.sqrt(Math.pow((x - Cx), 2) + Math.pow((y - Cy), 2)),
									px = centerX - (float) (Math.sin(-BAS * -0.017453293) * dx),
									py = centerY - (float) (Math.cos(-BAS * -0.017453293) * dx);
							// only grow the sticker
							if (width > sticker.getWidth()) {
								sticker.setWidthScale(width);
								sticker.setX(px);
								sticker.setY(py);
							}
							if (height > sticker.getHeight()) {
								sticker.setHeightScale(height);
								sticker.setX(px);
								sticker.setY(py);
							}
						} else if (rotating) {
							// rotating the sticker
							int centerX = (int) (sticker.getX() + (sticker.getBoundsWidth() / 2.0F));
							int centerY = (int) (sticker.getY() + (sticker.getBoundsHeight() / 2.0F));
							// The angle is measured from the DOWN point, not from the previous
							// event, so it is added to startRotation rather than accumulated.
							sticker.setRotation(startRotation + (int) Math.toDegrees(CommonUtils.angleBetween(startX, startY, x, y, centerX, centerY)));
						} else if (!dragging) {
							// moving the sticker
							sticker.setX(sticker.getX() + offsetx);
							sticker.setY(sticker.getY() + offsety);
						} else if ((x > sticker.getCenterX() + touchSlop) ||
								(x < sticker.getCenterX() - touchSlop) ||
								(y > sticker.getCenterY() + touchSlop) ||
								(y < sticker.getCenterY() - touchSlop)) {
							// left the center handle
							dragging = false;
						} else {
							dragging = true;
						}
					}
				}
			}

			downX = x;
			downY = y;
	}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing while still on the center handle deletes the selected item.
			if (dragging) {
				// remove from items
				items.remove(selectedIndex);
				selectedIndex = -1;
			}
			// reset
			startRotation = 0;
			dragging = false;
			rotating = false;
			scaling = false;
		}
		invalidate();
		return true;
	}

	// selected item index
	private int selectedIndex;
	private OnSelectListener listener = null;

	// touchable items
	private Vector<TouchableItem> items = new Vector<TouchableItem>();

	private Random random = new Random();

	private ImageSticker backgroundItem;
	private Bitmap bitmap;
	private float touchSlop;
	private float anchorX, anchorY, startTextSize;
	private int tileX, tileY;
	private boolean tiled;
	private boolean whiteBackground;

	private boolean dragging, rotating, scaling;
	private double startX, startY, baseDistance;
	private int startRotation;
	private float itemX, itemY;

	private GestureDetector gestureDetector;
}
