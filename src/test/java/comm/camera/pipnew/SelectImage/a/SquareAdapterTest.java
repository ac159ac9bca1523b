package comm.camera.pipnew.SelectImage.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import comm.camera.pipnew.SelectImage.c.DragCallback;
import comm.camera.pipnew.SelectImage.c.DragStartListener;
import comm.camera.pipnew.SelectImage.model.PhotoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareAdapterTest {

    private RecyclerView.ViewHolder dragged;

    @Test
    public void tapRemovesAndDragMovesPhotosInTheSharedList() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        activity.setContentView(recycler);
        PhotoItem a = new PhotoItem("/pics/a.jpg", "a.jpg", 1);
        PhotoItem b = new PhotoItem("/pics/b.jpg", "b.jpg", 2);
        PhotoItem c = new PhotoItem("/pics/c.jpg", "c.jpg", 3);
        PhotoItem d = new PhotoItem("/pics/d.jpg", "d.jpg", 4);
        List<PhotoItem> photos = new ArrayList<>(Arrays.asList(a, b, c, d));
        // wired as the reorder screen wires it
        final SquareAdapter adapter = new SquareAdapter(activity, photos, new DragStartListener() {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                dragged = viewHolder;
            }
        });
        adapter.setItemClickListener(new SquareAdapter.SquareItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                adapter.removeAt(position);
            }
        });
        recycler.setAdapter(adapter);
        DragCallback callback = new DragCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recycler);
        layout(recycler);

        recycler.getChildAt(1).performClick();
        layout(recycler);
        assertEquals(Arrays.asList(a, c, d), photos);
        assertEquals(3, recycler.getChildCount());

        recycler.getChildAt(0).performLongClick();
        assertSame(recycler.getChildViewHolder(recycler.getChildAt(0)), dragged);
        callback.onMove(recycler, dragged, recycler.findViewHolderForAdapterPosition(2));
        assertEquals(Arrays.asList(c, d, a), photos);
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
