/*
 * Checks how a SingleImageCollageView cell moves, turns and scales its picture under touch. setUp
 * writes a 60 px red PNG, gives its path to the cell, lays the cell out at 200 x 200 and keeps the
 * ImageSticker from getImage, which the assertions read. touch() builds multi-pointer events from
 * flat x, y pairs, so one helper serves drags, handle drags and two-finger turns.
 */
package comm.camera.pipnew.CommonDataUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleImageCollageViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SingleImageCollageView cell;
    private ImageSticker image;

    @Before
    public void setUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "cell.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        cell = new SingleImageCollageView(context);
        // Both callbacks are empty, so taps have no effect in these tests.
        cell.setOnImagePickListener(new OnImagePickListener() {
            @Override
            public void onSingleTap() {
            }

            @Override
            public void onDoubleTap(float x, float y) {
            }
        });
        cell.setImagePath(file.getPath());
        cell.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 200, 200);
        image = cell.getImage();
    }

    private void touch(int action, float... xy) {
        // Coordinates come in pairs: four floats give two pointers, with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta state 0, button state 0, precision 1 on x
        // and y, then device id, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        cell.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDragMovesThePicture() {
        touch(MotionEvent.ACTION_DOWN, 40, 60);
        touch(MotionEvent.ACTION_MOVE, 60, 90);
        touch(MotionEvent.ACTION_UP, 60, 90);
        // The finger moved (60 - 40, 90 - 60) = (20, 30), and the picture follows it exactly.
        assertEquals(20, image.getX(), 0.5);
        assertEquals(30, image.getY(), 0.5);
        assertEquals(0, image.getRotation(), 0);
    }

    @Test
    public void aRotateHandleDragTurnsThePictureAboutItsCentre() {
        // The rotate handle is the top right corner; the finger goes from -45 to 0 degrees about the centre.
        touch(MotionEvent.ACTION_DOWN, 198, 2);
        touch(MotionEvent.ACTION_MOVE, 198, 100);
        touch(MotionEvent.ACTION_UP, 198, 100);
        assertEquals(45, image.getRotation(), 1);
        // Turning keeps the 200 px bounds the picture was laid out with.
        assertEquals(200, image.getBoundsWidth(), 0);
    }

    @Test
    public void aScaleHandleDragGrowsThePicture() {
        // The bottom right corner is the scale handle.
        touch(MotionEvent.ACTION_DOWN, 198, 198);
        touch(MotionEvent.ACTION_MOVE, 400, 400);
        touch(MotionEvent.ACTION_UP, 400, 400);
        assertEquals(300, image.getBoundsWidth(), 2);
        assertEquals(300, image.getBoundsHeight(), 2);
        assertEquals(0, image.getRotation(), 0);
    }

    @Test
    public void twoFingersTurningRotateThePicture() {
        touch(MotionEvent.ACTION_DOWN, 60, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 140, 100);
        touch(MotionEvent.ACTION_MOVE, 60, 100, 140, 140);
        touch(MotionEvent.ACTION_MOVE, 60, 100, 100, 180);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 100, 180);
        // The line between the fingers goes from (80, 40), about 26.6 degrees, to (40, 80), about
        // 63.4 degrees: a turn of about 36.9. The turn from the pointer-down to the first move is
        // not counted.
        assertEquals(36.9, image.getRotation(), 1);
    }

    @Test
    public void theBoundaryShowsInTheColourSet() {
        cell.setBoundaryColor(Color.BLUE);
        Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(shot));
        int blue = 0;
        for (int x = 0; x < 200; x++) {
            // Counts the exact-blue pixels in the top row; more than 50 of 200 shows the boundary
            // line.
            if (shot.getPixel(x, 0) == Color.BLUE) blue++;
        }
        assertTrue(blue > 50);
    }
}
