package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared helpers of the collage views and screens.
 */
public class CommonUtils {

    /**
     * Converts dp to px at the display's density. For example, 8 dp at density 2.0 gives 16 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * File path of a gallery content:// Uri (the media store's DATA column) or of a file:// Uri.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds its path, so only other Uris go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The result stays null when the resolver gives no cursor or the cursor has no row.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Signed angle in radians swept from (x1, y1) to (x2, y2) about (cx, cy), in -PI..PI.
     */
    public static double angleBetween(double x1, double y1, double x2, double y2, double cx, double cy) {
        double angle = Math.atan2(y2 - cy, x2 - cx) - Math.atan2(y1 - cy, x1 - cx);
        // Each atan2 lies in -PI..PI, so their difference lies in -2PI..2PI and one wrap brings it
        // back. For example, going from 170° to -170° gives a raw -340°, which wraps to +20°.
        if (angle > Math.PI) {
            angle -= 2 * Math.PI;
        } else if (angle < -Math.PI) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /**
     * Decodes a picture file subsampled by a power of two to about reqWidth x reqHeight.
     */
    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes a drawable resource subsampled to about width x height, then scaled to that size.
     */
    public static Bitmap loadScaledBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // With a non-positive size, sampleSize returns 1 and the full-size decode comes back
        // unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubles while the next halving still covers both requested sides, so the result is never
        // smaller than asked. For example, 4000x3000 asked for 1000x700 gives 4 (1000x750),
        // because 8 would give 500x375.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Point at angle degrees on the circle of the given radius about center.
     */
    public static PointF pointOnCircle(float radius, float degrees, PointF center) {
        // 0 degrees lies to the right of center.
        double a = Math.toRadians(degrees);
        return new PointF((float) (center.x + radius * Math.cos(a)), (float) (center.y + radius * Math.sin(a)));
    }

    public static String generateFileName() {
        // Names differ only by the millisecond of the call.
        return "IMG_" + System.currentTimeMillis();
    }

    /**
     * Writes the bitmap as a JPEG into dir under a new name and returns its path.
     */
    public static String saveBitmapToFile(Bitmap bitmap, File dir, Context context) {
        // A directory that can't be made surfaces as an IOException from the stream below, and so
        // as null.
        dir.mkdirs();
        File file = new File(dir, generateFileName() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
