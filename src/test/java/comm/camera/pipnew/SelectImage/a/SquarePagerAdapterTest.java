/*
 * Covers two adapters from the a package under native graphics. One test pages two solid-colour
 * PNGs through SquarePagerAdapter and checks the colour each page's image shows, then swaps the
 * list and checks that the pages follow. The other taps a row's delete button in
 * SelectedPhotoAdapter twice and checks that only one photo leaves the list. settle drives the
 * looper, layout and real time together so work off the main thread can post back, and picture
 * needs activity set first.
 */
package comm.camera.pipnew.SelectImage.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.model.PhotoItem;
import comm.camera.pipnew.SelectImage.model.SquareImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquarePagerAdapterTest {

    private AppCompatActivity activity;

    @Test
    public void pagesTwoSquareImages() throws Exception {
        // Set before picture is called, which writes into this activity's cache folder.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        SquareImage red = new SquareImage(picture("red.png", Color.RED));
        SquareImage blue = new SquareImage(picture("blue.png", Color.BLUE));
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.imgSquareImage);
        activity.setContentView(pager);
        // The 200 passed here is the width shownColour later asserts for each page's image.
        SquarePagerAdapter adapter = new SquarePagerAdapter(activity.getSupportFragmentManager(), 200);
        adapter.setSquareImages(new ArrayList<>(Arrays.asList(red, blue)));
        pager.setAdapter(adapter);
        settle(pager);

        assertEquals(2, adapter.getCount());
        assertEquals(Color.RED, shownColour(adapter.getFragment(0).getView()));
        assertEquals(Color.BLUE, shownColour(adapter.getFragment(1).getView()));

        // A new list in the other order must redraw page 0 as blue; page 1 is checked after
        // scrolling to it.
        adapter.setSquareImages(new ArrayList<>(Arrays.asList(blue, red)));
        settle(pager);
        assertEquals(Color.BLUE, shownColour(adapter.getFragment(0).getView()));
        pager.setCurrentItem(1);
        settle(pager);
        assertEquals(Color.RED, shownColour(adapter.getFragment(1).getView()));
    }

    @Test
    public void aSecondDeleteTapOnAFadingRowRemovesNothingMore() throws Exception {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        List<PhotoItem> picked = new ArrayList<>();
        // Each item is built from a plain PhotoItem plus its index. strip is a separate list, so
        // picked keeps the originals to compare against.
        for (int i = 0; i < 3; i++) picked.add(new PhotoItem(new PhotoItem("/pics/p" + i + ".jpg", "p" + i + ".jpg", i), i));
        final List<PhotoItem> strip = new ArrayList<>(picked);
        final SelectedPhotoAdapter adapter = new SelectedPhotoAdapter(activity, strip);
        adapter.setItemClickListener(new SelectedPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each reported click removes the item at that position from strip.
                adapter.removeAt(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        settle(list);

        View delete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDelete);
        delete.performClick();
        settle(list);
        // The same button is tapped again after its row was removed, and strip must still hold
        // only p0 and p2.
        delete.performClick();
        settle(list);
        assertEquals(Arrays.asList(picked.get(0), picked.get(2)), strip);
    }

    private String picture(String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Runs twenty rounds of looper idle, an exact 400 by 400 measure and layout, and a 50 ms real
     * sleep, about one second in all.
     */
    private static void settle(View view) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 400, 400);
            Thread.sleep(50);
        }
    }

    private static int shownColour(View page) {
        ImageView image = (ImageView) page.findViewById(R.id.imgSquareImage);
        assertEquals(200, image.getWidth());
        Drawable drawable = image.getDrawable();
        // Draws whatever drawable type the image holds into a 10 by 10 bitmap and reads the centre
        // pixel, so a red PNG gives Color.RED.
        Bitmap shown = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 10, 10);
        drawable.draw(new Canvas(shown));
        return shown.getPixel(5, 5);
    }
}
