/*
 * Drives the text editor screen under Robolectric with native graphics, so bitmaps and shaders
 * really draw. Two tests hand TextActivity to shared helpers in the UI package's TextActivityTest.
 * The third taps style buttons and colour picks in one activity, then reads back the typeface
 * style and the text paint's shader.
 */
package comm.camera.pipnew.PipCamera.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import comm.camera.pipnew.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void composedTextIsSavedAndItsPathReturned() throws Exception {
        comm.camera.pipnew.UI.TextActivityTest.composeAndSave(TextActivity.class);
    }

    @Test
    public void backAnswersCanceled() {
        comm.camera.pipnew.UI.TextActivityTest.backAnswersCanceled(TextActivity.class);
    }

    /** Taps the view, then the colour at the position, and gives the colours the text paints at the gradient's two ends. */
    private static int[] pickColour(TextActivity activity, int buttonId, int position) {
        activity.findViewById(buttonId).performClick();
        // Opening the gallery posts work to the main looper, so the clock moves on 300 ms before
        // the holders are read; findViewHolderForAdapterPosition gives null for a row that is not
        // laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView colours = (RecyclerView) activity.findViewById(R.id.recyclerViewColorGallery);
        colours.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The text paint's shader is drawn over a 1 by 100 strip and the top and bottom pixels are
        // sampled; a flat colour gives two equal values, a gradient gives its two end colours.
        Bitmap strip = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(((TextView) activity.findViewById(R.id.textView)).getPaint().getShader());
        new Canvas(strip).drawRect(0, 0, 1, 100, paint);
        return new int[]{strip.getPixel(0, 0), strip.getPixel(0, 99)};
    }

    @Test
    public void normalUndoesBoldAndTheColourButtonsPickEachEndOfTheGradient() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.textView);
        // Tapping Normal after Bold must set the style back to NORMAL, not leave the bold typeface
        // in place.
        activity.findViewById(R.id.tvBold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        activity.findViewById(R.id.tvNormal).performClick();
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());

        int red = Color.parseColor("#F44336"), pink = Color.parseColor("#E91E63"), purple = Color.parseColor("#9C27B0");
        // The three picks run in order on one activity. The text colour at position 2 makes both
        // ends red. The multi-colour pick at position 4 changes only the bottom end to purple and
        // keeps the red top. The single-colour pick at position 3 then makes both ends pink.
        assertArrayEquals(new int[]{red, red}, pickColour(activity, R.id.btn_textColor, 2));
        assertArrayEquals(new int[]{red, purple}, pickColour(activity, R.id.btn_multiColor, 4));
        assertArrayEquals(new int[]{pink, pink}, pickColour(activity, R.id.btn_singleColor, 3));
    }
}
