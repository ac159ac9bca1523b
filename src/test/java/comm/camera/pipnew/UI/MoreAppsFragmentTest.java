/*
 * Checks the more-apps fragment hosted in a bare FragmentActivity. The fragment fills its list
 * from the content server's folder, shows a retry row while offline, and leaves the list empty
 * when the feed fails. Rows and icons load on background threads, so waitFor pumps the main looper
 * until a condition holds. The server root is saved for each test and put back after it, because
 * the error test swaps in an empty folder.
 */
package comm.camera.pipnew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import comm.camera.pipnew.R;
import contentserver.ContentServer;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsFragmentTest {

    /**
     * Fixed when the class loads, from the root at that moment, so the error test's swap of root
     * does not change it.
     */
    private static final File SERVED = new File(ContentServer.root, "More_Apps/indianmxplayermore");
    private final File dataRoot = ContentServer.root;
    private FragmentActivity activity;

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void restoreServer() {
        ContentServer.root = dataRoot;
    }

    private View show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreAppsFragment fragment = MoreAppsFragment.newInstance();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }


    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of 100 ms. Unlike the home test's helper, it sleeps before it idles and
        // has no final idle.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitForList(final RecyclerView list) throws Exception {
        // Waits until every adapter item has a child view, so each position has a bound holder to
        // read; with 5 items it needs 5 children.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
    }

    @Test
    public void fillsListFromServedFeedAndOpensStorePage() throws Exception {
        View view = show();
        final RecyclerView list = view.findViewById(R.id.recyclerViewMoreApp);
        waitForList(list);

        String[] icons = SERVED.list();
        Arrays.sort(icons);
        // The retry row is hidden while online.
        assertEquals(View.GONE, view.findViewById(R.id.llInternetConnectionCheked).getVisibility());
        assertEquals(icons.length, list.getAdapter().getItemCount());
        for (int i = 0; i < icons.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row's title is its icon file name without .png, in sorted order.
            assertEquals(icons[i].replace(".png", ""), ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        // The first icon (example.apps.musicbox) is a purple disc on a light ground.
        final ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        waitFor(() -> icon.getDrawable() != null);
        Bitmap bitmap = ((GlideBitmapDrawable) icon.getDrawable().getCurrent()).getBitmap();
        // Glide decodes as RGB_565, so each channel is within 8 of the file's.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertEquals(0x96, Color.red(pixel), 8);
        assertEquals(0x46, Color.green(pixel), 8);
        assertEquals(0xC8, Color.blue(pixel), 8);

        // Tapping a row opens the store details page for that row's package.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + icons[1].replace(".png", ""),
                intent.getDataString());
    }

    @Test
    public void offlineShowsRetryRowThatLoadsOnceOnline() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the second retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppsFragment fragment = MoreAppsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        View retry = view.findViewById(R.id.llInternetConnectionCheked);
        RecyclerView list = view.findViewById(R.id.recyclerViewMoreApp);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A retry while still offline keeps the row visible, and after half a second of work the
        // list still has no adapter.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());

        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        // Once back online, retry hides the row at once and the list then fills.
        assertEquals(View.GONE, retry.getVisibility());
        waitForList(list);
        assertEquals(SERVED.list().length, list.getAdapter().getItemCount());
    }

    @Test
    public void errorAnswerLeavesListEmpty() throws Exception {
        // An empty data folder: the feed answers 404.
        File empty = new File("target/empty-content");
        empty.mkdirs();
        ContentServer.root = empty;
        View view = show();
        RecyclerView list = view.findViewById(R.id.recyclerViewMoreApp);
        // A fixed 20 rounds of 100 ms, about 2 s, because no condition marks a failed load.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failed answer sets no adapter and adds no rows.
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }
}
