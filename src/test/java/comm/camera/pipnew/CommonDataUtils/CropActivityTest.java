/*
 * Drives CropActivity with synthetic touches on its crop view and checks what it saves. open()
 * writes a PNG to the cache folder, red in the top half and blue in the bottom, launches the
 * activity on that path and finds the CropView. Each test then drags the box, picks the 1:1 ratio
 * or presses a rotate button, and save() clicks Save, polls the main looper until the static
 * CropActivity.croppedPath is set and checks the result code and the static crop size. Expected
 * sizes are view distances divided by the scale drag() returns.
 */
package comm.camera.pipnew.CommonDataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import comm.camera.pipnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private CropActivity activity;
    private CropView cropView;

    @Before
    public void setUp() throws Exception {
        // The corner-limit test calls this again before each of its drags, so each drag starts
        // from a fresh, centred box.
        open(200, 200);
    }

    /** Opens the crop screen on a width x height picture, red above and blue below. */
    private void open(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The rectangle stops at height / 2, so a 200 px picture is red in rows 0 to 99 and blue
        // in rows 100 to 199.
        new Canvas(bitmap).drawRect(0, 0, width, height / 2, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The crop screen gets the picture as a file path in the "image" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image", file.getPath());
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        cropView = (CropView) ((LinearLayout) activity.findViewById(R.id.cropViewLayout)).getChildAt(0);
        // The results are static and outlive each activity, so they are cleared after launch; the
        // poll in save() then sees only this test's save.
        CropActivity.croppedBitmap = null;
        CropActivity.croppedPath = null;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state, sent straight to the view's
        // dispatchTouchEvent.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; if none matches, get(0) throws.
        found.get(0).performClick();
    }

    private void save() throws Exception {
        click("Save");
        // Polls up to 100 times, about 5 s, sleeping and then running the main looper's queued
        // tasks until croppedPath is set; if it never is, the assertions below fail.
        for (int i = 0; i < 100 && CropActivity.croppedPath == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(CropActivity.croppedPath).isFile());
        assertEquals(CropActivity.croppedBitmap.getWidth(), CropActivity.cropWidth);
        assertEquals(CropActivity.croppedBitmap.getHeight(), CropActivity.cropHeight);
    }

    /**
     * Presses at (x, y), given from the centre of the 100 px box that starts centred, and drags by
     * (dx, dy); returns the view-to-picture scale.
     */
    private float drag(float x, float y, float dx, float dy) {
        float w = cropView.getWidth(), h = cropView.getHeight();
        x += w / 2;
        y += h / 2;
        touch(cropView, MotionEvent.ACTION_DOWN, x, y);
        touch(cropView, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(cropView, MotionEvent.ACTION_UP, x + dx, y + dy);
        // The 200 px picture fits the view's smaller side, so a 320 px side gives 1.6, and a box
        // grown from 100 to 130 view px maps to 130 / 1.6 = 81.25 picture px.
        return Math.min(w, h) / 200f;
    }

    /** Drags the crop box's bottom right corner by (dx, dy). */
    private float dragCorner(int dx, int dy) {
        // The box is 100 px wide and centred, so (50, 50) from the centre is its bottom right
        // corner.
        return drag(50, 50, dx, dy);
    }

    @Test
    public void freeCropResizesEachSideOnItsOwn() throws Exception {
        float scale = dragCorner(30, 10);
        save();
        assertEquals(130 / scale, CropActivity.cropWidth, 2);
        assertEquals(110 / scale, CropActivity.cropHeight, 2);
    }

    @Test
    public void oneByOneCropKeepsItsRatio() throws Exception {
        activity.findViewById(R.id.oneXoneAspectRatioRadioButton).performClick();
        float scale = dragCorner(30, 10);
        save();
        // With the 1:1 ratio the larger part of the drag sets both sides: 30 beats 10, so each
        // side is 130 view px.
        assertEquals(130 / scale, CropActivity.cropWidth, 2);
        assertEquals(130 / scale, CropActivity.cropHeight, 2);
    }

    @Test
    public void oneByOneCornersStopAtThePictureEdges() throws Exception {
        // The picture shows 320 px square in a 320 x 370 view; each drag ends 20 px or less
        // from its edge: bottom right down, bottom left out to the left, top left up.
        float[][] drags = {{50, 50, 0, 90}, {-50, 50, -90, 0}, {-50, -50, 0, -100}};
        for (float[] d : drags) {
            // Each drag needs a fresh screen, since the previous one has already been saved.
            setUp();
            activity.findViewById(R.id.oneXoneAspectRatioRadioButton).performClick();
            float scale = drag(d[0], d[1], d[2], d[3]);
            save();
            // Each drag moves along one axis only, so |dx + dy| is its length; {50, 50, 0, 90}
            // gives a side of 190 view px, 118.75 picture px at scale 1.6.
            float side = (100 + Math.abs(d[2] + d[3])) / scale;
            assertEquals(side, CropActivity.cropWidth, 2);
            assertEquals(side, CropActivity.cropHeight, 2);
        }
    }

    @Test
    public void oneByOneKeepsALowBoxAtThePictureBottomInside() throws Exception {
        // A free box made wider and as low as it goes, moved down to the picture's bottom, then
        // made square.
        dragCorner(60, -15);
        // (30, 0) lies inside the widened box but on no corner, so this press moves the box
        // instead of resizing it, down by 105 px.
        float scale = drag(30, 0, 0, 105);
        activity.findViewById(R.id.oneXoneAspectRatioRadioButton).performClick();
        save();
        assertEquals(100 / scale, CropActivity.cropWidth, 2);
        assertEquals(100 / scale, CropActivity.cropHeight, 2);
        // A blue top-left pixel shows the squared box lies wholly in the picture's blue lower
        // half.
        assertEquals(Color.BLUE, CropActivity.croppedBitmap.getPixel(0, 0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aLowWidePictureOnADenseScreenGetsABoxInsideIt() throws Exception {
        // Shown 192 px high, lower than the 300 px (100 dp) box, so the box shrinks to 20 dp.
        open(400, 80);
        // Saved without a drag: at xxhdpi 20 dp is 60 px, and the 80 px high picture shown 192 px
        // high has a scale of 2.4, so 60 / 2.4 = 25 picture px.
        save();
        assertEquals(25, CropActivity.cropWidth, 1);
        assertEquals(25, CropActivity.cropHeight, 1);
    }

    @Test
    public void rotatingTurnsThePictureThatIsCropped() throws Exception {
        // Only a down event is sent; the rotate button turns the picture on it, with no click.
        touch(activity.findViewById(R.id.cropRotateRightImageButton), MotionEvent.ACTION_DOWN, 1, 1);
        save();
        // Turned right, the blue lower half comes to the left.
        assertEquals(Color.BLUE, CropActivity.croppedBitmap.getPixel(0, 0));
        // The last pixel of the first row.
        assertEquals(Color.RED, CropActivity.croppedBitmap.getPixel(CropActivity.cropWidth - 1, 0));
    }

    @Test
    public void rotatingLeftTurnsTheOtherWay() throws Exception {
        touch(activity.findViewById(R.id.cropRotateLeftImageButton), MotionEvent.ACTION_DOWN, 1, 1);
        save();
        // Turned left, the red upper half comes to the left and the blue to the right.
        assertEquals(Color.RED, CropActivity.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, CropActivity.croppedBitmap.getPixel(CropActivity.cropWidth - 1, 0));
    }

    @Test
    public void cancelAnswersCanceled() {
        click("Cancel");
        // Cancel finishes the activity with RESULT_CANCELED, and no crop is saved.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
