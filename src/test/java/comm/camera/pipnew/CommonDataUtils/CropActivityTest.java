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
        // A 200 x 200 picture, red above and blue below.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 200, 100, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image", file.getPath());
        activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        cropView = (CropView) ((LinearLayout) activity.findViewById(R.id.cropViewLayout)).getChildAt(0);
        CropActivity.croppedBitmap = null;
        CropActivity.croppedPath = null;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void save() throws Exception {
        click("Save");
        for (int i = 0; i < 100 && CropActivity.croppedPath == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(CropActivity.croppedPath).isFile());
        assertEquals(CropActivity.croppedBitmap.getWidth(), CropActivity.cropWidth);
        assertEquals(CropActivity.croppedBitmap.getHeight(), CropActivity.cropHeight);
    }

    /** Drags the crop box's bottom right corner by (dx, dy); returns the view-to-picture scale. */
    private float dragCorner(int dx, int dy) {
        float w = cropView.getWidth(), h = cropView.getHeight();
        // The box starts centred, 100 px wide and 100 px times h / w high.
        float right = w / 2 + 50, bottom = h / 2 - 50 + 100 * h / w;
        touch(cropView, MotionEvent.ACTION_DOWN, right, bottom);
        touch(cropView, MotionEvent.ACTION_MOVE, right + dx, bottom + dy);
        touch(cropView, MotionEvent.ACTION_UP, right + dx, bottom + dy);
        return Math.min(w, h) / 200f;
    }

    @Test
    public void freeCropResizesEachSideOnItsOwn() throws Exception {
        float scale = dragCorner(30, 10);
        float h = cropView.getHeight(), w = cropView.getWidth();
        save();
        assertEquals(130 / scale, CropActivity.cropWidth, 2);
        assertEquals((100 * h / w + 10) / scale, CropActivity.cropHeight, 2);
    }

    @Test
    public void oneByOneCropKeepsItsRatio() throws Exception {
        activity.findViewById(R.id.oneXoneAspectRatioRadioButton).performClick();
        float scale = dragCorner(30, 10);
        float ratio = (float) cropView.getHeight() / cropView.getWidth();
        save();
        assertEquals(130 / scale, CropActivity.cropWidth, 2);
        assertEquals(130 * ratio / scale, CropActivity.cropHeight, 2);
    }

    @Test
    public void rotatingTurnsThePictureThatIsCropped() throws Exception {
        touch(activity.findViewById(R.id.cropRotateRightImageButton), MotionEvent.ACTION_DOWN, 1, 1);
        save();
        // Turned right, the blue lower half comes to the left.
        assertEquals(Color.BLUE, CropActivity.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.RED, CropActivity.croppedBitmap.getPixel(CropActivity.cropWidth - 1, 0));
    }

    @Test
    public void rotatingLeftTurnsTheOtherWay() throws Exception {
        touch(activity.findViewById(R.id.cropRotateLeftImageButton), MotionEvent.ACTION_DOWN, 1, 1);
        save();
        assertEquals(Color.RED, CropActivity.croppedBitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, CropActivity.croppedBitmap.getPixel(CropActivity.cropWidth - 1, 0));
    }

    @Test
    public void cancelAnswersCanceled() {
        click("Cancel");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
