/*
 * Checks five frame view classes with slots that each hold a picture. Slots are filled by
 * selecting an index with setClickedFrameIndex and then loading a solid-colour PNG through a
 * Loader, and the view is laid out at 400 by 400. The slots' Region fields and ImageSticker array
 * are then read by reflection. The views are drawn to bitmaps, with exact-colour pixel counts, to
 * check that each mode places its slots and shows the pictures. Touch events, dispatched directly,
 * check that a drag moves a sticker and that a double tap calls the pick listener once.
 */
package comm.camera.pipnew.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import comm.camera.pipnew.CommonDataUtils.ImageSticker;
import comm.camera.pipnew.CommonDataUtils.OnImagePickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameViewsTest {
    /**
     * Width and height, in pixels, used for both layout and the screenshot bitmap.
     */
    private static final int SIZE = 400;
    /**
     * Slot i gets COLORS[i], so views with up to five slots can be checked and each slot's picture
     * is told apart by colour.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The views name their load method differently (setImage or loadImage), so each test passes a
     * lambda that adapts the call.
     */
    interface Loader {
        void load(View view, String path);
    }

    /**
     * Writes an 80 by 60 PNG of one colour to the cache directory; the name is taken from the
     * colour's hex value, so the same colour always reuses the same file.
     */
    private String picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), "slot" + Integer.toHexString(color) + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * Collects every field of type Region declared on the view's own class, not its superclasses;
     * callers treat the list index as the slot index, so it follows the order getDeclaredFields
     * returns.
     */
    private static List<Region> regions(View view) throws Exception {
        List<Region> list = new ArrayList<>();
        for (Field f : view.getClass().getDeclaredFields()) {
            if (f.getType() == Region.class) {
                f.setAccessible(true);
                list.add((Region) f.get(view));
            }
        }
        return list;
    }

    /**
     * Returns the given slot of the first ImageSticker[] field declared on the view's class, or
     * null when there is no such field.
     */
    private static ImageSticker sticker(View view, int slot) throws Exception {
        for (Field f : view.getClass().getDeclaredFields()) {
            if (f.getType() == ImageSticker[].class) {
                f.setAccessible(true);
                return ((ImageSticker[]) f.get(view))[slot];
            }
        }
        return null;
    }

    /**
     * Exact 400 by 400 measure specs, then a layout at the origin, give the view its size before
     * its regions are read and it is drawn.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
    }

    /**
     * Counts pixels whose full ARGB value equals color exactly; getPixels uses SIZE as its stride,
     * so the bitmap must be SIZE by SIZE.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        int[] pixels = new int[SIZE * SIZE];
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        for (int p : pixels) {
            if (p == color) n++;
        }
        return n;
    }

    /** Fills every slot with its own picture and checks each slot lies inside the view and shows it. */
    private void checkModes(String name, int slots, int modes, java.util.function.IntFunction<View> make, Loader loader) throws Exception {
        for (int mode = 0; mode < modes; mode++) {
            // A fresh view per mode keeps pictures and regions from one mode out of the next.
            View view = make.apply(mode);
            for (int i = 0; i < slots; i++) {
                // The method is found by reflection because the five view classes share no type in
                // this code; it selects the slot that the next load fills.
                view.getClass().getMethod("setClickedFrameIndex", int.class).invoke(view, i);
                loader.load(view, picture(COLORS[i]));
            }
            layout(view);
            List<Region> regions = regions(view);
            // There must be exactly one Region field per slot.
            assertTrue(name + " " + mode, regions.size() == slots);
            Bitmap shot = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            for (int i = 0; i < slots; i++) {
                Rect b = regions.get(i).getBounds();
                String where = name + " mode " + mode + " slot " + i + " " + b;
                // Each slot's bounds must be non-empty and lie within 0 to 400 on both axes.
                assertTrue(where, !b.isEmpty() && b.left >= 0 && b.top >= 0 && b.right <= SIZE && b.bottom <= SIZE);
                // More than 100 pixels of the slot's exact colour must appear anywhere in the
                // shot; they are not required to fall inside that slot's bounds.
                assertTrue(where, count(shot, COLORS[i]) > 100);
            }
        }
    }

    @Test
    public void everyModeLaysOutItsSlotsInsideTheViewAndShowsTheirPictures() throws Exception {
        // Each call gives the slot count and the number of modes, tried as 0 up to one less than
        // that number; FrameView, for one, has 1 slot and modes 0 to 7.
        checkModes("FrameView", 1, 8, m -> new FrameView(context, m), (v, p) -> ((FrameView) v).setImage(p, true));
        checkModes("CropView", 2, 5, m -> new CropView(context, m), (v, p) -> ((CropView) v).setImage(p, true));
        checkModes("CropFrameView", 3, 26, m -> new CropFrameView(context, m), (v, p) -> ((CropFrameView) v).loadImage(p, true));
        checkModes("ImageFrameView", 4, 9, m -> new ImageFrameView(context, m), (v, p) -> ((ImageFrameView) v).setImage(p, true));
        checkModes("PipFrameView", 5, 4, m -> new PipFrameView(context, m), (v, p) -> ((PipFrameView) v).setImage(p, true));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0; recycle returns the
        // event to the pool once the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A picture in slot 0, pressed inside its slot away from its centre and handles, follows the finger. */
    private void checkDrag(View view, Loader loader) throws Exception {
        view.getClass().getMethod("setClickedFrameIndex", int.class).invoke(view, 0);
        loader.load(view, picture(Color.RED));
        layout(view);
        ImageSticker image = sticker(view, 0);
        Region region = regions(view).get(0);
        Rect b = region.getBounds();
        float startX = image.getX(), startY = image.getY();
        // Scans in 5 px steps from 30 px inside the top-left of the slot bounds. The first point
        // is taken where both the press and the point 20 px further on each axis are inside the
        // region, and the press is more than 40 px from the sticker's centre and from both
        // handles.
        for (int y = b.top + 30; y < b.bottom; y += 5) {
            for (int x = b.left + 30; x < b.right; x += 5) {
                if (region.contains(x, y) && region.contains(x + 20, y + 20)
                        && Math.hypot(x - image.getCenterX(), y - image.getCenterY()) > 40
                        && Math.hypot(x - image.getRotateHandleX(), y - image.getRotateHandleY()) > 40
                        && Math.hypot(x - image.getScaleHandleX(), y - image.getScaleHandleY()) > 40) {
                    touch(view, MotionEvent.ACTION_DOWN, x, y);
                    touch(view, MotionEvent.ACTION_MOVE, x + 20, y + 20);
                    touch(view, MotionEvent.ACTION_UP, x + 20, y + 20);
                    String name = view.getClass().getSimpleName();
                    // After down, a move of (20, 20) and up, the sticker's X and Y must each have
                    // grown by 20, within 1 px.
                    assertTrue(name, Math.abs(image.getX() - startX - 20) < 1 && Math.abs(image.getY() - startY - 20) < 1);
                    return;
                }
            }
        }
        // Reached only when no scanned point passes every distance and containment test.
        throw new AssertionError("no place to press in " + b);
    }

    @Test
    public void aDragMovesThePictureInEachFrameView() throws Exception {
        // FrameView is checked in mode 7 and the rest in mode 0, each loading with false.
        checkDrag(new FrameView(context, 7), (v, p) -> ((FrameView) v).setImage(p, false));
        checkDrag(new CropView(context, 0), (v, p) -> ((CropView) v).setImage(p, false));
        checkDrag(new CropFrameView(context, 0), (v, p) -> ((CropFrameView) v).loadImage(p, false));
        checkDrag(new ImageFrameView(context, 0), (v, p) -> ((ImageFrameView) v).setImage(p, false));
        checkDrag(new PipFrameView(context, 0), (v, p) -> ((PipFrameView) v).setImage(p, false));
    }

    /** A picture given only to the last slot, while the slots before it are empty, shows there. */
    @Test
    public void aPictureShowsInTheLastSlotWhileTheOthersAreEmpty() throws Exception {
        // Each slot index is the last one for that view, given the slot counts used in checkModes,
        // so only that slot gets a picture.
        checkLastSlot(new CropView(context, 3), 1, (v, p) -> ((CropView) v).setImage(p, true));
        checkLastSlot(new CropFrameView(context, 0), 2, (v, p) -> ((CropFrameView) v).loadImage(p, true));
        checkLastSlot(new ImageFrameView(context, 0), 3, (v, p) -> ((ImageFrameView) v).setImage(p, true));
        checkLastSlot(new PipFrameView(context, 0), 4, (v, p) -> ((PipFrameView) v).setImage(p, true));
    }

    private void checkLastSlot(View view, int slot, Loader loader) throws Exception {
        view.getClass().getMethod("setClickedFrameIndex", int.class).invoke(view, slot);
        loader.load(view, picture(Color.BLUE));
        layout(view);
        Bitmap shot = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertTrue(view.getClass().getSimpleName(), count(shot, Color.BLUE) > 100);
    }

    /** A double tap on a slot asks once for a picture. */
    @Test
    public void aDoubleTapAsksOnceForAPicture() throws Exception {
        View[] views = {new FrameView(context, 7), new CropView(context, 3), new CropFrameView(context, 0),
                new ImageFrameView(context, 0), new PipFrameView(context, 0)};
        for (View view : views) {
            // A one-element array lets the anonymous listener increment the count.
            int[] asked = {0};
            view.getClass().getMethod("setOnImagePickListener", OnImagePickListener.class).invoke(view, new OnImagePickListener() {
                @Override
                public void onSingleTap() {
                }

                @Override
                public void onDoubleTap(float x, float y) {
                    asked[0]++;
                }
            });
            layout(view);
            // Both taps land on the centre of slot 0's bounds; no picture has been loaded into any
            // view here.
            Rect b = regions(view).get(0).getBounds();
            float x = b.centerX(), y = b.centerY();
            long t = SystemClock.uptimeMillis();
            // Each step holds an action and its offset in ms from t: a tap from 0 to 50, then a
            // second tap from 150 to 200 with a move at the same point at 170.
            int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50},
                    {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_MOVE, 170}, {MotionEvent.ACTION_UP, 200}};
            for (int[] step : steps) {
                // Offsets below 100 belong to the first tap, with down time t; the rest belong to
                // the second tap, with down time t + 150.
                MotionEvent event = MotionEvent.obtain(step[1] < 100 ? t : t + 150, t + step[1], step[0], x, y, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
            // The listener's onDoubleTap must have run exactly once over both taps.
            assertEquals(view.getClass().getSimpleName(), 1, asked[0]);
        }
    }
}
