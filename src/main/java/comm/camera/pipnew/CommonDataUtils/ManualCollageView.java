/*
 * Draws one rounded outline whose size comes from the last applyCrop call and whose inset, corner
 * radius and colour come from the setters. Each setter stores its value and calls invalidate, so
 * the next onDraw shows the change.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The manual collage's frame: a rounded boundary at the size of the last crop, inset by the gap.
 */
public class ManualCollageView extends View {
    private Paint boundaryPaint = new Paint();
    private int cropWidth, cropHeight;
    private float cornersRadius;
    private float gap;

    public ManualCollageView(Context context) {
        super(context);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(2);
        boundaryPaint.setAntiAlias(true);
    }

    public void applyCrop(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        invalidate();
    }

    public void setCornersRadius(float radius) {
        // Takes half the given value as dp, so 8 gives 4 dp, which is 8 px at density 2.
        cornersRadius = CommonUtils.dpToPx(radius / 2, getContext());
        invalidate();
    }

    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    public void setGap(float gap) {
        // Half the gap, in px, is inset on every side, so the outline is narrower and shorter than
        // the crop by twice this value.
        this.gap = CommonUtils.dpToPx(gap / 2, getContext());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until applyCrop runs, both crop sizes are 0 and the rectangle has no positive size.
        canvas.drawRoundRect(new RectF(gap, gap, cropWidth - gap, cropHeight - gap), cornersRadius, cornersRadius, boundaryPaint);
    }
}
