package comm.camera.pipnew.SelectImage.e;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture file into a view, decoded at the given size and fitted as the view's scale type
 * says.
 */
public class ThumbnailLoader {

    public static void load(ImageView imageView, String path, int width, int height) {
        // override decodes at width by height pixels instead of the view's measured size, so the
        // load does not wait for layout.
        Glide.with(imageView.getContext()).load(new File(path)).override(width, height).into(imageView);
    }
}
