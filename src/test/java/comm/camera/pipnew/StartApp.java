package comm.camera.pipnew;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import contentserver.ContentServer;
import mediastore.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app's launcher from the manifest under Robolectric, with the content
 * server and the media-store stand-in from stubs/ and the permissions granted, saves a picture of the
 * home screen as target/home-screen.png and prints its path. Not a test of the suite; run it with
 * {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The content server has to be running before the home screen asks for its feed.
        ContentServer.start();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front keeps permission requests from stopping the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // The launcher activity is the one the manifest names, loaded by class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View screen = home.getWindow().getDecorView();
        DisplayMetrics metrics = home.getResources().getDisplayMetrics();
        // Lets the feed and its icons arrive, laying the screen out again as they do.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is laid out at the display's full size: w360dp-h640dp at xhdpi is
            // 720×1280 px.
            screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            Thread.sleep(100);
        }
        Bitmap shot = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Resolved against the working directory, which is the project root when run through mvn.
        File file = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file);
    }
}
