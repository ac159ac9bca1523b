/*
 * Checks CameraCaptureActivity's two endings after it has fired an image-capture request.
 * startCapture builds the activity and takes the request it started for result. It resolves that
 * request's output uri through MediaStoreProvider to a file path and writes a small JPEG there, as
 * a camera app would. Each test then feeds a result back to the request: OK must return that path
 * and keep the file, while cancel must delete both the file and the media-store row.
 */
package comm.camera.pipnew.SelectImage.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCaptureActivityTest {

    /**
     * Set by startCapture for each test: the started activity, the capture request it launched,
     * the output uri in that request, and the file that uri's row points at.
     */
    private Activity activity;
    private Intent cameraIntent;
    private Uri photoUri;
    private File photoFile;

    @Before
    public void startCapture() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
        photoUri = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Needs the row to exist with a DATA path, because pathOf returns null otherwise and new
        // File(null) throws.
        photoFile = new File(pathOf(photoUri));
        // the camera app writes its picture into the entry's file
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(photoFile);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void takenPictureComesBackAsItsPath() {
        // Delivers RESULT_OK with an empty data intent, answering the request the activity
        // started.
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, new Intent());

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(photoFile.getAbsolutePath(), shadow.getResultIntent().getStringExtra("extra_photo_url"));
        assertTrue(activity.isFinishing());
        assertTrue(photoFile.exists());
    }

    @Test
    public void cancelledCaptureRemovesTheFileAndTheEntry() {
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_CANCELED, null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(photoFile.exists());
        // The media-store row is gone too, so the query finds no row.
        assertEquals(null, pathOf(photoUri));
    }

    private String pathOf(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // Reads the DATA column of the first row, or gives null when the uri matches no row.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
