/*
 * A LinearLayout that measures itself as a square whose side is the smaller of the width and
 * height spec sizes.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 输出正方形的LinearLayout
 */
public class SquareLayout extends LinearLayout {

	@SuppressLint("NewApi") 
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// Children are measured with the width spec on both axes, so their height limit equals the
		// width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);  

		int width = View.MeasureSpec.getSize(widthMeasureSpec);  
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		if (width > height){
			width = height;
		}

		// e.g. a 1080-wide, 900-high spec yields 900×900.
		setMeasuredDimension(width, width); 
	}
}
