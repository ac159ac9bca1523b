package comm.camera.pipnew.SelectImage.a;

import android.content.Context;

import comm.camera.pipnew.SelectImage.c.DragStartListener;
import comm.camera.pipnew.SelectImage.model.PhotoItem;

import java.util.List;

/**
 * Grid of the picked photos at their own proportions, each as wide as a column; a tap reports the photo, a long press drags
 * it. The list is the caller's own and is changed in place.
 */
public class OriginalAdapter extends SquareAdapter {

    /**
     * This interface adds nothing to SquareItemClickListener, so either listener type fits.
     */
    public interface OriginalItemClickListener extends SquareItemClickListener {
    }

    public OriginalAdapter(Context context, List<PhotoItem> photos, DragStartListener dragStartListener) {
        // False picks the original-photo layout and leaves each photo's height to that layout.
        super(context, photos, dragStartListener, false);
    }
}
