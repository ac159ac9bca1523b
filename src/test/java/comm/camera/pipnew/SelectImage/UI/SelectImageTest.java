/*
 * Runs SelectImage's screen with four photos and walks through one session: tap a cell to delete
 * it, long-press and drag to reorder, switch between the Original and Square adapters, then go on
 * to the collage editor. The steps share one activity, so each assertion expects the list left by
 * the step before. Helpers idle the main looper, send single-pointer touches to the grid and count
 * the grid's item decorations by reflection.
 */
package comm.camera.pipnew.SelectImage.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.a.OriginalAdapter;
import comm.camera.pipnew.SelectImage.a.SquareAdapter;
import comm.camera.pipnew.SelectImage.model.PhotoItem;
import comm.camera.pipnew.UI.PhotoCollegeEditing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reorder screen, started with the photos as its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Places the pointer at a fraction of the cell's width from its left edge and at half its
     * height, in the grid's coordinates, since getLeft and getTop are relative to the parent. For
     * example, across 0.75 on a cell at left 200 that is 100 wide gives x 275.
     */
    private static void touch(RecyclerView recycler, int action, View over, float across) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                over.getLeft() + over.getWidth() * across, over.getTop() + over.getHeight() / 2f, 0);
        recycler.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int decorations(RecyclerView grid) throws Exception {
        // Reads RecyclerView's private decoration list, so this depends on that field keeping its
        // name in the support library.
        Field field = RecyclerView.class.getDeclaredField("mItemDecorations");
        field.setAccessible(true);
        return ((List<?>) field.get(grid)).size();
    }

    @Test
    public void tapRemovesDragReordersTabsSwitchAndNextOpensTheCollageMaker() throws Exception {
        List<PhotoItem> given = new ArrayList<>();
        for (int i = 0; i < 4; i++) given.add(new PhotoItem("/pics/p" + i + ".jpg", "p" + i + ".jpg", i));
        // Photos p0 to p3 go in under extra_photos_url; position 1 in the grid is p1.
        Intent intent = new Intent().putExtra("extra_photos_url", new ArrayList<>(given));
        SelectImage activity = Robolectric.buildActivity(SelectImage.class, intent).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview_selected_photos);
        PhotoItem p0 = given.get(0), p2 = given.get(2), p3 = given.get(3);

        View tapped = grid.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(tapped.performClick());
        idle();
        // A second tap on the cell while it fades out removes nothing more.
        tapped.performClick();
        idle();
        assertEquals(Arrays.asList(p0, p2, p3), activity.photos);

        // A long press picks the first photo up and a drag over the last cell moves it there.
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View last = grid.findViewHolderForAdapterPosition(2).itemView;
        // The sequence is down, long press, a small move inside the first cell, a move over the
        // last cell, then up, with idles so posted moves run. p0 goes from the front to the end,
        // turning p0, p2, p3 into p2, p3, p0.
        touch(grid, MotionEvent.ACTION_DOWN, first, 0.5f);
        first.performLongClick();
        touch(grid, MotionEvent.ACTION_MOVE, first, 0.6f);
        touch(grid, MotionEvent.ACTION_MOVE, last, 0.75f);
        idle();
        touch(grid, MotionEvent.ACTION_UP, last, 0.75f);
        idle();
        assertEquals(Arrays.asList(p2, p3, p0), activity.photos);

        assertTrue(activity.findViewById(R.id.tvOriginal).performClick());
        assertEquals(OriginalAdapter.class, grid.getAdapter().getClass());
        // Square is tapped twice in a row to check that a repeated tap keeps one adapter holding
        // the three remaining photos.
        assertTrue(activity.findViewById(R.id.tvSquare).performClick());
        assertTrue(activity.findViewById(R.id.tvSquare).performClick());
        assertEquals(SquareAdapter.class, grid.getAdapter().getClass());
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid keeps its spacing and one drag helper, however often Square is tapped.
        assertEquals(2, decorations(grid));

        // The image-layout view acts as the next step and starts PhotoCollegeEditing.
        assertTrue(activity.findViewById(R.id.llImagelayout).performClick());
        assertEquals(PhotoCollegeEditing.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
