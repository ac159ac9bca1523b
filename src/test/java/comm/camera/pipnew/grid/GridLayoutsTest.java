/*
 * Checks five grid layout classes across all their modes. For each mode, one
 * SingleImageCollageView per cell is added, each with its own solid-colour PNG. The layout is then
 * measured and laid out at 400 by 400 and drawn to a bitmap. Every child must have a non-empty
 * area inside the layout, and its colour must appear in more than 100 pixels.
 */
package comm.camera.pipnew.grid;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.SingleImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntFunction;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridLayoutsTest {
    private static final int SIZE = 400;
    /**
     * Cell i gets COLORS[i], so layouts with up to six cells can be told apart by colour.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a 60 by 40 PNG of one colour to the cache directory, named after the colour's hex
     * value.
     */
    private String picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), "cell" + Integer.toHexString(color) + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** Each mode places every cell inside the layout with its own area, and each cell shows its picture. */
    private void checkModes(int cells, int modes, IntFunction<ViewGroup> make) throws Exception {
        for (int mode = 0; mode < modes; mode++) {
            // A fresh layout per mode, filled with new cells in order, so child i is always cell
            // i.
            ViewGroup grid = make.apply(mode);
            for (int i = 0; i < cells; i++) {
                SingleImageCollageView cell = new SingleImageCollageView(context);
                cell.setImagePath(picture(COLORS[i]));
                grid.addView(cell);
            }
            grid.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, SIZE, SIZE);
            Bitmap shot = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            grid.draw(new Canvas(shot));
            int[] pixels = new int[SIZE * SIZE];
            shot.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            for (int i = 0; i < cells; i++) {
                View cell = grid.getChildAt(i);
                String where = grid.getClass().getSimpleName() + " mode " + mode + " cell " + i;
                // Child bounds must have positive width and height and stay within 0 to 400 on
                // both axes.
                assertTrue(where, cell.getWidth() > 0 && cell.getHeight() > 0 && cell.getLeft() >= 0
                        && cell.getTop() >= 0 && cell.getRight() <= SIZE && cell.getBottom() <= SIZE);
                int shown = 0;
                // Pixels are matched exactly on the full ARGB value, across the whole shot rather
                // than only the cell's bounds.
                for (int p : pixels) {
                    if (p == COLORS[i]) shown++;
                }
                assertTrue(where, shown > 100);
            }
        }
    }

    @Test
    public void everyModeLaysOutItsCellsInsideTheLayoutAndShowsTheirPictures() throws Exception {
        // Each call gives the cell count and the number of modes, tried as 0 up to one less than
        // that number; for example, FiveFrameLayout has 5 cells and modes 0 to 21.
        checkModes(2, 2, m -> new TwoFrameLayout(context, m));
        checkModes(3, 10, m -> new ThreeFrameLayout(context, m));
        checkModes(4, 9, m -> new FourPaneLayout(context, m));
        checkModes(5, 22, m -> new FiveFrameLayout(context, m));
        checkModes(6, 10, m -> new PipGridLayout(context, m));
    }
}
