/*
 * Constants for image selection: the camera and storage permissions to request, and the MediaStore
 * columns to query (file path, display name, date added and row id).
 */
package comm.camera.pipnew.SelectImage;

import android.Manifest;
import android.provider.MediaStore;

public class SelectImageConfig {

    public static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };

    public static final String[] STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static final String[] MEDIA_COLUMNS = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    private static int cameraRequestCode = 1;

    private static int storageRequestCode = 1;

}
