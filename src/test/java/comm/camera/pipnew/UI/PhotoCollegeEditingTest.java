/*
 * Exercises the collage screen from end to end: choosing a frame shape, picking photos from a grid
 * backed by a test media store, editing corners, gaps, stickers and layouts, and saving. setUp
 * registers the media provider, grants three permissions and inserts four single-colour PNGs.
 * pictures keeps their paths newest first, so grid position p (p at least 1) shows pictures.get(p
 * - 1). Helpers such as click, row and tapGrid end with idle, so each assertion sees the screen
 * after posted work has run. Results from the camera, gallery and text screens come back through
 * the activity's shadow, and tearDown deletes only files saved during the test.
 */
package comm.camera.pipnew.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.CommonDataUtils.SingleImageCollageView;
import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.UI.CameraCaptureActivity;
import comm.camera.pipnew.sticker.StickerView;

import mediastore.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage maker driven as a user drives it, over pictures the test puts in the media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCollegeEditingTest {
    /**
     * Paths in grid order, newest first, filled by setUp.
     */
    private final List<String> pictures = new ArrayList<>();
    private File folder;
    private PhotoCollegeEditing activity;
    /**
     * Set one second before the test object is built; tearDown deletes saved files modified after
     * this time and leaves older files in the folder.
     */
    private final long startTime = System.currentTimeMillis() - 1000;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers the test media store under the media authority, so the screen's album queries
        // read the rows inserted below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        folder = new File(app.getCacheDir(), "Camera");
        folder.mkdirs();
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colours.length; i++) {
            File picture = picture("photo" + i + ".png", colours[i]);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
            // DATE_ADDED rises from 1000 to 1003, so photo3 is the newest and comes first after
            // the camera cell.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Newest first, as the grid shows them after the camera cell.
            pictures.add(0, picture.getPath());
        }
    }

    @After
    public void tearDown() {
        // The save folder is the path in app_file_path; listFiles returns null when the folder is
        // missing, and the loop guard covers that.
        File[] saved = new File(RuntimeEnvironment.getApplication().getString(R.string.app_file_path)).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            if (saved[i].lastModified() > startTime) saved[i].delete();
        }
    }

    private File picture(String name, int colour) throws IOException {
        // A solid 60 by 40 colour, so its pixels can be checked by colour after decoding.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Runs the posted work, giving background loads (albums, Glide) a moment between rounds. */
    private static void idle() {
        // Six rounds with 10 ms sleeps, then a final idle, let background loaders post their
        // results and let the main looper run them.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PhotoCollegeEditing start() {
        // Reports external storage as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(PhotoCollegeEditing.class).setup().get();
        // Two idle passes give loads started during the first pass time to deliver.
        idle();
        idle();
        return activity;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static void click(View view) {
        // Also asserts that the view had a click listener, since performClick returns false when
        // none was called.
        assertTrue(view.performClick());
        idle();
    }

    private static View row(RecyclerView recycler, int position) {
        // Scrolls first so the position has a laid-out holder; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void chooseShape(int rowId, int position) {
        click(row((RecyclerView) view(rowId), position));
    }

    /** Taps the grid cell at position (0 is the camera cell, 1 the newest photo). */
    private void tapGrid(int position) {
        View cell = row((RecyclerView) view(R.id.recyclerViewPhoto), position);
        // The camera cell takes the click on its own view, while photo cells take it on their
        // container child.
        click(position == 0 ? cell : cell.findViewById(R.id.container));
    }

    private boolean gridMarked(int position) {
        // A cell's selected state is its grid mark.
        return row((RecyclerView) view(R.id.recyclerViewPhoto), position).isSelected();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void pick(int... positions) {
        for (int position : positions) tapGrid(position);
        // Done confirms the choice and moves to editing; pick() with no positions only presses
        // Done.
        click(view(R.id.llSelectImageDone));
    }

    private ViewGroup collage() {
        // The collage is the first child of the main layout; children added after it include the
        // StickerViews counted by stickers().
        return (ViewGroup) ((ViewGroup) view(R.id.collageMainLayout)).getChildAt(0);
    }

    private List<String> framePaths() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < collage().getChildCount(); i++) {
            // Each frame is cast to SingleImageCollageView, so every child of the collage must be
            // one.
            paths.add(((SingleImageCollageView) collage().getChildAt(i)).getImagePath());
        }
        return paths;
    }

    private int stickers() {
        int count = 0;
        ViewGroup main = view(R.id.collageMainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof StickerView) count++;
        }
        return count;
    }

    private static void tap(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches the view's centre; on the pop-up sliders this reads as the middle of the range.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Double taps the frame at the fraction f of its width and height, chooses the gallery and
     * answers it with a new picture, whose path it returns.
     */
    private String pickFromGallery(View frame, float f) throws IOException {
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() * f, y = frame.getHeight() * f;
        // Down at 0, up at 50, down at 150 and up at 200 ms: two taps 150 ms apart, forming a
        // double tap.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        for (int[] step : steps) {
            // Steps before 100 ms belong to the first touch, whose down time is t; the second
            // touch's down time is t + 150.
            long down = step[1] < 100 ? t : t + 150;
            MotionEvent event = MotionEvent.obtain(down, t + step[1], step[0], x, y, 0);
            frame.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        // The double tap opens a pop-up window, and its gallery button starts the pick.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.popupGalleryButtonimageView));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        String picked = picture("picked.png", Color.CYAN).getPath();
        // Answers the pick with a new cyan picture; reusing the name picked.png overwrites any
        // earlier picture of that name in the folder.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        idle();
        return picked;
    }

    @Test
    public void permissionsAreAskedThenTheAlbumsLoad() {
        Application app = RuntimeEnvironment.getApplication();
        // Write and camera start out denied while read stays granted from setUp, so the screen
        // asks for write first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Write is answered with request code 2; the screen then asks for the camera with code 1,
        // and granting that lets the albums load.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        // The grid holds every inserted picture plus one camera cell.
        assertEquals(pictures.size() + 1, ((RecyclerView) view(R.id.recyclerViewPhoto)).getAdapter().getItemCount());

        // A denial closes the screen.
        activity = Robolectric.buildActivity(PhotoCollegeEditing.class).setup().get();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachShapeRowOpensPickingThenDoneFillsEveryFrame() {
        start();
        int[] rows = {R.id.recyclerviewCollegeFrame2D, R.id.recyclerviewCollegeFrame3D, R.id.recyclerviewCollegeFrame4DNew,
                R.id.recyclerviewCollegeFrame4D, R.id.recyclerviewCollegeFrame5D, R.id.recyclerviewCollegeFrame6D};
        // Each count starts at zero over the shape's frame count; the 4DNew row's first shape
        // takes three photos and the 4D row's first shape takes four.
        String[] counts = {"0/2", "0/3", "0/3", "0/4", "0/5", "0/6"};
        for (int i = 0; i < rows.length; i++) {
            chooseShape(rows[i], 0);
            assertEquals(View.VISIBLE, view(R.id.llSelectImage).getVisibility());
            assertEquals("Select Image", text(R.id.txtTitle));
            assertEquals(counts[i], text(R.id.tvSelectImageCount));
            // Back from picking returns to the shape list.
            activity.onBackPressed();
            assertEquals(View.VISIBLE, view(R.id.llPhotoCollageShape).getVisibility());
        }
        chooseShape(R.id.recyclerviewCollegeFrame4D, 0);
        // Grid positions 3, 1, 4 and 2 map to pictures 2, 0, 3 and 1, and the frames are filled in
        // tap order, not grid order.
        pick(3, 1, 4, 2);
        assertEquals(View.VISIBLE, view(R.id.llPhotoCollageEditing).getVisibility());
        assertEquals(Arrays.asList(pictures.get(2), pictures.get(0), pictures.get(3), pictures.get(1)), framePaths());
    }

    @Test
    public void gridMarksAndSelectedStripStayInStep() {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        tapGrid(1);
        tapGrid(2);
        tapGrid(3);
        // With two frames, the third tap is refused with a toast and leaves position 3 unmarked.
        assertEquals("Can't more Image Selected", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", text(R.id.tvSelectImageCount));
        assertFalse(gridMarked(3));
        // A tap on a chosen photo takes it out of the strip.
        tapGrid(1);
        assertEquals("1/2", text(R.id.tvSelectImageCount));
        assertFalse(gridMarked(1));
        RecyclerView strip = view(R.id.rc_selected_photos);
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip's delete takes the grid mark off.
        assertTrue(gridMarked(2));
        click(row(strip, 0).findViewById(R.id.imgDelete));
        assertEquals("0/2", text(R.id.tvSelectImageCount));
        assertFalse(gridMarked(2));
        // After clearing, positions 3 and 4 are accepted, so the count and strip take new picks
        // again.
        pick(3, 4);
        assertEquals(Arrays.asList(pictures.get(2), pictures.get(3)), framePaths());
    }

    @Test
    public void theCameraCellAddsItsPhoto() throws IOException {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        tapGrid(1);
        // Position 0 starts the camera screen for a result instead of marking a cell.
        tapGrid(0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraCaptureActivity.class.getName(), request.getComponent().getClassName());
        String captured = picture("captured.png", Color.MAGENTA).getPath();
        // The camera result carries the file path in extra_photo_url, and it fills the second
        // slot, after the grid pick.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("extra_photo_url", captured));
        idle();
        assertEquals("2/2", text(R.id.tvSelectImageCount));
        click(view(R.id.llSelectImageDone));
        assertEquals(Arrays.asList(pictures.get(0), captured), framePaths());
    }

    @Test
    public void aGalleryPickReplacesOneFrameAndALayoutChangeRefillsInOrder() throws IOException {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        pick(1, 2);
        // Half-way across the second frame, so the pop-up acts on that frame.
        String picked = pickFromGallery(collage().getChildAt(1), 0.5f);
        assertEquals(Arrays.asList(pictures.get(0), picked), framePaths());

        click(view(R.id.llCollegelayoutButton));
        View twoTab = view(R.id.twoFramesSelectLayout);
        click(twoTab);
        // The chosen tab gets the filled background and the all-frames tab the outlined one.
        assertEquals(R.drawable.frame_numbers_select_bg, shadowOf(twoTab.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.frame_number_select_boundary_bg, shadowOf(view(R.id.allFramesSelectLayout).getBackground()).getCreatedFromResId());
        // Choosing another two-frame layout keeps the gallery pick in frame 1 instead of refilling
        // from the grid.
        click(row((RecyclerView) view(R.id.recyclerviewCollegeFrame), 1));
        assertEquals(Arrays.asList(pictures.get(0), picked), framePaths());
    }

    @Test
    public void aGalleryPickIntoAFrameViewTakesThatFramesPlace() throws IOException {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 2);
        pick(1, 2);
        // Shape 2 of the two-frame row is used here; a tap at 0.8 of the first child's size lands
        // in its second frame, as picked ends up in slot 1.
        String picked = pickFromGallery(collage().getChildAt(0), 0.8f);
        // The grid layout that replaces the frame view is filled from the same list, frame by frame.
        click(view(R.id.llCollegelayoutButton));
        click(row((RecyclerView) view(R.id.recyclerviewCollegeFrame), 0));
        assertEquals(Arrays.asList(pictures.get(0), picked), framePaths());
    }

    @Test
    public void cornerAndGapReachTheCellsAndBackWalksThePanels() {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        pick(1, 2);
        click(view(R.id.llStyleButton));
        assertEquals(View.VISIBLE, view(R.id.llStylesToolsLayout).getVisibility());
        ((SeekBar) view(R.id.seekbarRounded)).setProgress(20);
        ((SeekBar) view(R.id.seekbarGap)).setProgress(8);
        for (int i = 0; i < collage().getChildCount(); i++) {
            SingleImageCollageView cell = (SingleImageCollageView) collage().getChildAt(i);
            // Rounded progress 20 gives a radius of dpToPx(10), half the progress, and gap
            // progress 8 gives an elevation of 8.
            assertEquals(CommonUtils.dpToPx(10, activity), cell.getCornersRadius(), 0.01f);
            assertEquals(8f, cell.getElevation(), 0.01f);
        }
        // The pop-up sliders report 0 to 100 across their width.
        View rounded = view(R.id.popupsliderviewRounded);
        tap(rounded, MotionEvent.ACTION_DOWN);
        View gap = view(R.id.popupsliderviewGap);
        tap(gap, MotionEvent.ACTION_DOWN);
        SingleImageCollageView cell = (SingleImageCollageView) collage().getChildAt(0);
        // A tap at each slider's middle gives 50, so the radius is dpToPx(25) and the elevation
        // 50, each checked within one unit.
        assertEquals(CommonUtils.dpToPx(25, activity), cell.getCornersRadius(), 1f);
        assertEquals(50f, cell.getElevation(), 1f);

        // The close button brings back the main tools.
        tap(view(R.id.effectButton), MotionEvent.ACTION_UP);
        assertEquals(View.GONE, view(R.id.llStylesToolsLayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mainToolsLayout).getVisibility());

        // One tap on the gap OK button goes back one panel, and back walks on to the shapes.
        click(view(R.id.llStyleButton));
        View ok = view(R.id.imgOKRoundeGap);
        // Sent as a down and an up touch event rather than a click; afterwards the picking panel
        // shows.
        tap(ok, MotionEvent.ACTION_DOWN);
        tap(ok, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, view(R.id.llSelectImage).getVisibility());
        click(view(R.id.llSelectImageDone));
        // Done returns to editing. From there back goes to picking, then to shapes, and only the
        // third back finishes.
        assertEquals("College Editing", text(R.id.txtTitle));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.llSelectImage).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.llPhotoCollageShape).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emojiAndTextStickersAreAdded() throws IOException {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        pick(1, 2);
        click(view(R.id.llStcikerbutton));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chooses emoji group 2, then closes the dialog with its back arrow.
        click(dialog.findViewById(R.id.rlEmoji2));
        click(dialog.findViewById(R.id.imgBack));
        // Reopened, the dialog shows group 1 and a tap picks from it.
        click(view(R.id.llStcikerbutton));
        dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.recyclerViewEmojie);
        // Picks the last item of the reopened grid; the dialog closes and one sticker is added.
        click(row(grid, grid.getAdapter().getItemCount() - 1));
        idle();
        assertEquals(1, stickers());
        // Group 1's pictures are red, group 2's blue.
        View sticker = ((ViewGroup) view(R.id.collageMainLayout)).getChildAt(1);
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        // Takes the centre pixel of the drawn sticker; high red and low blue show that it came
        // from group 1.
        int centre = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 100);
        assertFalse(dialog.isShowing());

        click(view(R.id.llTextButton));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());
        String text = picture("Text_1.png", Color.BLACK).getPath();
        // The text screen returns an image path under text_path, and that image becomes a second
        // sticker.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("text_path", text));
        idle();
        assertEquals(2, stickers());
        // A layout change keeps both stickers on the new collage.
        click(view(R.id.llCollegelayoutButton));
        click(row((RecyclerView) view(R.id.recyclerviewCollegeFrame), 1));
        assertEquals(2, stickers());
    }

    @Test
    public void saveRefusesTooFewPhotosThenWritesThePngAndOpensTheAlbum() throws IOException {
        start();
        chooseShape(R.id.recyclerviewCollegeFrame2D, 0);
        pick(1);
        File saveFolder = new File(activity.getString(R.string.app_file_path));
        // Counts the files already in the save folder, so each refused save can be shown to add
        // none.
        int before = saveFolder.exists() ? saveFolder.list().length : 0;
        click(view(R.id.imgDone));
        // Saving runs on the main looper's clock; 1.1 s of virtual time lets it run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Please Photo College in Add Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, saveFolder.exists() ? saveFolder.list().length : 0);

        // A photo put only into the second frame leaves the first empty.
        activity.onBackPressed();
        // Back returns to picking. Tapping position 1 again takes its photo out, and an empty Done
        // leaves both frames without grid photos.
        tapGrid(1);
        pick();
        // Only the second frame gets a gallery picture, so saving is still refused.
        pickFromGallery(collage().getChildAt(1), 0.5f);
        click(view(R.id.imgDone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(before, saveFolder.exists() ? saveFolder.list().length : 0);

        activity.onBackPressed();
        // Filling both frames from the grid lets the save go through.
        pick(1, 2);
        click(view(R.id.imgDone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActvity.class.getName(), album.getComponent().getClassName());
        // The album gets the saved file's URI string under URI, and the file's parent must be the
        // save folder.
        File saved = new File(Uri.parse(album.getStringExtra("URI")).getPath());
        assertEquals(saveFolder, saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        View area = view(R.id.relativeBackground);
        // The PNG has exactly the pixel size of the relativeBackground view.
        assertEquals(area.getWidth(), png.getWidth());
        assertEquals(area.getHeight(), png.getHeight());
    }

    @Test
    public void settingsRateAndShareTheAppAndMoreAppsOpensTheDrawer() {
        start();
        click(view(R.id.imgSetting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tvRate));
        // Rate opens the market details page for the app's package.
        assertEquals(Uri.parse("market://details?id=comm.camera.pipnew"), shadowOf(activity).getNextStartedActivity().getData());
        click(dialog.findViewById(R.id.tvShareToFriends));
        // Share starts a chooser, whose wrapped plain-text intent ends with the package query.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=comm.camera.pipnew"));
        click(dialog.findViewById(R.id.imgDilogClosed));
        assertFalse(dialog.isShowing());

        click(view(R.id.imgMoreApp));
        // The drawer slides in as frames are drawn.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty 50 ms steps, each followed by a draw, give about 1 s of animation, enough for the
        // drawer to open fully.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        assertTrue(((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
        // The drawer's container holds a MoreAppsFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContainerNavigationMenu) instanceof MoreAppsFragment);
    }
}
