package comm.camera.pipnew.PipCamera.StaticDataUtils;

import android.content.Context;
import android.view.View;

/**
 * The empty layer the editors add to their frame_txt holder.
 */
public class DrawView extends View {

    /**
     * Draws only what View itself draws, such as a background.
     */
    public DrawView(Context context) {
        super(context);
    }
}
