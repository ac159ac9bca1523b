/*
 * Hosts a PopUpSliderView at 300 x 40 in a plain activity, sends it single-pointer touches along
 * its middle row and records in a field what its position listener reports. The test checks that
 * the thumb's travel maps to 0 to 100.
 */
package comm.camera.pipnew.CommonDataUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpSliderViewTest {
    /**
     * Stays at -1 until the listener fires.
     */
    private float reported = -1;

    private void touch(PopUpSliderView slider, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        slider.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aDragReportsTheThumbPositionFrom0To100() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopUpSliderView slider = new PopUpSliderView(activity, (AttributeSet) null);
        activity.setContentView(slider, new ViewGroup.LayoutParams(300, 40));
        // Idling lets layout run, so the slider has its 300 px width before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        slider.setOnPositionChangeListener(new OnScaleListener() {
            @Override
            public void onScale(float position) {
                reported = position;
            }
        });
        // The thumb is 32 px wide, so its centre runs from 16 to 284.
        touch(slider, MotionEvent.ACTION_DOWN, 16);
        // A press at 16, the thumb centre's first position, reports 0.
        assertEquals(0, reported, 0.01);
        touch(slider, MotionEvent.ACTION_MOVE, 150);
        touch(slider, MotionEvent.ACTION_UP, 150);
        // (150 - 16) / (284 - 16) * 100 = 134 / 268 * 100 = 50.
        assertEquals(50, reported, 0.01);
        touch(slider, MotionEvent.ACTION_DOWN, 299);
        // A press at 299, past the thumb's 284 limit, leaves the reported value at 50.
        assertEquals(50, reported, 0.01);
    }
}
