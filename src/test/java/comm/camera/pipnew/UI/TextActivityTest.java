/*
 * Drives a text-composing activity under Robolectric: it types into the dialog shown at start,
 * then taps panels and list rows to change font, colour, shadow, texture, style, size and opacity,
 * checking each effect on the TextView. Saving must finish the activity with RESULT_OK and a
 * "text_path" extra naming a PNG with drawn pixels, while back must finish it cancelled with no
 * intent. Each click is followed by idling the main looper so posted work runs before assertions
 * read the views.
 */
package comm.camera.pipnew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import comm.camera.pipnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Native graphics mode makes Robolectric draw real pixels, which pixels() and the scan of the
 * saved PNG depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    @Test
    public void composedTextIsSavedAndItsPathReturned() throws Exception {
        composeAndSave(TextActivity.class);
    }

    @Test
    public void backAnswersCanceled() {
        backAnswersCanceled(TextActivity.class);
    }

    @Test
    public void multiColourPicksTheSecondColourAndNormalUndoesBold() {
        Activity activity = Robolectric.buildActivity(TextActivity.class).setup().get();
        idle();
        // The newest dialog is taken as the text dialog opened at start; the first EditText inside
        // its window gets the text before the positive button confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        TextView text = (TextView) activity.findViewById(R.id.textView);

        // Red first, then in multi-colour mode black: the text keeps red at its top.
        tap(activity, R.id.btn_textColor);
        row(activity, R.id.recyclerViewColorGallery, 2).performClick();
        tap(activity, R.id.btn_multiColor);
        row(activity, R.id.recyclerViewColorGallery, 1).performClick();
        assertTrue(pixels(text, 0xF44336) > 20);
        // Back in single-colour mode a pick recolours the whole text.
        tap(activity, R.id.btn_singleColor);
        row(activity, R.id.recyclerViewColorGallery, 3).performClick();
        // A zero sum means no opaque pixel is near either colour checked above, so the row 3 pick
        // replaced both across the whole text.
        assertEquals(0, pixels(text, 0xF44336) + pixels(text, 0x000000));

        tap(activity, R.id.llTextBoldNormal);
        tap(activity, R.id.tvBold);
        // The style is read back from the TextView's typeface, so tvBold and tvNormal must leave a
        // typeface whose style is exactly BOLD and then NORMAL.
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        tap(activity, R.id.tvNormal);
        assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
    }

    /** Counts the text's pixels within 16 of the colour rgb on each channel. */
    private static int pixels(TextView text, int rgb) {
        // The view is drawn into a fresh ARGB bitmap of its own size; only fully opaque pixels
        // count, and only the red, green and blue parts of rgb are read, so rgb may carry no
        // alpha. For rgb 0x000000, an opaque pixel with channels (10, 5, 15) counts, one with (16,
        // 0, 0) does not.
        Bitmap shot = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(shot));
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++) {
                int p = shot.getPixel(x, y);
                if (Color.alpha(p) == 255 && Math.abs(Color.red(p) - Color.red(rgb)) < 16
                        && Math.abs(Color.green(p) - Color.green(rgb)) < 16 && Math.abs(Color.blue(p) - Color.blue(rgb)) < 16)
                    count++;
            }
        return count;
    }

    /** Both text composers (UI and PipCamera) do the same jobs with the same view ids. */
    public static void composeAndSave(Class<? extends Activity> type) throws Exception {
        // setup() takes the activity to resumed, and the idle after it lets the dialog shown at
        // start appear.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        idle();
        // The text dialog is open at start: type into it and confirm.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findEditText(dialog.getWindow().getDecorView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        TextView text = (TextView) activity.findViewById(R.id.textView);
        assertEquals("Hello", text.getText().toString());

        tap(activity, R.id.llFont);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llFontLayout).getVisibility());
        Typeface before = text.getTypeface();
        row(activity, R.id.recyclerViewFont, 1).performClick();
        // This is a reference comparison: any new Typeface object passes, even one with the same
        // style.
        assertTrue(text.getTypeface() != before);

        tap(activity, R.id.btn_textColor);
        row(activity, R.id.recyclerViewColorGallery, 2).performClick();
        // A pick from this gallery is expected to be applied as a LinearGradient shader, not as a
        // plain text colour.
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);

        tap(activity, R.id.llShadowColor);
        row(activity, R.id.recyclerViewShadowcolorGallery, 1).performClick();
        ((SeekBar) activity.findViewById(R.id.shadwoXYSeekBar)).setProgress(80);
        ((SeekBar) activity.findViewById(R.id.shadowRadiosSeekBar)).setProgress(25);
        // With X/Y progress 80 and radius progress 25 the activity must set a shadow offset of 6
        // and a radius of 5, and the shadow steps must also clear the gradient shader set by the
        // colour step.
        assertEquals(0xFF000000, text.getShadowColor());
        assertEquals(6f, text.getShadowDx(), 0f);
        assertEquals(5f, text.getShadowRadius(), 0f);
        assertEquals(null, text.getPaint().getShader());

        tap(activity, R.id.llTextColor);
        // The texture list is read in the background, the picked texture is loaded by Glide.
        RecyclerView textures = (RecyclerView) activity.findViewById(R.id.recyclerViewTexturnPattern);
        // Polls up to 100 times with 50 ms of real sleep each, about 5 s in all, so the background
        // read can finish; each idle then delivers whatever it posted to the main thread.
        for (int i = 0; i < 100 && textures.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        textures.getChildAt(0).performClick();
        // A second poll waits for the picked texture to load and be set as a BitmapShader on the
        // paint.
        for (int i = 0; i < 100 && text.getPaint().getShader() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);

        tap(activity, R.id.llTextBoldNormal);
        ((SeekBar) activity.findViewById(R.id.seekBarTextSize)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.textOpacitySeekBar)).setProgress(80);
        activity.findViewById(R.id.tvBItalic).performClick();
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        assertEquals(0.8f, text.getAlpha(), 0.001f);
        // Progress 40 is expected as 40 sp, so the pixel size is 40 times scaledDensity: 40 px at
        // scaledDensity 1, 80 px at 2. Opacity progress 80 is expected as alpha 0.8.
        assertEquals(40f * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);

        activity.findViewById(R.id.imgSave).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("text_path");
        // The first save is expected to land in the app files directory as Text_1.png.
        assertEquals(new File(activity.getFilesDir(), "Text_1.png").getAbsolutePath(), path);
        Bitmap png = BitmapFactory.decodeFile(path);
        assertNotNull(png);
        int drawn = 0;
        for (int x = 0; x < png.getWidth(); x++)
            for (int y = 0; y < png.getHeight(); y++)
                if (png.getPixel(x, y) >>> 24 != 0) drawn++;
        assertTrue(drawn > 50);
    }

    public static void backAnswersCanceled(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        idle();
        // onBackPressed is called on the activity directly, not routed through the dialog that is
        // open at start.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, shadowOf(activity).getResultIntent());
    }

    private static void idle() {
        // idleFor advances the main looper clock by 300 ms and runs every task due in that window,
        // so posts delayed by up to 300 ms also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The holder exists only for a position already bound and laid out, so the list must have been
     * shown by the tap and idle before this call.
     */
    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
