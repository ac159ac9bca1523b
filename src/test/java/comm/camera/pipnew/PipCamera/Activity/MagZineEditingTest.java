/*
 * Runs the editor checks shared with PipcameraEditingTest against MagZineEditing. Before each test
 * the content server is started, the striped picture is handed to the app through Global, and the
 * editor is built; setup then waits until the composite layer has a drawable. Tests cover the
 * first frame, switching frame and background, downloading frames, adding stickers, a normal save,
 * and a save whose PNG encoding fails.
 */
package comm.camera.pipnew.PipCamera.Activity;

import static comm.camera.pipnew.PipCamera.Activity.PipcameraEditingTest.composite;
import static comm.camera.pipnew.PipCamera.Activity.PipcameraEditingTest.idle;
import static comm.camera.pipnew.PipCamera.Activity.PipcameraEditingTest.openMoreFrames;
import static comm.camera.pipnew.PipCamera.Activity.PipcameraEditingTest.tapItem;
import static comm.camera.pipnew.PipCamera.Activity.PipcameraEditingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.PipCamera.cache.FrameDbHelper;
import comm.camera.pipnew.PipCamera.cache.FrameRecord;
import comm.camera.pipnew.R;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNativeBitmap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MagZineEditingTest {
    Bitmap photo;
    MagZineEditing activity;

    @Before
    public void start() throws Exception {
        // Started before each editor is built.
        ContentServer.start();
        photo = PipcameraEditingTest.stripes();
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(photo);
        activity = Robolectric.buildActivity(MagZineEditing.class).setup().get();
        // every frame, the bundled ones too, comes through Glide
        final ImageView layer = (ImageView) activity.findViewById(R.id.imageview_id);
        // Polls for up to about 10 s.
        waitFor(() -> layer.getDrawable() != null);
    }

    @Test
    public void firstBundledFrameShowsSharpPictureInItsWindowAndBlurAround() {
        PipcameraEditingTest.assertSharpInWindowBlurredAround(activity, photo);
    }

    @Test
    public void anotherFrameAndABackgroundPatternChangeTheComposite() throws Exception {
        final View root = activity.getWindow().getDecorView();
        // With the first frame, (90, 90) is opaque; the second frame leaves it transparent.
        assertEquals(255, Color.alpha(composite(root).getPixel(90, 90)));
        tapItem((RecyclerView) activity.findViewById(R.id.recyclerViewFrame), 1);
        // Polled, since the new frame arrives asynchronously.
        waitFor(() -> Color.alpha(composite(root).getPixel(90, 90)) == 0);

        activity.findViewById(R.id.imgBackground).performClick();
        tapItem((RecyclerView) activity.findViewById(R.id.recyclerViewBackground), 2);
        // The expected colour is background_3's top-left pixel; picking background item 2 must
        // show it at (5, 5).
        final int pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_3).getPixel(0, 0);
        waitFor(() -> composite(root).getPixel(5, 5) == pattern);
        // The pattern fills around the frame, while the frame's window stays transparent.
        assertEquals(0, Color.alpha(composite(root).getPixel(90, 90)));
    }

    /** Downloads the offered frame at the position and closes the dialogs with the completion text. */
    void download(int position) throws InterruptedException {
        tapItem((RecyclerView) openMoreFrames(activity).findViewById(R.id.recyclerViewPipDownload), position);
        final TextView done = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloading);
        // Waits until the download dialog's text starts with "Congratulations".
        waitFor(() -> done.getText().toString().startsWith("Congratulations"));
        // Clicking that text closes the dialogs.
        done.performClick();
        idle();
    }

    @Test
    public void downloadedFramesAreStoredShownAndNotOfferedAgain() throws InterruptedException {
        // Position 1 is downloaded twice; after the first download the list no longer offers that
        // frame, so the second takes another one.
        download(1);
        download(1);
        // Twelve in the strip: ten stored before, plus the two downloads.
        assertEquals(12, ((RecyclerView) activity.findViewById(R.id.recyclerViewFrame)).getAdapter().getItemCount());
        List<FrameRecord> stored = new ArrayList<>(new FrameDbHelper(activity).listMagazines());
        // The downloads are stored after the ten earlier entries, at indexes 10 and 11.
        assertEquals("same2", stored.get(10).getPackageName());
        assertEquals("same3", stored.get(11).getPackageName());

        MagZineEditing again = Robolectric.buildActivity(MagZineEditing.class).setup().get();
        RecyclerView offered = (RecyclerView) openMoreFrames(again).findViewById(R.id.recyclerViewPipDownload);
        // A fresh editor offers only one frame, since both downloads are already stored.
        assertEquals(1, offered.getAdapter().getItemCount());
    }

    @Test
    public void emojiAndTextStickersAreAdded() throws Exception {
        // The editor keeps the picked emoji's uri in emojiUri.
        PipcameraEditingTest.addEmojiAndTextStickers(activity, () -> activity.emojiUri);
    }

    @Test
    public void saveWritesThePngAndOpensTheAlbumWithItsUri() throws IOException {
        PipcameraEditingTest.saveOpensTheAlbum(activity, () -> MagZineEditing.savedFile, photo);
    }

    /** A full storage: the PNG encoder's writes fail, so compress answers false. */
    @Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class ShadowFullStorage extends ShadowNativeBitmap {
        /**
         * Only compress is replaced, on API 29 and up; the other native Bitmap methods still run,
         * since callNativeMethodsByDefault is true.
         */
        @Implementation(minSdk = 29)
        protected static boolean nativeCompress(long bitmap, int format, int quality, OutputStream stream, byte[] storage) {
            return false;
        }
    }

    @Test
    @Config(shadows = ShadowFullStorage.class)
    public void aSaveThatCannotBeWrittenOpensNoAlbum() {
        activity.findViewById(R.id.imgSaved).performClick();
        // Runs two seconds of main looper time so the save can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The save still sets savedFile; deleting it keeps the folder clear for other tests.
        MagZineEditing.savedFile.delete();
        // No album is opened and the progress dialog is closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
