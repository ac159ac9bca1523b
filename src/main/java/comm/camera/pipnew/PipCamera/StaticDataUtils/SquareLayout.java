package comm.camera.pipnew.PipCamera.StaticDataUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout measured as a square of the smaller of its width and height.
 */
public class SquareLayout extends LinearLayout {
    /**
     * Instantiates a new Square layout.
     *
     * @param context the context
     */
    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Square layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Square layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    @SuppressLint("NewApi")
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the width spec on both axes, so their height constraint comes
        // from the width rather than from the height spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // The side is the smaller of the two spec sizes. For example, width 1080 and height 720
        // give a 720x720 square. If the height spec size is 0, the view measures 0x0.
        if (width > height)
            width = height;

        setMeasuredDimension(width, width);
    }

}
