package comm.camera.pipnew.SelectImage.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.model.Album;
import comm.camera.pipnew.SelectImage.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    private final List<PhotoItem> selected = new ArrayList<>();
    private int cameraTaps;

    @Test
    public void albumShowsCameraCellThenPhotosAndMarksTheSelection() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.setContentView(recycler);
        final ImageAdapter adapter = new ImageAdapter(activity);
        // the collage maker's part: a tap toggles the photo in its selection and hands it back
        adapter.setListener(new ImageAdapter.ImageActionListener() {
            @Override
            public void onCameraTapped() {
                cameraTaps++;
            }

            @Override
            public int onImageTapped(PhotoItem photo, int position) {
                int result = selected.remove(photo) ? 2 : 1;
                if (result == 1) {
                    selected.add(photo);
                }
                adapter.setSelectedPhotos(selected, position);
                return result;
            }
        });
        recycler.setAdapter(adapter);
        Album album = new Album();
        album.photos.add(new PhotoItem("/pics/a.jpg", "a.jpg", 2));
        album.photos.add(new PhotoItem("/pics/b.jpg", "b.jpg", 1));
        adapter.setFolder(album);
        layout(recycler);

        assertEquals(3, recycler.getChildCount());
        assertEquals(10000, adapter.getItemViewType(0));
        assertEquals("/pics/a.jpg", adapter.getItem(1).path);
        assertEquals("/pics/b.jpg", adapter.getItem(2).path);

        recycler.getChildAt(0).performClick();
        assertEquals(1, cameraTaps);

        recycler.getChildAt(2).findViewById(R.id.container).performClick();
        layout(recycler);
        assertEquals(1, selected.size());
        assertTrue(recycler.getChildAt(2).isSelected());
        assertTrue(recycler.getChildAt(2).findViewById(R.id.img_check).isSelected());
        assertFalse(recycler.getChildAt(1).isSelected());

        recycler.getChildAt(2).findViewById(R.id.container).performClick();
        layout(recycler);
        assertFalse(recycler.getChildAt(2).isSelected());
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
