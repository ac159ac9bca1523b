/*
 * Drives the home screen, and the more-apps screen that back opens from it, under Robolectric with
 * native graphics so bitmaps carry real pixels. Each test starts the local content server.
 * startHome then grants storage reading before the activity is built, so no rationale dialog gets
 * in the way. Lists loaded over the network are awaited with idleUntil, which pumps the main
 * looper while background threads finish. Those lists are checked against served, which reads the
 * folder the server answers from. Activities the screens start are read back from the activity's
 * shadow rather than launched.
 */
package comm.camera.pipnew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.PipCamera.Activity.MagZineEditing;
import comm.camera.pipnew.PipCamera.Activity.PipcameraEditing;
import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.R;
import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before every test, because the home strip and the more-apps list are compared
        // with folders under its root.
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private HomeActivity startHome() {
        // Granted before setup because the screen checks storage reading while it is created; the
        // rationale test builds the activity without this grant to reach its dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(HomeActivity.class);
    }

    /** Runs the main looper while Volley's and Glide's threads work, until done holds (10 s at most). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms, about 10 s. The condition is checked before each round, so
        // a condition already true at entry costs no wait.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A last idle runs callbacks posted by the work that made done true; after a timeout the
        // caller's own assertions report the failure.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The packages the content server lists for a more-apps folder, in its order. */
    static String[] served(String dirpath) {
        // Lists the file names in the served folder; a missing folder gives null, and Arrays.sort
        // then throws.
        String[] icons = new File(ContentServer.root, "More_Apps/" + dirpath).list();
        // Sorted by name, since File.list promises no order and the adapter is checked position by
        // position.
        Arrays.sort(icons);
        for (int i = 0; i < icons.length; i++) {
            // Drops everything from the last dot, so a.b.png becomes a.b; a name with no dot makes
            // lastIndexOf return -1 and substring throw.
            icons[i] = icons[i].substring(0, icons[i].lastIndexOf('.'));
        }
        return icons;
    }

    static void tapItem(Activity activity, RecyclerView list, int position) {
        View screen = activity.getWindow().getDecorView();
        // Lays the whole window out at a fixed 480 by 800 so the RecyclerView binds its rows;
        // without a layout pass findViewHolderForAdapterPosition returns null and the click fails.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsItsButtonsAdSlotAndTheServedStrip() throws Exception {
        HomeActivity home = startHome();
        // Each of the five buttons must have a positive width and an equal height, so its layout
        // params were sized to a square.
        for (int id : new int[]{R.id.imgCollege, R.id.imgPip, R.id.imgMagazine, R.id.imgAlbum, R.id.imgRate}) {
            ViewGroup.LayoutParams square = home.findViewById(id).getLayoutParams();
            assertTrue(square.width > 0);
            assertEquals(square.width, square.height);
        }
        ViewGroup adSlot = home.findViewById(R.id.ad_container);
        // The slot holds exactly one inflated native ad view, recognised by its call-to-action
        // child.
        assertEquals(1, adSlot.getChildCount());
        assertNotNull(adSlot.getChildAt(0).findViewById(R.id.native_ad_call_to_action));

        final RecyclerView strip = home.findViewById(R.id.recyclerView);
        // The test treats a set adapter as the served list having arrived.
        idleUntil(() -> strip.getAdapter() != null);
        String[] packages = served("collage_editer");
        assertEquals(packages.length, strip.getAdapter().getItemCount());
        // Position 1 rather than 0 shows that a tap opens its own row's package, not just the
        // first one.
        tapItem(home, strip, 1);
        assertEquals("https://play.google.com/store/apps/details?id=" + packages[1],
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineHomeToastsAndLoadsNoStrip() throws Exception {
        // The null network info is set before the activity exists, so the check the screen makes
        // while starting sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity home = startHome();
        assertEquals("Please cheked your internet connection!!", ShadowToast.getTextOfLatestToast());
        // There is no condition to wait on, so a fixed second of sleep plus an idle gives any
        // stray load time to set an adapter before the test asserts that none did.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void collageAndAlbumButtonsOpenTheirScreens() {
        HomeActivity home = startHome();
        home.findViewById(R.id.imgCollege).performClick();
        assertEquals(PhotoCollegeEditing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.imgAlbum).performClick();
        assertEquals(AlbumActvity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageOrToastsWithoutAStore() {
        HomeActivity home = startHome();
        // With activity checking on, startActivity throws when nothing resolves the intent; the
        // screen shows the toast below and starts nothing.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.imgRate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=comm.camera.pipnew"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registering a handler for the market details intent lets the second tap resolve and
        // start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, store);
        home.findViewById(R.id.imgRate).performClick();
        assertEquals(storePage.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void withoutStoragePermissionTheRationaleAsksAndTheButtonStillWorks() {
        // Storage reading is left ungranted and the rationale flag is on, so startup shows the
        // dialog; the collage tap still starts its screen underneath it.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.imgCollege).performClick();
        assertEquals(PhotoCollegeEditing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rationale requests the permission with request code 123.
        assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pipAndMagazinePickAPictureThenOpenTheirEditorWithItOnGlobal() throws Exception {
        // The picture is 2000 by 1500 so that the width check below can show the picked image was
        // scaled down before it reached Global.
        Bitmap picture = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeActivity home = startHome();
        int[] buttons = {R.id.imgPip, R.id.imgMagazine};
        Class<?>[] editors = {PipcameraEditing.class, MagZineEditing.class};
        for (int i = 0; i < 2; i++) {
            ((Global) app).setBitmap(null);
            home.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // Answers the pick with the file's URI, as a gallery app would.
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Bitmap onGlobal = ((Global) app).getBitmap();
            assertTrue(onGlobal.getWidth() < 2000);
            assertEquals(Color.BLUE, onGlobal.getPixel(1, 1));
            assertEquals(editors[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.imgPip).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled pick makes the screen start another ACTION_PICK, which is read here as a
        // plain started activity.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backOpensMoreAppWhoseListIsFilledAndWhoseButtonsGoHomeAndLeave() throws Exception {
        HomeActivity home = startHome();
        // Back both finishes home and starts the more-apps screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreApp.class.getName(), next.getComponent().getClassName());

        // Built from the intent home started. It is built again below because the home button
        // finishes this first copy.
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class, next).setup().get();
        final RecyclerView list = moreApp.findViewById(R.id.recyclerViewMoreApp);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(served("indianmxplayermore").length, list.getAdapter().getItemCount());
        moreApp.findViewById(R.id.btnMoreAppHome).performClick();
        assertTrue(moreApp.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(moreApp).getNextStartedActivity().getComponent().getClassName());

        moreApp = Robolectric.buildActivity(MoreApp.class, next).setup().get();
        // Exit finishes the screen without starting anything.
        moreApp.findViewById(R.id.btnMoreAppExit).performClick();
        assertTrue(moreApp.isFinishing());
        assertNull(shadowOf(moreApp).getNextStartedActivity());
    }
}
