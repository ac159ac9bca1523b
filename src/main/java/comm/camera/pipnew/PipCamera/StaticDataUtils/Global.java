/*
 * Sets up application-wide state that lives for the whole process: a single shared bitmap slot
 * reached through its getter and setter, and the Fresco image pipeline configured at startup.
 * scanMediaFile asks the platform media scanner to index one file. When the scan reports a
 * non-null uri, it also broadcasts an intent for that uri. Every failure along that path is caught
 * and printed rather than thrown, so callers never see an exception from it.
 */
package comm.camera.pipnew.PipCamera.StaticDataUtils;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Application class holding shared state.
 */
public class Global extends Application {
    /**
     * Package-private single slot shared by whoever holds the Application instance; each setBitmap
     * call replaces the previous reference, and getBitmap returns null until one is set.
     */
    Bitmap bitmap;
    private int mode = 0;
    private int defaultColor = Color.RED;

    /**
     * Gets bitmap.
     *
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Set bitmap.
     *
     * @param bitmap the bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Runs the media scanner on the given file.
     *
     * @param path the file to scan
     */
    public void scanMediaFile(File path) {
        // A failure while starting the scan, such as a NullPointerException from a null File, is
        // printed here and the method returns normally.
        try {
            // scanFile returns at once and the listener runs later; passing null for the mime
            // types lets the scanner infer the type from the file extension.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{path.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("MediaGallery" + " " + "Refreshed Successfully");
                            try {
                                /*
                                 * Broadcasts a new scan for the scanned entry's uri.
                                 */
                                try {
                                    if (path != null) {
                                        System.out.println("MediaGallery"
                                                + " " + "Refreshed" + " " + "path"
                                                + ":" + path);
                                    }
                                    // A null uri returns here, so the rebroadcast below does
                                    // not run for that file.
                                    if (uri != null) {
                                        System.out.println("MediaGallery" + " " + "Refreshed"
                                                + " " + "uri" + ":" + uri);
                                    } else {
                                        return;
                                    }
                                } catch (Exception e) {
                                    System.out.println("" + e.toString());
                                    return;
                                }

                                // The intent depends on the API level: on KITKAT (19) and above a
                                // scan-file intent carries the uri, while on level 18 and below
                                // the else branch sends ACTION_MEDIA_MOUNTED with the same uri.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    try {
                                        Intent mediaScanIntent = new Intent(
                                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE"); //Broadcast the Media Scanner Intent to trigger it
                                        // The uri is non-null here, because a null uri has already
                                        // returned above.
                                        mediaScanIntent.setData(uri);
                                        getApplicationContext().sendBroadcast(mediaScanIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        getApplicationContext()
                                                .sendBroadcast(
                                                        new Intent(
                                                                Intent.ACTION_MEDIA_MOUNTED,
                                                                uri));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }
                    });

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Runs once per process before any activity is created, so the Fresco pipeline is ready before
     * any Fresco view is inflated.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(getApplicationContext());

        // With downsampling enabled, the pipeline can decode large images at a reduced size when a
        // resize is requested, which lowers the memory each decoded bitmap uses.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(getApplicationContext())
                .setDownsampleEnabled(true)
                .build());
    }
}
