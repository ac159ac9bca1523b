package comm.camera.pipnew.SelectImage.e;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Checks and removes picture files.
 */
public class FileUtils {

    /**
     * A picture file whose header decodes to a width and a height.
     */
    public static boolean isValidImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header and allocates no pixels, so a large file costs little to check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A missing or undecodable file leaves the sizes non-positive and counts as not a picture.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static void deleteFile(File file) {
        file.delete();
    }
}
