/*
 * Tests PipcameraEditing and holds static helpers that MagZineEditingTest reuses. Each test starts
 * the content server, puts a 360 px striped photo into Global and builds the editor on a 360 x 640
 * dp screen, so the square editing area is 360 px. Tests click views, tap list items and idle the
 * main looper, then read pixels from the composite drawable or from the area drawn to a canvas.
 * The MediaStore shadow decodes pictures from a stream and can make one uri fail as if removed;
 * that uri is a static field, cleared in a finally block.
 */
package comm.camera.pipnew.PipCamera.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.PipCamera.cache.FrameDbHelper;
import comm.camera.pipnew.PipCamera.cache.FrameRecord;
import comm.camera.pipnew.R;
import comm.camera.pipnew.UI.AlbumActvity;
import comm.camera.pipnew.sticker.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = PipcameraEditingTest.ShadowImagesMedia.class)
public class PipcameraEditingTest {
    /**
     * At w360dp and the default density the editing area is 360 px wide, so the photo matches it
     * pixel for pixel.
     */
    static final int SIDE = 360;
    Bitmap photo;
    PipcameraEditing activity;

    /** A picture of red and blue stripes, 10 px wide, the size of the square editing area. */
    static Bitmap stripes() {
        Bitmap bitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < SIDE; x++) {
            for (int y = 0; y < SIDE; y++) {
                // Columns alternate every 10: x = 180 gives 18, even, so red; x = 150 gives 15,
                // odd, so blue.
                bitmap.setPixel(x, y, (x / 10) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    /**
     * Robolectric's ImageDecoder reads an android.resource picture through its file descriptor as
     * blank pixels; this reads it the way getBitmap did before ImageDecoder: stream and decode.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /** A picture that reads as removed from the device. */
        static String removed;

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            if (uri.toString().equals(removed)) {
                // A matching uri fails the way a deleted file does.
                throw new FileNotFoundException(removed);
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    static void idle() {
        // Runs the tasks due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tapItem(RecyclerView recycler, int position) {
        // Idles first so the list has bound its rows; for a position with no bound row
        // findViewHolderForAdapterPosition returns null and the click throws.
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static Bitmap composite(View root) {
        // Assumes the composite layer holds a BitmapDrawable; any other drawable makes the cast
        // fail.
        return ((BitmapDrawable) ((ImageView) root.findViewById(R.id.imageview_id)).getDrawable()).getBitmap();
    }

    /** Taps the more-frames button until the frame list has come in and the dialog opens. */
    static Dialog openMoreFrames(Activity editor) throws InterruptedException {
        // Up to 50 tries, 200 ms apart, about 10 s; the button opens the dialog only once the list
        // has come in.
        for (int i = 0; i < 50; i++) {
            editor.findViewById(R.id.imgMorePip).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be a different one, so it must be showing and contain the
            // download grid.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.recyclerViewPipDownload) != null) {
                return dialog;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("the frame list never came");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 100 ms sleep and an idle; the last assert fails if the condition
        // never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void start() throws IOException {
        ContentServer.start();
        photo = stripes();
        ((Global) RuntimeEnvironment.getApplication()).setBitmap(photo);
        activity = Robolectric.buildActivity(PipcameraEditing.class).setup().get();
        idle();
    }

    /** The editing area as drawn: the picture sharp in the first frame's window, blurred around it. */
    static void assertSharpInWindowBlurredAround(Activity editor, Bitmap photo) {
        View area = editor.findViewById(R.id.mRelativeLayout);
        assertEquals(SIDE, area.getWidth());
        assertEquals(SIDE, area.getHeight());
        Bitmap shown = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(shown));
        // frame 1 has a round window in the middle
        assertEquals(photo.getPixel(180, 180), shown.getPixel(180, 180));
        assertEquals(photo.getPixel(150, 170), shown.getPixel(150, 170));
        // Outside the window the pixels must differ from the photo.
        assertNotEquals(photo.getPixel(20, 20), shown.getPixel(20, 20));
        assertNotEquals(photo.getPixel(340, 200), shown.getPixel(340, 200));
    }

    @Test
    public void firstBundledFrameShowsSharpPictureInItsWindowAndBlurAround() {
        assertSharpInWindowBlurredAround(activity, photo);
    }

    @Test
    public void anotherFrameAndABackgroundPatternChangeTheComposite() {
        // (90, 90) lies outside frame 1's round window and inside frame 2's square one
        assertEquals(255, Color.alpha(composite(activity.getWindow().getDecorView()).getPixel(90, 90)));
        // Item 1 is the second frame, whose square window covers (90, 90).
        tapItem((RecyclerView) activity.findViewById(R.id.recyclerViewFrame), 1);
        Bitmap framed = composite(activity.getWindow().getDecorView());
        assertEquals(0, Color.alpha(framed.getPixel(90, 90)));
        // (5, 5) lies outside the window and no longer shows the photo as it was.
        assertNotEquals(photo.getPixel(5, 5), framed.getPixel(5, 5));

        activity.findViewById(R.id.imgBackground).performClick();
        RecyclerView backgrounds = (RecyclerView) activity.findViewById(R.id.recyclerViewBackground);
        // The background button brings up the pattern list.
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        tapItem(backgrounds, 2);
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_3);
        Bitmap withBackground = composite(activity.getWindow().getDecorView());
        // The pattern's top-left pixel shows at (5, 5), and the window stays clear.
        assertEquals(pattern.getPixel(0, 0), withBackground.getPixel(5, 5));
        assertEquals(0, Color.alpha(withBackground.getPixel(90, 90)));
    }

    @Test
    public void aFrameWhoseMaskCannotBeReadLeavesTheShownFrameAsItWas() {
        Drawable thumb = ((ImageView) activity.findViewById(R.id.mFrameIv)).getDrawable();
        Bitmap before = composite(activity.getWindow().getDecorView());
        // Marks the mask of stored frame 1 as removed, so reading it throws in the shadow.
        ShadowImagesMedia.removed = new ArrayList<FrameRecord>(new FrameDbHelper(activity).listFrames()).get(1).getMaskImage();
        try {
            tapItem((RecyclerView) activity.findViewById(R.id.recyclerViewFrame), 1);
            activity.findViewById(R.id.imgBackground).performClick();
            tapItem((RecyclerView) activity.findViewById(R.id.recyclerViewBackground), 2);
        } finally {
            // Cleared even if a step throws, so decoding in later tests is not affected.
            ShadowImagesMedia.removed = null;
        }
        // assertSame: neither the frame thumbnail nor the composite bitmap was replaced, by the
        // frame tap or by the background pick.
        assertSame(thumb, ((ImageView) activity.findViewById(R.id.mFrameIv)).getDrawable());
        assertSame(before, composite(activity.getWindow().getDecorView()));
    }

    @Test
    public void aDownloadedFrameIsStoredShownInTheStripAndNotOfferedAgain() throws InterruptedException {
        Dialog offer = openMoreFrames(activity);
        RecyclerView grid = (RecyclerView) offer.findViewById(R.id.recyclerViewPipDownload);
        // Three frames are offered for download.
        assertEquals(3, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        final TextView done = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloading);
        waitFor(() -> done.getText().toString().startsWith("Congratulations"));
        done.performClick();
        idle();
        assertFalse(offer.isShowing());
        // Eleven: the ten bundled frames plus the download.
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.recyclerViewFrame)).getAdapter().getItemCount());
        List<FrameRecord> stored = new ArrayList<>(new FrameDbHelper(activity).listFrames());
        assertEquals(11, stored.size());
        assertEquals("same1", stored.get(10).getPackageName());
        // The downloaded frame is read from its own numbered folder.
        assertTrue(stored.get(10).getFrameImage().endsWith("/PiPCameraFolder/1/frame.png"));

        PipcameraEditing again = Robolectric.buildActivity(PipcameraEditing.class).setup().get();
        RecyclerView offeredAgain = (RecyclerView) openMoreFrames(again).findViewById(R.id.recyclerViewPipDownload);
        // A fresh editor offers two, since the downloaded frame is left out.
        assertEquals(2, offeredAgain.getAdapter().getItemCount());
    }

    /**
     * Picks an emoji from a sticker dialog reopened after a tap on tab 2 (the reopened dialog shows
     * set 1, and the pick must come from it), then answers the text composer with a text picture.
     */
    static void addEmojiAndTextStickers(Activity editor, Supplier<Uri> picked) throws Exception {
        final FrameLayout stickers = (FrameLayout) editor.findViewById(R.id.frameSticker);
        editor.findViewById(R.id.imgEmojie).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Switches to tab 2, then closes the dialog with the back button.
        dialog.findViewById(R.id.rlEmoji2).performClick();
        dialog.findViewById(R.id.imgBack).performClick();
        editor.findViewById(R.id.imgEmojie).performClick();
        idle();
        // The reopened dialog shows set 1; its first emoji is picked.
        tapItem((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewEmojie), 0);
        // Polled, since the sticker is added asynchronously.
        waitFor(() -> stickers.getChildCount() == 1);
        assertTrue(picked.get().toString().startsWith("file:///android_asset/emoji1/"));
        assertTrue(stickers.getChildAt(0) instanceof StickerView);

        editor.findViewById(R.id.imgTextSticker).performClick();
        // The text button starts TextActivity for a result, with request code 444.
        ShadowActivity.IntentForResult composer = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), composer.intent.getComponent().getClassName());
        assertEquals(444, composer.requestCode);
        // Stands in for the composer's output: a black 60 x 20 PNG whose path comes back in the
        // "text_path" extra.
        File text = new File(editor.getFilesDir(), "Text_1.png");
        Bitmap word = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        word.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(text)) {
            word.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result as if the composer had finished with RESULT_OK.
        shadowOf(editor).receiveResult(composer.intent, Activity.RESULT_OK,
                new Intent().putExtra("text_path", text.getAbsolutePath()));
        idle();
        // The text picture becomes a second child next to the emoji.
        assertEquals(2, stickers.getChildCount());
    }

    @Test
    public void emojiAndTextStickersAreAdded() throws Exception {
        addEmojiAndTextStickers(activity, () -> activity.stickerUri);
    }

    /** Save writes the PNG of the editing area to the app's folder and opens the album with its uri. */
    static void saveOpensTheAlbum(Activity editor, Supplier<File> savedFile, Bitmap photo) throws IOException {
        editor.findViewById(R.id.imgSaved).performClick();
        // Runs two seconds of main looper time so the save can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File saved = savedFile.get();
        // The file goes straight into the folder named by app_file_path.
        assertEquals(new File(editor.getString(R.string.app_file_path)), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(SIDE, png.getWidth());
        // The centre lies in the frame's window, so it keeps the photo's pixel.
        assertEquals(photo.getPixel(180, 180), png.getPixel(180, 180));
        Intent album = shadowOf(editor).getNextStartedActivity();
        assertEquals(AlbumActvity.class.getName(), album.getComponent().getClassName());
        // The album gets the file's uri as a string in the "URI" extra.
        assertEquals(Uri.fromFile(saved).toString(), album.getStringExtra("URI"));
        // Deleting also proves the file existed, and keeps it from affecting later tests.
        assertTrue(saved.delete());
    }

    @Test
    public void saveWritesThePngAndOpensTheAlbumWithItsUri() throws IOException {
        saveOpensTheAlbum(activity, () -> PipcameraEditing.savedImageFile, photo);
    }
}
