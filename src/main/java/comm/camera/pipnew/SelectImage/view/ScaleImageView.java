package comm.camera.pipnew.SelectImage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shrinks its picture by a fraction of its size: a selected photo is drawn smaller
 * inside its cell.
 */
public class ScaleImageView extends ImageView {

    /**
     * The fraction taken off the size: 0.2 draws the picture at 80 %, while the reduce scale of 0
     * restores full size.
     */
    private static final float ZOOM_SCALE = 0.2f;
    private static final float REDUCE_SCALE = 0f;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static float getZoomScale() {
        return ZOOM_SCALE;
    }

    public static float getReduceScale() {
        return REDUCE_SCALE;
    }

    /**
     * scale is the part removed, not the factor: 0.2 gives 0.8 on both axes. It shrinks about the
     * view's pivot, by default its centre.
     */
    public void setScale(float scale) {
        setScaleX(1f - scale);
        setScaleY(1f - scale);
    }
}
