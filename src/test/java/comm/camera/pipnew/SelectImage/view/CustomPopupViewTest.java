/*
 * Checks CustomPopupView's album picker. setAlbumList picks the first album at once and shows its
 * name. A click opens a popup list of the albums, and tapping a row reports that album, shows its
 * name and closes the popup.
 */
package comm.camera.pipnew.SelectImage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import comm.camera.pipnew.SelectImage.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPopupViewTest {

    @Test
    public void selectsTheFirstAlbumAndReportsAPickedOne() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        CustomPopupView popupView = new CustomPopupView(activity, null);
        activity.setContentView(popupView);
        final List<Album> picked = new ArrayList<>();
        popupView.setAlbumName("All");
        // Set before the list, so the selection that setAlbumList makes is recorded as well.
        popupView.setFolderItemSelectListener(new CustomPopupView.FolderSelectListener() {
            @Override
            public void onAlbumSelected(Album album) {
                picked.add(album);
            }
        });
        Album all = album("All", null);
        Album camera = album("Camera", "/pics/Camera");
        popupView.setAlbumList(new ArrayList<>(Arrays.asList(all, camera)));

        assertEquals(Arrays.asList(all), picked);
        assertEquals("All", popupView.getText().toString());

        popupView.performClick();
        // Robolectric keeps the last popup window shown through the application, which is how the
        // test reaches the list.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView albumList = (RecyclerView) popup.getContentView();
        // The popup list is measured 1080 wide and up to 1920 tall and laid out by hand, then the
        // looper idles so both album rows are bound as children.
        albumList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        albumList.layout(0, 0, 1080, albumList.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, albumList.getChildCount());

        albumList.getChildAt(1).performClick();
        assertEquals(Arrays.asList(all, camera), picked);
        assertEquals("Camera", popupView.getText().toString());
        assertFalse(popup.isShowing());
    }

    private static Album album(String name, String path) {
        // Album's fields are set directly: All has a null path and Camera has a folder path.
        Album album = new Album();
        album.name = name;
        album.path = path;
        return album;
    }
}
