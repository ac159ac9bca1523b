/*
 * Inserts an empty media-store image row, hands its URI to the system camera, and on return either
 * passes the photo's file path back to the caller with RESULT_OK or deletes the row and its file.
 * The URI string lives in photoUrl and is saved with the instance state. When the activity is
 * recreated, it checks the saved capture rather than opening the camera a second time. The same
 * key names both the saved state and the result extra.
 */
package comm.camera.pipnew.SelectImage.UI;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.SelectImage.e.FileUtils;

import java.io.File;

public class CameraCaptureActivity extends AppCompatActivity {
    /**
     * Key for the saved URI string in the instance state, and for the file path in the result
     * intent.
     */
    private final String extraKey       = "extra_photo_url";
    /**
     * Matched in onActivityResult; a result carrying any other request code is discarded.
     */
    private final int caputureRequestCode = 2002;
    /**
     * String form of the content URI made in capturePhoto; null until capture starts.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance judges the file itself; with no saved URI, neither processing nor a
        // new capture happens.
        if (savedInstanceState != null) {
            photoUrl = savedInstanceState.getString(extraKey);
            if(!TextUtils.isEmpty(photoUrl)) {
                processPhoto(photoUrl);
            }
        }

        // Only a fresh start opens the camera.
        if (savedInstanceState == null) {
            capturePhoto();
        }
    }


    private void processPhoto(String photoUrl) {
        // An empty resolved path or a file that fails the image check is discarded, otherwise it
        // is returned; any exception in the check or either path is printed and swallowed.
        String path = CommonUtils.getPathFromUri(Uri.parse(photoUrl), this);
        try {
            if(TextUtils.isEmpty(path) || !FileUtils.isValidImage(new File(path))) {
                discardPhoto(photoUrl);
            } else {
                returnPhoto(photoUrl);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes the placeholder file and its media-store row so a cancelled capture leaves no empty
     * gallery entry, then closes without setting a result.
     */
    private void discardPhoto(String photoUrl) {
        // The file is removed only when the URI resolves to a path, but the media-store row is
        // deleted in either case.
        String path = CommonUtils.getPathFromUri(Uri.parse(photoUrl), this);
        if(!TextUtils.isEmpty(path)) {
            FileUtils.deleteFile(new File(path));
        }
        getContentResolver().delete(Uri.parse(photoUrl), null, null);
        finish();
    }

    private void returnPhoto(String photoUrl) {
        Intent intent = new Intent();
        // The result carries the resolved file path, not the content URI.
        intent.putExtra(extraKey, CommonUtils.getPathFromUri(Uri.parse(photoUrl), this));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void capturePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // The empty row gives the camera a target URI; when insert returns null there is none, and
        // the activity closes without a result.
        Uri photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (photoUri == null) {
            finish();
            return;
        }
        photoUrl = photoUri.toString();
        // EXTRA_OUTPUT makes the camera write into the file behind the inserted row.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, caputureRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or any other request code, discards the placeholder.
        if (caputureRequestCode == requestCode && resultCode == Activity.RESULT_OK) {
            returnPhoto(photoUrl);
        } else {
            discardPhoto(photoUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated instance can find the pending capture, e.g. after the process is
        // killed while the camera is open.
        outState.putString(extraKey, photoUrl);
    }

}
