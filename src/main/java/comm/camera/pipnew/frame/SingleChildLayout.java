package comm.camera.pipnew.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Container meant for exactly one child, which fills this view's measured size and sits at its
 * top-left corner.
 */
public class SingleChildLayout extends ViewGroup {

	public SingleChildLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// we assume there will be only 1 view added, ignore t, l, r, b layout
		// params and layout at (0,0)
		View child = getChildAt(0);
		// With no child, getChildAt returns null and this throws; the layout relies on a child
		// being added before the first layout pass.
		child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures this view first so its final size can be passed on to the child as an exact
		// dimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			// we set the measured spec of the child
			// we assume there will be only 1 view added
			// for our purpose, we always match the parent
			getChildAt(0).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

}
