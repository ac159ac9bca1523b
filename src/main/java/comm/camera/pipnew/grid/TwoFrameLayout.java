/*
 * Lays out exactly two child views either as two equal rows (mode 0) or as two equal columns (mode
 * 1), with a dp-based outer margin and gap. onMeasure derives each child's spec from the
 * container's own measured size, and onLayout then stacks or lines up the children using their
 * measured sizes. Any other child count or mode leaves the children unmeasured and unplaced.
 */
package comm.camera.pipnew.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;

public class TwoFrameLayout extends ViewGroup {
	private int layoutMode = 0;//0~1
	private float spacing;//图片之间的间隙
	private float padding;//留空宽度

	public TwoFrameLayout(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
		spacing = CommonUtils.dpToPx(4.00F, getContext());//图片之间的间隙
		padding = CommonUtils.dpToPx(2.00F, getContext());//留空宽度
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() != 2) {
			return;
		}
		// Both children are fetched before the mode check; the count guard above ensures that
		// indices 0 and 1 exist.
		View child0 = getChildAt(0);
		View child1 = getChildAt(1);
		if (layoutMode == 0) {
			//one above the other
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			// The second child's top is padding plus spacing plus child0's height, putting it one
			// gap below the first.
			child1.layout(
					(int) padding,
					(int) (padding + spacing) + child0.getMeasuredHeight(),
					(int) padding + child1.getMeasuredWidth(),
					(int) (padding + spacing) + child0.getMeasuredHeight() + child1.getMeasuredHeight()
			);
		} else if (layoutMode == 1) {
			//side by side
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			child1.layout(

					(int) (padding + spacing) + child0.getMeasuredWidth(),
					(int) padding,
					(int) (padding + spacing) + child0.getMeasuredWidth() + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight()
			);
		}

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() != 2) {
			return;
		}
		if (layoutMode == 0) {
			//two equal rows
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int) (getMeasuredWidth() - padding * 2), MeasureSpec.getMode(widthMeasureSpec));
			// Example: height 1000, padding 6 and spacing 12 give rows of (1000-12-12)>>1 = 488
			// each.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int) ((getMeasuredHeight() - padding * 2 - spacing)) >> 1, MeasureSpec.getMode(heightMeasureSpec));
			measureChildren(childWidthSpec, childHeightSpec);
		} else if (layoutMode == 1) {
			//two equal columns
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int) ((getMeasuredWidth() - padding * 2 - spacing)) >> 1, MeasureSpec.getMode(widthMeasureSpec));
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int) (getMeasuredHeight() - padding * 2), MeasureSpec.getMode(heightMeasureSpec));
			measureChildren(childWidthSpec, childHeightSpec);
		}
	}
}
