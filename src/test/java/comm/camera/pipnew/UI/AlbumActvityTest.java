/*
 * Tests AlbumActvity, the pager of saved pictures. Before each test the app's picture folder is
 * emptied. Tests then write solid-colour PNGs with set modification times, start the activity with
 * a URI extra and read the centre pixel of the page in view. The cases cover opening at the saved
 * picture, opening at the newest on a failed save, the empty state, sharing the shown page, and a
 * pinch zoom followed by a one-finger pan read from the image matrix.
 */
package comm.camera.pipnew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.TouchImageView;
import comm.camera.pipnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActvityTest {
    private File folder;
    private File older;
    private File newer;

    @Before
    public void emptyFolder() {
        // The folder comes from the app_file_path string. Every earlier file is deleted so each
        // test starts with only its own pictures, and withoutPicturesSaysSo sees none.
        folder = new File(RuntimeEnvironment.getApplication().getString(R.string.app_file_path));
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        older = new File(folder, "imageOlder.png");
        newer = new File(folder, "imageNewer.png");
    }

    /** Writes a red (older) and a blue (newer) picture, as the editors save them. */
    private void savePictures() throws Exception {
        writePng(older, Color.RED, 1_000_000L);
        writePng(newer, Color.BLUE, 2_000_000L);
    }

    /**
     * Writes a 40 by 30 PNG of one colour, then sets its modification time in milliseconds.
     * 1,000,000 for red and 2,000,000 for blue make blue the newer picture.
     */
    private static void writePng(File file, int color, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(time);
    }

    /** Started as PhotoCollegeEditing.saveAndShare starts it. */
    private AlbumActvity startWithUri(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActvity.class);
        intent.putExtra("URI", uri);
        AlbumActvity activity = Robolectric.buildActivity(AlbumActvity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page the pager shows: the one scrolled into view. */
    private static TouchImageView shownPage(ViewPager pager) {
        // Pager children need not be in page order, so the page in view is the one whose left edge
        // equals the pager's scroll offset, for example left 1080 when scrolled by 1080.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (TouchImageView) page.findViewById(R.id.imgDisplayTouch);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static int shownColour(ViewPager pager) {
        // Assumes the page holds a BitmapDrawable; the centre pixel of a one-colour picture gives
        // its colour.
        Bitmap bitmap = ((BitmapDrawable) shownPage(pager).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void opensAtSavedPicturePagesAndSharesTheShownOne() throws Exception {
        savePictures();
        // Prefixing an empty string turns the file uri into its string form, which is the form the
        // URI extra carries.
        AlbumActvity activity = startWithUri("" + Uri.fromFile(older));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.albumPager);
        assertEquals(Color.RED, shownColour(pager));

        // Newest first: the newer picture is the page before.
        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, shownColour(pager));

        activity.findViewById(R.id.btnAlbumShare).performClick();
        // The started activity carries the share intent inside EXTRA_INTENT. Its stream must be
        // the newer, shown picture rather than the one opened first.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals(Uri.fromFile(newer), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveOpensAtNewestPicture() throws Exception {
        savePictures();
        // The literal string null, with no file uri, must open at the newest picture.
        AlbumActvity activity = startWithUri("null");
        assertEquals(Color.BLUE, shownColour((ViewPager) activity.findViewById(R.id.albumPager)));
    }

    @Test
    public void withoutPicturesSaysSo() {
        // No pictures are written, so the empty text shows and the share button is hidden.
        AlbumActvity activity = startWithUri("null");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAlbumEmpty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnAlbumShare).getVisibility());
    }

    @Test
    public void shownPictureZoomsWithTwoFingersAndPansWithOne() throws Exception {
        savePictures();
        AlbumActvity activity = startWithUri("" + Uri.fromFile(newer));
        TouchImageView image = shownPage((ViewPager) activity.findViewById(R.id.albumPager));
        float fitted = scale(image);
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;

        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN, cx - 100, cy);
        // The second finger goes down with its pointer index shifted into the action. Both fingers
        // start 200 px apart around the centre.
        touch(image, t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 100, cy, cx + 100, cy);
        // Ten moves 20 ms apart spread each finger 10 px further out, ending 400 px apart, twice
        // the start, so the scale must grow past 1.5 times the fitted one.
        for (int i = 1; i <= 10; i++) {
            touch(image, t + i * 20, MotionEvent.ACTION_MOVE, cx - 100 - i * 10, cy, cx + 100 + i * 10, cy);
        }
        touch(image, t + 220, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 200, cy, cx + 200, cy);
        touch(image, t + 240, MotionEvent.ACTION_UP, cx - 200, cy);
        assertTrue(scale(image) > fitted * 1.5f);

        float before = translateX(image);
        // A one-finger drag of 30 px to the right must move the zoomed image's x translation by
        // 30, within half a pixel.
        touch(image, t + 300, MotionEvent.ACTION_DOWN, cx, cy);
        touch(image, t + 320, MotionEvent.ACTION_MOVE, cx + 30, cy);
        touch(image, t + 340, MotionEvent.ACTION_UP, cx + 30, cy);
        assertEquals(before + 30, translateX(image), 0.5f);
    }

    /**
     * Takes x,y pairs, one per pointer, and gives the pointers ids 0, 1 and so on. The time is
     * used as both down and event time, with precision 1 and no flags.
     */
    private static void touch(View view, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static float translateX(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }
}
