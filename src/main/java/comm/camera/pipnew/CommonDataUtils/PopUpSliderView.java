/*
 * Draws a horizontal slider: an unfilled nine-patch track, a filled track from the left end to the
 * thumb, and a thumb bitmap centered on thumbCenterX. The track runs from half the thumb width to
 * the width minus half the thumb width. Touches inside that range move the thumb, and every touch
 * event reports the thumb position as a 0–100 percentage to the OnScaleListener. setThumb stores a
 * percentage that the next layout with nonzero size turns into a position. The touch listener is
 * set only while attached to a window.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import comm.camera.pipnew.R;

/**
 * 可以显示的slider
 */
public class PopUpSliderView extends View implements View.OnTouchListener {

	private Bitmap thumbBitmap;
	private NinePatchDrawable fillDrawable;
	private NinePatchDrawable unfillDrawable;

	/** thumb的中心点 */
	private int thumbCenterX;
	private OnScaleListener positionListener;
	/**
	 * A pending percentage; 0 means none pending, so setThumb(0) never moves the thumb.
	 */
	private float thumbPercent;

	public PopUpSliderView(Context context, Bitmap edgeBitmap) {
		super(context);	
		initResources(context);
	}

	public PopUpSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initResources(context);
	}


	public PopUpSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initResources(context);
	}

	private void initResources(Context context) {
		fillDrawable = (NinePatchDrawable) getResources().getDrawable(
				R.drawable.slider_fill_bar);
		unfillDrawable = (NinePatchDrawable) getResources().getDrawable(
				R.drawable.slider_unfill_bar);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.slider_thumb);

		// The thumb starts centered on the track's left end, which is 0%.
		thumbCenterX = thumbBitmap.getWidth() >> 1;
	}



	@Override
	protected void onAttachedToWindow() {
		// Set on attach and cleared on detach, so touches are handled only while the view is
		// shown.
		this.setOnTouchListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		this.setOnTouchListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fillDrawable != null) {

			//绘制未填充的线
			unfillDrawable.setBounds(
					thumbBitmap.getWidth() >> 1,
					(this.getMeasuredHeight() - unfillDrawable
							.getMinimumHeight()) >> 1,
							this.getMeasuredWidth() - (thumbBitmap.getWidth() >> 1),
							((this.getMeasuredHeight() - unfillDrawable.getMinimumHeight()) >> 1)
							+ unfillDrawable
							.getMinimumHeight());
			unfillDrawable.draw(canvas);

			//绘制填充的线
			fillDrawable.setBounds(
					thumbBitmap.getWidth() >> 1,
					(this.getMeasuredHeight() - fillDrawable.getMinimumHeight()) >> 1,
					thumbCenterX,
					((this.getMeasuredHeight() - fillDrawable.getMinimumHeight()) >> 1)
					+ fillDrawable.getMinimumHeight());

			fillDrawable.draw(canvas);

			canvas.drawBitmap(
					thumbBitmap,
					null,
					new Rect(
							thumbCenterX - (thumbBitmap.getWidth() >> 1),
							(this.getMeasuredHeight() - thumbBitmap.getHeight()) >> 1,
							thumbCenterX - (thumbBitmap.getWidth() >> 1)
							+ thumbBitmap.getWidth(),
							((this.getMeasuredHeight() - thumbBitmap
									.getHeight()) >> 1)
									+ thumbBitmap.getHeight()), null);

		}
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);


		// e.g. width 500, thumb 40, percent 50: (460 × 50 / 100) + 20 puts the thumb center at
		// 250.
		if (right - left > 0 && bottom - top > 0 && thumbPercent > 0.0f) {

			//计算下一次滑动位置
			thumbCenterX = (int) ((this.getMeasuredWidth() - thumbBitmap.getWidth())
					* thumbPercent / 100.0f) + (thumbBitmap.getWidth() >> 1);

			// Cleared so later layouts don't pull the thumb back after the user has dragged it.
			thumbPercent = 0.0f;
			invalidate();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Touches outside the track leave the thumb where it was; with a 40-pixel thumb, x = 5
			// is ignored.
			if (event.getX() >= thumbBitmap.getWidth() >> 1
					&& event.getX() <= this.getMeasuredWidth()
					- (thumbBitmap.getWidth() >> 1)) {
				thumbCenterX = (int) event.getX();
			}
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getX() >= thumbBitmap.getWidth() >> 1
					&& event.getX() <= this.getMeasuredWidth()
					- (thumbBitmap.getWidth() >> 1)) {
				thumbCenterX = (int) event.getX();
			}
		}

		// Inverse of the onLayout mapping: center 250 in a 500-wide view with a 40-pixel thumb
		// gives 230 / 460 × 100 = 50. This runs for every event, UP included.
		positionListener.onScale((thumbCenterX - (thumbBitmap.getWidth() >> 1)) / (float)(this.getMeasuredWidth() - thumbBitmap.getWidth()) * 100);

		invalidate();

		// Consuming every event keeps later MOVE events coming to this view.
		return true;
	}

	public void setOnPositionChangeListener(OnScaleListener listener) {
		positionListener = listener;
	}

	public void setThumb(float percent) {
		// Takes effect only at the next onLayout; setThumb itself doesn't redraw or request
		// layout.
		thumbPercent = percent;
	}

}
