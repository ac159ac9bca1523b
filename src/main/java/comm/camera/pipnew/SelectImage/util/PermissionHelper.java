/*
 * Static helpers that answer permission questions for an array of permission names taken as one
 * group. Grant checks need every name granted. The rationale check needs any one name to ask for
 * it. isAllGranted reads the result array the platform hands back after a request.
 */
package comm.camera.pipnew.SelectImage.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks on runtime permissions, each over a whole group of permissions.
 */
public class PermissionHelper {

    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // The first denied name ends the check. An empty array passes the loop and returns
            // true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // A single name that asks for a rationale is enough to show one for the whole group.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion(Context context) {
        // This is the manifest's target level, not the device's platform level.
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * An empty result (the request was interrupted) grants nothing.
     */
    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // The loop rejects any denial, so {GRANTED, DENIED} returns false. The length test only
        // matters once the loop has passed.
        return grantResults.length > 0;
    }
}
