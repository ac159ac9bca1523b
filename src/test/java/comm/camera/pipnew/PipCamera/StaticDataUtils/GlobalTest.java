/*
 * Checks that the manifest's application is Global, with Fresco set up at launch, and that
 * Global.scanMediaFile leaves one media-store row for the scanned file's path. The scan test swaps
 * the platform scanner for ShadowScanner and registers MediaStoreProvider under the media
 * authority. The row is therefore written and queried through the same content resolver.
 */
package comm.camera.pipnew.PipCamera.StaticDataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {
    @Test
    public void applicationStartsWithFrescoInitialised() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
        assertTrue(Fresco.hasBeenInitialized());
    }

    /** The device's media scanner: enters the file in the media store and answers with its row's uri. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        /**
         * Only the first path is used: its row holds that path in the DATA column, and the uri
         * that insert returns goes straight to the callback on the calling thread.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, paths[0]);
            callback.onScanCompleted(paths[0], context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
        }
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void aScannedPictureStaysInTheMediaStore() {
        // Registered before the scan, because without a provider for the media authority the
        // insert in ShadowScanner has nowhere to go.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Global app = (Global) RuntimeEnvironment.getApplication();
        // The file is never written; only its absolute path travels to the media store.
        File picture = new File(app.getFilesDir(), "image1.png");
        app.scanMediaFile(picture);
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The query matches on the absolute path, so a count of exactly 1 also rules out a
        // duplicate row.
        try (Cursor rows = app.getContentResolver().query(images, null, "_data = ?", new String[]{picture.getAbsolutePath()}, null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
