package comm.camera.pipnew.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A 100x100 green sticker centred in a 400x400 view: it covers 150..250, its handles sit on its corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private StickerView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        Bitmap sticker = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.GREEN);
        view.setBitmap(sticker);
        view.setOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerRemoved() {
                calls.add("removed");
            }

            @Override
            public void onStickerSelected(StickerView stickerView) {
                assertSame(view, stickerView);
                calls.add("selected");
            }
        });
        // The coordinates below assume this 400x400 size, with the sticker at 150..250 on both
        // axes.
        view.layout(0, 0, 400, 400);
        // Edit mode shows the handles the corner touches rely on.
        view.setInEdit(true);
    }

    private Bitmap render() {
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    /**
     * Takes x,y pairs: the first goes down, the others move, and the finger lifts on the last one;
     * at least one pair is needed.
     */
    private void touch(float... path) {
        for (int i = 0; i < path.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, path[i], path[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, path[path.length - 2], path[path.length - 1], 0));
    }

    @Test
    public void dragMovesTheBitmapAndTapSelects() {
        assertEquals(Color.GREEN, render().getPixel(200, 200));
        // A drag by (100,40) puts the bitmap at 250..350 across and 190..290 down.
        touch(200, 200, 250, 220, 300, 240);
        Bitmap out = render();
        assertEquals(Color.GREEN, out.getPixel(340, 280));
        assertEquals(0, out.getPixel(170, 170));
        // One selection for the whole drag, not one per move.
        assertEquals("[selected]", calls.toString());
        // A touch beside the bitmap is not taken, so the views below get it.
        assertEquals(false, view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0)));
    }

    @Test
    public void cornerHandleScalesAndTurns() {
        // From the corner (offset 50,50 from the centre) to offset (141,0): twice as far, turned by -45 degrees.
        touch(250, 250, 300, 230, 341, 200);
        Bitmap out = render();
        assertEquals(Color.GREEN, out.getPixel(315, 200)); // a point of the diamond beyond the old square
        assertNotEquals(Color.GREEN, out.getPixel(285, 285)); // inside a doubled upright square, outside the diamond
        // Dragging the corner handle reports no selection.
        assertEquals("[]", calls.toString());
    }

    @Test
    public void deleteHandleCallsRemoved() {
        // The top-left corner holds the delete handle in edit mode.
        touch(150, 150);
        assertEquals("[removed]", calls.toString());
    }

    @Test
    public void handlesShowOnlyInEditMode() {
        // Just past the bottom-right and top-left corners, the handles paint outside the bitmap.
        assertEquals(Color.BLUE, render().getPixel(259, 252));
        assertNotEquals(0, render().getPixel(142, 142));
        view.setInEdit(false);
        Bitmap out = render();
        assertEquals(0, out.getPixel(259, 252));
        assertEquals(0, out.getPixel(142, 142));
        // Without handles the corner is part of the bitmap, not a delete button.
        touch(152, 152);
        assertEquals("[selected]", calls.toString());
    }
}
