/*
 * Runs a three-step collage screen: the user picks a layout shape with a frame count, picks that
 * many photos from device albums read through a MediaStore cursor, then edits and saves the
 * collage. Layouts are entries of allLayouts: two-element entries build a grid container with one
 * image view per frame through createPhotoCollageView, and three-element entries build one
 * multi-frame view through createCollageView. Both builders read photo paths by frame index from
 * imagePaths. A double tap on a frame opens a gallery-or-camera popup whose request code names the
 * target, and onActivityResult routes the returned image back to that frame and into imagePaths.
 * Stickers, text images, backgrounds, corner radius and gap are applied on top of the current
 * collage, and stickers are kept in stickerViews so every rebuild puts them back. Saving draws
 * backgroundLayout into a PNG, has the media scanner index it and opens another activity with its
 * Uri.
 */
package comm.camera.pipnew.UI;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import comm.camera.pipnew.R;
import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.CommonDataUtils.CropActivity;
import comm.camera.pipnew.CommonDataUtils.EditFrameView;
import comm.camera.pipnew.CommonDataUtils.FrameResources;
import comm.camera.pipnew.CommonDataUtils.ManualCollageView;
import comm.camera.pipnew.CommonDataUtils.OnImagePickListener;
import comm.camera.pipnew.CommonDataUtils.OnScaleListener;
import comm.camera.pipnew.CommonDataUtils.PopUpSliderView;
import comm.camera.pipnew.CommonDataUtils.SingleImageCollageView;
import comm.camera.pipnew.SelectImage.SelectImageConfig;
import comm.camera.pipnew.SelectImage.UI.CameraCaptureActivity;
import comm.camera.pipnew.SelectImage.a.ImageAdapter;
import comm.camera.pipnew.SelectImage.a.SelectedPhotoAdapter;
import comm.camera.pipnew.SelectImage.model.Album;
import comm.camera.pipnew.SelectImage.model.PhotoItem;
import comm.camera.pipnew.SelectImage.util.PermissionHelper;
import comm.camera.pipnew.SelectImage.view.CustomPopupView;
import comm.camera.pipnew.SelectImage.view.GridSpacingDecoration;
import comm.camera.pipnew.adapter.FrameAdapter2;
import comm.camera.pipnew.adapter.StickerAdapter;
import comm.camera.pipnew.frame.CropFrameView;
import comm.camera.pipnew.frame.CropView;
import comm.camera.pipnew.frame.FrameView;
import comm.camera.pipnew.frame.ImageFrameView;
import comm.camera.pipnew.frame.PipFrameView;
import comm.camera.pipnew.frame.SingleChildLayout;
import comm.camera.pipnew.grid.FiveFrameLayout;
import comm.camera.pipnew.grid.FourPaneLayout;
import comm.camera.pipnew.grid.PipGridLayout;
import comm.camera.pipnew.grid.ThreeFrameLayout;
import comm.camera.pipnew.grid.TwoFrameLayout;
import comm.camera.pipnew.sticker.AssetImageItem;
import comm.camera.pipnew.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Implements the photo cursor's loader callbacks, the click listener shared by toolbar and tool
 * buttons, the grid adapter's tap listener and the album popup's folder listener. All of these
 * callbacks work on the fields below rather than passing data to each other, so most methods
 * depend on shared state set by earlier steps, chiefly the chosen frame count, the current
 * container and the path list.
 */
public class PhotoCollegeEditing extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ImageAdapter.ImageActionListener, CustomPopupView.FolderSelectListener {
    /**
     * Static, so the last saved file stays reachable after this activity instance ends;
     * saveCollageImage overwrites it on each save.
     */
    public static File savedFile;
    /**
     * Static copy of selectedImages.size(), refreshed by updateSelectedRecycler,
     * applyLayoutOption, reapplyLayout and the selected strip's remove handler.
     */
    public static int imageCount = 0;
    private static String logTag = "PhotoCollegeEditing";
    Uri sourceUri;
    ProgressDialog progressDialog;
    private LinearLayout allFramesSelectLayout;
    private LinearLayout mainToolsLayout;
    private EditFrameView collageHelper;
    private RelativeLayout collageMainLayout;
    /**
     * Compared by equals() against the strings "predefinedCollage" and "mannualCollage"; the
     * spelling must match exactly, since this value alone decides whether the radius, gap and
     * background code works on collageContainer's children or on currentCollageView.
     */
    private String collageType;
    /**
     * Container of the current collage: a grid layout whose children are SingleImageCollageView
     * instances after createPhotoCollageView, or a SingleChildLayout around one frame view after
     * createCollageView. In the grid case a child's position equals its frame index.
     */
    private ViewGroup collageContainer;
    private float cornerRadius;
    /**
     * The frame view built by createCollageView, or null after createPhotoCollageView; the
     * instanceof chains in onActivityResult, the sliders and setClickedFramePath dispatch on its
     * runtime type.
     */
    private View currentCollageView;
    private ImageView sliderOkButton;
    private LinearLayout fiveFramesSelectLayout;
    private LinearLayout fourFramesSelectLayout;
    /**
     * Layout number within the current frame count's family, set by both builders and passed again
     * as the first, provisional layout when applyLayoutOption, reapplyLayout or the selection-done
     * handler rebuild.
     */
    private int layoutIndex;
    private EditFrameView photoPicker;
    private LinearLayout frameButton, patternButton, textButton;
    private FrameAdapter2 patternAdapter;
    private FrameAdapter2 collageFrameAdapter;
    private RelativeLayout savedLayout;
    private ImageView savedImageButton;
    private LinearLayout shapeLayout, selectImageLayout, editingLayout, selectImageDoneLayout;
    private ImageView backButton, doneButton, moreAppButton, settingButton;
    private DrawerLayout drawerLayout;
    private TextView selectImageCountText, titleText;
    private SelectedPhotoAdapter selectedPhotoAdapter;
    private Activity hostActivity;
    private RecyclerView photoRecycler, albumPopupRecycler, selectedPhotosRecycler;
    private CustomPopupView albumPopupView;
    private ViewAnimator viewAnimator;
    private float gapValue;
    /**
     * Flags that steer onActivityResult for results whose request code alone doesn't tell the case
     * apart; isCameraCapture also means the image is in cameraImageFile, not in the result intent.
     */
    private boolean isGalleryPick, isSingleImagePick, isCameraCapture;
    private ImageView effectButton;
    /**
     * Frame count of the layout on screen, set by both builders; the save check compares it with
     * the number of non-null paths.
     */
    private int frameCount;
    /**
     * Kept so a second double tap can dismiss the popup still open before a new one is shown.
     */
    private PopupWindow imageSourcePopup;
    private LinearLayout sixFramesSelectLayout;
    private ImageView gapOkButton;
    private PopUpSliderView gapSlider, roundedSlider;
    /**
     * Output file handed to the camera app. It is read back whenever isCameraCapture is set,
     * because a capture given EXTRA_OUTPUT writes the file itself and the result intent need not
     * carry a Uri.
     */
    private File cameraImageFile;
    private LinearLayout threeFramesSelectLayout, twoFramesSelectLayout;
    private RecyclerView frameRecycler, patternRecycler, collegeFrameRecycler;
    private FrameAdapter2 frameAdapter;
    private LinearLayout collageToolsLayout, stylesToolsLayout, frameToolsLayout, patternToolsLayout, collegeLayoutButton, stickerButton, styleButton;
    private ImageAdapter photoAdapter;
    /**
     * Grid items currently marked; used for the grid's check marks and for the maxSelectCount
     * test.
     */
    private List<PhotoItem> selectedItems;
    /**
     * Wrappers of the same photos with their grid position, in tap order. This order decides which
     * frame each photo fills once selection is done.
     */
    private List<PhotoItem> selectedImages;
    /**
     * Both come from the launching intent. A maxSelectCount of 0 means no cap beyond the frame
     * count, and an albumType of 1 skips the in-screen grid in favour of the capture activity.
     */
    private int maxSelectCount, albumType;
    private boolean isAvatarCrop;
    /**
     * The sticker last put in edit mode; putting another sticker in edit mode turns this one off
     * first.
     */
    private StickerView activeEditView;
    private Dialog stickerDialog;
    private InterstitialAd interstitialAd;
    RelativeLayout backgroundLayout;
    /**
     * The shape chosen on the first panel: its frame count and its position within the filtered
     * list for that count. The count caps the selection and both values pick the layout when
     * selection is done.
     */
    int selectedFrameNumber, selectedFrameIndex;
    RecyclerView frame2DRecycler, frame3DRecycler, frame4DRecycler, frame4DNewRecycler, frame5DRecycler, frame6DRecycler;
    Toolbar toolbar;
    /**
     * Subset of allLayouts for one frame count, rebuilt by filterLayoutsByCount in allLayouts
     * order. Adapter positions index straight into it, so it must be rebuilt for the same count
     * before a position is used.
     */
    private Vector<int[]> filteredLayouts = new Vector<>();
    /**
     * Frame last single-tapped in a grid collage, or -1 before any tap.
     */
    private int touchedFrameIndex = -1;
    /**
     * Every layout entry: two-element ones are grid layouts and three-element ones are single
     * frame views; the builders tell them apart by array length alone.
     */
    private Vector<int[]> allLayouts = new Vector<>();
    /**
     * Photo path per frame index. A Vector so setPathAt can grow it with setSize, which pads with
     * nulls; a null entry marks a frame without a photo and is skipped by both builders and by the
     * save count.
     */
    private Vector<String> imagePaths = new Vector<>();
    /**
     * Paths returned under request code 732; they are copied into imagePaths in the same order.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Sticker asset paths per group, filled by loadEmojiAssets on a background thread. The list
     * for group n holds the files of the asset folder emoji n, each as a path relative to the
     * assets root.
     */
    ArrayList<AssetImageItem> emojiItems1 = new ArrayList<>();
    ArrayList<AssetImageItem> emojiItems2 = new ArrayList<>();
    ArrayList<AssetImageItem> emojiItems3 = new ArrayList<>();
    ArrayList<AssetImageItem> emojiItems4 = new ArrayList<>();
    ArrayList<AssetImageItem> emojiItems5 = new ArrayList<>();
    /**
     * A second list of the group-five files, used only as the sticker adapter's starting data
     * before group one replaces it.
     */
    ArrayList<AssetImageItem> emojiItems5Copy = new ArrayList<>();
    ArrayList<AssetImageItem> emojiItems6 = new ArrayList<>();
    boolean hasStickers = false;
    /**
     * Every sticker on screen, in the order added. Both builders call removeAllViews on
     * collageMainLayout, and addStickersOnTop adds these views back afterwards; a sticker not
     * removed from this list would keep coming back.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Group whose list the sticker dialog shows, 1 to 5; the tap handler uses it to choose which
     * list the tapped position indexes.
     */
    int currentEmojiGroup = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById below, since all view fields are looked up in this
        // content view.
        setContentView(R.layout.pactivity_photo_college);
        hostActivity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleText = toolbar.findViewById(R.id.txtTitle);
        // The screen opens on the shape panel, so the title starts with that panel's text;
        // showToolPanel changes it as panels switch.
        titleText.setText("Select Shape");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow goes through onBackPressed, which steps back one panel
                // before it leaves the screen.
                onBackPressed();
            }
        });


        // Done and save share one handler in onClick, and both start with the save flow; they are
        // hidden until the editing panel shows.
        doneButton = toolbar.findViewById(R.id.imgDone);
        doneButton.setOnClickListener(this);
        moreAppButton = toolbar.findViewById(R.id.imgMoreApp);
        moreAppButton.setOnClickListener(this);
        settingButton = toolbar.findViewById(R.id.imgSetting);
        settingButton.setOnClickListener(this);


        // Right-side drawer that hosts the more-apps fragment; toggleDrawer opens and closes it.
        drawerLayout = this.findViewById(R.id.drawer_layout);

        // The three main panels; showToolPanel keeps one of them visible and onBackPressed walks
        // back through them.
        shapeLayout = findViewById(R.id.llPhotoCollageShape);
        editingLayout = findViewById(R.id.llPhotoCollageEditing);
        selectImageLayout = findViewById(R.id.llSelectImage);
        selectImageDoneLayout = findViewById(R.id.llSelectImageDone);
        selectImageDoneLayout.setOnClickListener(this);
        selectImageCountText = findViewById(R.id.tvSelectImageCount);

        // Starts listing the sticker assets in the background now; the sticker dialog reads the
        // lists later, when a sticker is requested.
        loadEmojiAssets();

        backButton = toolbar.findViewById(R.id.imgBack);
        backButton.setOnClickListener(this);

        savedLayout = findViewById(R.id.relativeSaved);
        savedImageButton = findViewById(R.id.imgSaved);
        savedImageButton.setOnClickListener(this);

        // Horizontal list in the collage tools panel; the frame-count tabs and the layout button
        // replace its adapter.
        collegeFrameRecycler = findViewById(R.id.recyclerviewCollegeFrame);
        LinearLayoutManager collegeFrameRecyclerManager = new LinearLayoutManager(this);
        collegeFrameRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collegeFrameRecycler.setLayoutManager(collegeFrameRecyclerManager);
        collegeFrameRecycler.setItemAnimator(new DefaultItemAnimator());

        frame2DRecycler = findViewById(R.id.recyclerviewCollegeFrame2D);
        // Each of the six shape lists uses a horizontal grid with span count 2, giving two rows
        // that scroll sideways, filled column by column.
        GridLayoutManager collegeFrame2DRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame2DRecycler.setLayoutManager(collegeFrame2DRecyclerManager);
        frame2DRecycler.setItemAnimator(new DefaultItemAnimator());


        frame3DRecycler = findViewById(R.id.recyclerviewCollegeFrame3D);
        GridLayoutManager collegeFrame3DRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame3DRecycler.setLayoutManager(collegeFrame3DRecyclerManager);
        frame3DRecycler.setItemAnimator(new DefaultItemAnimator());


        frame4DNewRecycler = findViewById(R.id.recyclerviewCollegeFrame4DNew);
        GridLayoutManager collegeFrame4DNewRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame4DNewRecycler.setLayoutManager(collegeFrame4DNewRecyclerManager);
        frame4DNewRecycler.setItemAnimator(new DefaultItemAnimator());

        frame4DRecycler = findViewById(R.id.recyclerviewCollegeFrame4D);
        GridLayoutManager collegeFrame4DRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame4DRecycler.setLayoutManager(collegeFrame4DRecyclerManager);
        frame4DRecycler.setItemAnimator(new DefaultItemAnimator());

        frame5DRecycler = findViewById(R.id.recyclerviewCollegeFrame5D);
        GridLayoutManager collegeFrame5DRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame5DRecycler.setLayoutManager(collegeFrame5DRecyclerManager);
        frame5DRecycler.setItemAnimator(new DefaultItemAnimator());

        frame6DRecycler = findViewById(R.id.recyclerviewCollegeFrame6D);
        GridLayoutManager collegeFrame6DRecyclerManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.HORIZONTAL, false);
        frame6DRecycler.setLayoutManager(collegeFrame6DRecyclerManager);
        frame6DRecycler.setItemAnimator(new DefaultItemAnimator());


        // collageMainLayout holds the collage container and the stickers; backgroundLayout takes
        // the frame and pattern backgrounds and is the view drawn into the saved image.
        collageMainLayout = findViewById(R.id.collageMainLayout);
        backgroundLayout = findViewById(R.id.relativeBackground);
        collageToolsLayout = findViewById(R.id.llCollageToolsLayout);
        stylesToolsLayout = findViewById(R.id.llStylesToolsLayout);
        collegeLayoutButton = findViewById(R.id.llCollegelayoutButton);
        collegeLayoutButton.setOnClickListener(this);


        effectButton = findViewById(R.id.effectButton);
        mainToolsLayout = findViewById(R.id.mainToolsLayout);
        sliderOkButton = findViewById(R.id.sliderOkButton);
        gapOkButton = findViewById(R.id.imgOKRoundeGap);
        allFramesSelectLayout = findViewById(R.id.allFramesSelectLayout);
        twoFramesSelectLayout = findViewById(R.id.twoFramesSelectLayout);
        threeFramesSelectLayout = findViewById(R.id.threeFramesSelectLayout);
        fourFramesSelectLayout = findViewById(R.id.fourFramesSelectLayout);
        fiveFramesSelectLayout = findViewById(R.id.fiveFramesSelectLayout);
        sixFramesSelectLayout = findViewById(R.id.sixFramesSelectLayout);
        roundedSlider = findViewById(R.id.popupsliderviewRounded);
        gapSlider = findViewById(R.id.popupsliderviewGap);

        // Set before initViews and initLayoutList: the slider listeners compare it, and
        // initLayoutList wires the shape lists only when it holds this value.
        collageType = "predefinedCollage";

        // Runs after the effect button, OK buttons, sliders and tab layouts are found above, since
        // it attaches listeners to all of them.
        initViews();

        // Both custom sliders start at zero, matching the zero defaults of gapValue and
        // cornerRadius.
        gapSlider.setThumb(0f);

        roundedSlider.setThumb(0f);

        // Builds the layout table and wires the shape lists; it needs collageType and the six
        // shape recyclers found above.
        initLayoutList();

        photoPicker = new EditFrameView(this);
        readMaxImageCount();
        // The album type decides in startSelectImage whether the in-screen grid is built at all.
        albumType = getIntent().getIntExtra("extra_album_type", 0);
        isAvatarCrop = getIntent().getBooleanExtra("extra_is_avatar_crop", false);


        // Both lists exist before checkPermissions, because when access is already granted the
        // picker opens at once and later taps add to them.
        selectedItems = new ArrayList<>();
        selectedImages = new ArrayList<>();
        // Asks for storage, then camera access; only when both are held does startSelectImage load
        // the albums, otherwise the answers arrive in onRequestPermissionsResult.
        checkPermissions();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the answer on lets the storage-then-camera chain continue or close the screen.
        handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onAlbumSelected(Album album) {
        // A folder chosen in the popup replaces the grid's contents with that album.
        showAlbumImages(album);
    }

    @Override
    public void onCameraTapped() {
        openSelectImageActivity();
    }

    /**
     * Adds or removes a grid photo from the selection. Returns 1 when added, 2 when removed and 0
     * when the tap is refused; the grid adapter receives this value. Both selection lists change
     * together so marks and frame order stay in step.
     */
    @Override
    public int onImageTapped(PhotoItem photoItem, int position) {
        int result = 0;

        // Removal relies on PhotoItem equality, both for selectedItems and for the source held by
        // each wrapper.
        if (selectedItems.contains(photoItem)) {
            selectedItems.remove(photoItem);
            for (int i = 0; i < selectedImages.size(); i++) {
                // The i-- re-checks the slot the next wrapper shifts into after a removal, so
                // every wrapper of this photo is removed, not just the first.
                if (selectedImages.get(i).source.equals(photoItem)) selectedImages.remove(i--);
            }
            result = 2;
        } else {
            // selectedImages is capped at selectedFrameNumber. With 3 frames, sizes 0, 1 and 2
            // accept a photo and size 3 shows the toast.
            if (selectedImages.size() > selectedFrameNumber - 1) {
                Toast.makeText(hostActivity, "Can't more Image Selected", Toast.LENGTH_SHORT).show();
                return result;
            }
            // A maxSelectCount of 0 disables this check; with 5, a sixth new photo is refused and
            // 0 is returned.
            if (selectedItems.size() == maxSelectCount && maxSelectCount != 0) {
                return result;
            }
            // In avatar-crop mode the tapped path goes to handlePath and the photo is not added to
            // either list.
            if (isAvatarCrop) {
                handlePath(photoItem.path);
                return result;
            }
            // Stamps the tap time on the grid item; the wrapper keeps the grid position, which the
            // strip's remove handler later hands back to the grid adapter.
            photoItem.addedTime = System.currentTimeMillis();
            selectedItems.add(photoItem);
            selectedImages.add(new PhotoItem(photoItem, position));
            result = 1;

        }
        // Refreshes the grid marks around the tapped position, then rebuilds the strip and its
        // count text.
        photoAdapter.setSelectedPhotos(selectedItems, position);
        updateSelectedRecycler();
        return result;

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every external image with the configured columns and no filter, sorted
        // descending on the column loadAlbums reads as the photo's time. Because loadAlbums takes
        // the first row of each folder as its cover, the sort order decides the covers.
        return new CursorLoader(
                this,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                SelectImageConfig.MEDIA_COLUMNS,
                null,
                null,
                SelectImageConfig.MEDIA_COLUMNS[2] + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Runs on the main thread; the grouping itself is handed to a background task.
        loadAlbums(data);
    }

    /**
     * Request code 2 is the storage request and 1 the camera request. A storage grant moves on to
     * the camera request, a camera grant opens the picker, and any refusal closes the screen.
     */
    public void handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Apps targeting below SDK 23 receive permissions at install time, so a permission
                // still missing here ends the screen at once.
                if (PermissionHelper.getTargetSdkVersion(activity) <
                        Build.VERSION_CODES.M && !PermissionHelper.hasPermission(activity, SelectImageConfig.CAMERA_PERMISSIONS)) {
                    finish();
                } else {
                    if (PermissionHelper.isAllGranted(grantResults)) {
                        startSelectImage();
                    } else {
                        // shouldShowRationale is false when the user has chosen not to be asked
                        // again, so only then does the toast appear before the screen closes.
                        if (!PermissionHelper.shouldShowRationale(activity, SelectImageConfig.CAMERA_PERMISSIONS)) {
                            Toast.makeText(this, R.string.camera_permission_setting_reject, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
                break;
            case 2:
                if (PermissionHelper.getTargetSdkVersion(activity) <
                        Build.VERSION_CODES.M && !PermissionHelper.hasPermission(activity, SelectImageConfig.STORAGE_PERMISSIONS)) {
                    finish();
                } else {
                    if (PermissionHelper.isAllGranted(grantResults)) {
                        // Storage is granted; camera access is requested next only if missing,
                        // with code 1 so the answer lands in the camera case above.
                        if (!PermissionHelper.hasPermission(this, SelectImageConfig.CAMERA_PERMISSIONS)) {
                            ActivityCompat.requestPermissions(this, SelectImageConfig.CAMERA_PERMISSIONS, 1);
                        } else {
                            startSelectImage();
                        }
                    } else {
                        if (!PermissionHelper.shouldShowRationale(activity, SelectImageConfig.STORAGE_PERMISSIONS)) {
                            Toast.makeText(this, R.string.camera_permission_setting_reject, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new full-screen sticker picker on each call, dismissing any earlier one first, so
     * stickerDialog always refers to the dialog on screen. A tap on a sticker loads its bitmap and
     * adds it to the collage; the five group tabs switch the list shown.
     */
    public void showStickerDialog(Context context) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        stickerDialog = new Dialog(context);
        Window dialogWindow = stickerDialog.getWindow();
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.pdialog_sticker);
        // The transparent window background and MATCH_PARENT size let the dialog's own layout
        // cover the whole screen.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = dialogWindow.findViewById(R.id.recyclerViewEmojie);
        // Four columns, with half the inline padding on each side of the list.
        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        // Starts on the group-five copy; setStickers below switches to group one before the dialog
        // is shown.
        final StickerAdapter stickerAdapter = new StickerAdapter(hostActivity, emojiItems5Copy);
        recyclerView.setAdapter(stickerAdapter);
        stickerAdapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(View view, int position) {

                // position indexes the list of currentEmojiGroup, which must be the list the
                // adapter shows; each tab sets both together, so changing one without the other
                // would load the wrong sticker.
                if (currentEmojiGroup == 1) {
                    sourceUri = Uri.parse("file:///android_asset/" + emojiItems1.get(position).assetPath);
                } else if (currentEmojiGroup == 2) {
                    sourceUri = Uri.parse("file:///android_asset/" + emojiItems2.get(position).assetPath);
                } else if (currentEmojiGroup == 3) {
                    sourceUri = Uri.parse("file:///android_asset/" + emojiItems3.get(position).assetPath);
                } else if (currentEmojiGroup == 4) {
                    sourceUri = Uri.parse("file:///android_asset/" + emojiItems4.get(position).assetPath);
                } else if (currentEmojiGroup == 5) {
                    sourceUri = Uri.parse("file:///android_asset/" + emojiItems5.get(position).assetPath);
                }

                // Glide decodes the image off the main thread and calls onResourceReady on it;
                // only then is the sticker added and the dialog closed, so the dialog stays open
                // while the load runs.
                Glide.with(getApplicationContext())
                        .load(sourceUri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        addBitmapSticker(resource);
                        stickerDialog.dismiss();
                    }
                });
            }
        });

        final ImageView imageViewClosed = dialogWindow.findViewById(R.id.imgBack);
        imageViewClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        RelativeLayout rlEmoji1 = dialogWindow.findViewById(R.id.rlEmoji1);
        RelativeLayout rlEmoji2 = dialogWindow.findViewById(R.id.rlEmoji2);
        RelativeLayout rlEmoji3 = dialogWindow.findViewById(R.id.rlEmoji3);
        RelativeLayout rlEmoji4 = dialogWindow.findViewById(R.id.rlEmoji4);
        RelativeLayout rlEmoji5 = dialogWindow.findViewById(R.id.rlEmoji5);

        // Group one is the default tab every time the dialog opens; currentEmojiGroup is set with
        // it so taps index the list on screen.
        stickerAdapter.setStickers(emojiItems1);
        currentEmojiGroup = 1;

        rlEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerAdapter.setStickers(emojiItems1);
                currentEmojiGroup = 1;
            }
        });

        rlEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEmojiGroup = 2;
                stickerAdapter.setStickers(emojiItems2);

            }
        });

        rlEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEmojiGroup = 3;
                stickerAdapter.setStickers(emojiItems3);

            }
        });

        rlEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEmojiGroup = 4;
                stickerAdapter.setStickers(emojiItems4);

            }
        });

        rlEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentEmojiGroup = 5;
                stickerAdapter.setStickers(emojiItems5);

            }
        });
        stickerDialog.show();
    }


    /**
     * Wraps a bitmap in a new StickerView laid over the collage, records it in stickerViews and
     * puts it in edit mode. A null bitmap adds nothing; any exception while adding is printed and
     * the sticker may be left out.
     */
    public void addBitmapSticker(Bitmap emoji) {
        if (emoji != null) {
            try {
                hasStickers = true;
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(emoji);
                // The removal callback takes the sticker out of both collageMainLayout and
                // stickerViews; leaving it in the list would make the next collage rebuild add it
                // back.
                sticker.setOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerRemoved() {
                        stickerViews.remove(sticker);
                        collageMainLayout.removeView(sticker);
                    }

                    @Override
                    public void onStickerSelected(StickerView stickerView) {
                        // Selecting a sticker takes edit mode away from the previous one before
                        // giving it to this one.
                        activeEditView.setInEdit(false);
                        activeEditView = stickerView;
                        hasStickers = true;
                        activeEditView.setInEdit(true);
                    }
                });
                // MATCH_PARENT on both axes gives the sticker view the whole area of
                // collageMainLayout.
                RelativeLayout.LayoutParams params = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                collageMainLayout.addView(sticker, params);
                // Recorded in the order added, which is the order addStickersOnTop uses to add the
                // stickers back after a rebuild.
                stickerViews.add(sticker);
                setActiveEditView(sticker);
            } catch (Exception e) {
                System.out.println("" + e.toString());

            }
        }
    }

    /**
     * Called at the start of every onClick so a tool tap turns off the sticker's edit state;
     * activeEditView itself stays set.
     */
    public void clearEditSelection() {

        if (activeEditView != null)
            activeEditView.setInEdit(false);
    }

    /**
     * Turns off edit mode on the previous sticker, if any, and gives it to the new one; errors are
     * printed and ignored.
     */
    private void setActiveEditView(StickerView stickerView) {
        try {
            if (activeEditView != null) {
                activeEditView.setInEdit(false);
            }
            activeEditView = stickerView;
            stickerView.setInEdit(true);

        } catch (Exception e) {
            System.out.println("" + e.toString());

        }
    }

    /**
     * Flips the right-hand drawer open or closed; Gravity.RIGHT must match the drawer's gravity in
     * the layout, or DrawerLayout throws and the catch only prints it.
     */
    private void toggleDrawer() {
        try {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Builds a new interstitial ad on each call and shows it from onAdLoaded, as soon as loading
     * completes. It is called on save and when the pattern panel opens.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                interstitialAd.show();
            }
        });
    }

    /**
     * Routes every returned result. The text image (444), the multi-select list (732) and the
     * capture activity (2003) are handled first and return early. Other successful results split
     * by the crop and single-pick flags, then by request code: 1000, 2000, 100 and 200 have fixed
     * meanings and any other code is a grid frame index. isCameraCapture is cleared on every path
     * that doesn't return early.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TextActivity returns its text rendered to an image file; the path is decoded and added
        // like any sticker.
        if (requestCode == 444 && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
            final String filePath = data.getStringExtra("text_path");
            if (filePath != null && filePath.length() != 0) {
                try {
                    // decodeFile returns null for a missing or undecodable file, and then no
                    // sticker is added.
                    Bitmap textBitmap = BitmapFactory.decodeFile(filePath);
                    if (textBitmap != null) {
                        System.out.println("KimdecodeFile getHeight is " + textBitmap.getHeight());
                        System.out.println("KimdecodeFile getHeight is " + textBitmap.getWidth());
                        addBitmapSticker(textBitmap);

                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
            return;
        }
        if (requestCode == 732 && resultCode == RESULT_OK) {
            // The extra holds paths in selection order; they replace imagePaths wholesale, so
            // frame i receives path i.
            selectedPaths = data.getStringArrayListExtra("selector_results");
            assert selectedPaths != null;
            StringBuilder sb = new StringBuilder();

            try {
                imagePaths.clear();
            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
            sb.append(String.format("Totally %d images selected:", selectedPaths.size())).append("\n");
            for (String result : selectedPaths) {
                sb.append(result).append("\n");
                imagePaths.add(result);
            }
            System.out.println("Image Select............................" + sb.toString());
            savedImageButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);
            moreAppButton.setVisibility(View.GONE);
            // Switches to the editing panel, then rebuilds the collage for the shape chosen
            // earlier; selectedFrameIndex must be a valid position in the filtered list for
            // selectedFrameNumber.
            showToolPanel(editingLayout, shapeLayout, selectImageLayout);
            filterLayoutsByCount(selectedFrameNumber);
            // Each builder first removes the previous views, so whatever this call builds is
            // replaced by the entry-based build below; only the last call's views stay on screen.
            createPhotoCollageView(selectedFrameNumber, layoutIndex);
            // Worked case: with three frames and index 12, the filtered list's entry is {3, 2, 1},
            // so createCollageView(3, 2) builds CropFrameView layout 2.
            if (filteredLayouts.get(selectedFrameIndex).length == 2) {
                createPhotoCollageView(filteredLayouts.get(selectedFrameIndex)[0], filteredLayouts.get(selectedFrameIndex)[1]);
            } else if (filteredLayouts.get(selectedFrameIndex).length == 3) {
                createCollageView(filteredLayouts.get(selectedFrameIndex)[0], filteredLayouts.get(selectedFrameIndex)[1]);
            }

            System.out.println("Image Select............................" + imagePaths.size());
            return;
        }
        // Request code 2003 comes back from the grid's camera cell: the captured photo joins the
        // selection as a tapped photo would.
        if (requestCode == 2003 && resultCode == RESULT_OK) {
            String photoPath = data.getStringExtra("extra_photo_url");
            onImageTapped(new PhotoItem(photoPath, new File(photoPath).getName(), System.currentTimeMillis() / 1000), 0);
            return;
        }
        if (resultCode == RESULT_OK) {
            if (resultCode == 2134) {
                Toast.makeText(hostActivity, "hi", Toast.LENGTH_SHORT).show();
            }
            // Code 1000 and the gallery-pick branch both go on to CropActivity; its result returns
            // as 200 or 100.
            if (requestCode == 1000) {
                if (isCameraCapture) {
                    // The camera wrote to cameraImageFile, so that path goes to the crop screen
                    // instead of the intent's Uri; the flag is cleared so later results read the
                    // intent again.
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.putExtra("image", cameraImageFile.getAbsolutePath());
                    startActivityForResult(i, 200);
                    isCameraCapture = false;

                } else {
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.putExtra("image", CommonUtils.getPathFromUri(data.getData(), getApplicationContext()));
                    startActivityForResult(i, 200);
                }

            } else {
                // Same crop step as above, but the crop's result returns as 100; isGalleryPick is
                // cleared afterwards so the next result takes the normal routing.
                if (isGalleryPick) {
                    if (isCameraCapture) {
                        Intent i = new Intent(getApplicationContext(), CropActivity.class);
                        i.putExtra("image", cameraImageFile.getAbsolutePath());
                        startActivityForResult(i, 100);
                        isCameraCapture = false;

                    } else {
                        Intent i = new Intent(getApplicationContext(), CropActivity.class);
                        i.putExtra("image", CommonUtils.getPathFromUri(data.getData(), getApplicationContext()));
                        startActivityForResult(i, 100);
                    }
                    isGalleryPick = false;
                } else {
                    if (isSingleImagePick) {
                        photoPicker.loadImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), 0, false);
                        isSingleImagePick = false;
                    } else {

                        // 2000 is the request code of the single frame views; the image goes to
                        // the frame that view recorded as double-tapped, on whichever of the five
                        // view types is current.
                        if (requestCode == 2000) {
                            if (isCameraCapture) {
                                if (currentCollageView instanceof FrameView) {
                                    ((FrameView) currentCollageView).setImage(cameraImageFile.getAbsolutePath(), false);
                                } else if (currentCollageView instanceof CropView) {
                                    ((CropView) currentCollageView).setImage(cameraImageFile.getAbsolutePath(), false);
                                } else if (currentCollageView instanceof CropFrameView) {
                                    ((CropFrameView) currentCollageView).loadImage(cameraImageFile.getAbsolutePath(), false);
                                } else if (currentCollageView instanceof ImageFrameView) {
                                    ((ImageFrameView) currentCollageView).setImage(cameraImageFile.getAbsolutePath(), false);
                                } else if (currentCollageView instanceof PipFrameView) {
                                    ((PipFrameView) currentCollageView).setImage(cameraImageFile.getAbsolutePath(), false);
                                }
                                isCameraCapture = false;
                                // Also stores the path at the view's clicked frame index, so a
                                // later rebuild of the collage keeps the photo.
                                setClickedFramePath(cameraImageFile.getAbsolutePath());

                            } else {
                                if (currentCollageView instanceof FrameView) {
                                    ((FrameView) currentCollageView).setImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                                } else if (currentCollageView instanceof CropView) {
                                    ((CropView) currentCollageView).setImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                                } else if (currentCollageView instanceof CropFrameView) {
                                    ((CropFrameView) currentCollageView).loadImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                                } else if (currentCollageView instanceof ImageFrameView) {
                                    ((ImageFrameView) currentCollageView).setImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                                } else if (currentCollageView instanceof PipFrameView) {
                                    ((PipFrameView) currentCollageView).setImage(CommonUtils.getPathFromUri(data.getData(), getApplicationContext()), false);
                                }
                                setClickedFramePath(CommonUtils.getPathFromUri(data.getData(), this));
                            }
                        } else if (requestCode == 100) {
                            collageHelper.loadImage(null, 0, false);
                            if (collageType.equals("mannualCollage")) {
                                currentCollageView.setBackgroundColor(Color.TRANSPARENT);
                            } else if (collageType.equals("predefinedCollage")) {
                                collageContainer.setBackgroundColor(Color.TRANSPARENT);
                            }
                        } else if (requestCode == 200) {

                            ((ManualCollageView) currentCollageView).applyCrop(CropActivity.cropWidth, CropActivity.cropHeight);

                        } else {
                            // Any other request code is the index of the frame the image was picked for
                            if (isCameraCapture) {
                                // The camera flag decides the source: the file the camera wrote,
                                // or the path resolved from the returned Uri.
                                setFrameImage(requestCode, cameraImageFile.getAbsolutePath());
                                isCameraCapture = false;

                            } else {
                                try {

                                    setFrameImage(requestCode, CommonUtils.getPathFromUri(data.getData(), getApplicationContext()));
                                } catch (Exception e) {
                                    System.out.println("" + e.toString());
                                }

                            }
                        }
                    }
                }
            }
        } else {
            if (isGalleryPick) {
                if (!collageHelper.hasImage()) {
                    if (collageType.equals("mannualCollage")) {
                        currentCollageView.setBackgroundColor(Color.WHITE);
                    } else if (collageType.equals("predefinedCollage")) {
                        collageContainer.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        }
        // Cleared last so a stale camera flag can't make a later gallery result read the old
        // camera file.
        isCameraCapture = false;


    }

    /**
     * Steps back one panel: editing returns to photo selection, selection returns to shapes, and
     * only from the shape panel does the activity itself go back.
     */
    @Override
    public void onBackPressed() {
        if (shapeLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            // Resets the toolbar to its non-editing look; showToolPanel below sets the same state
            // again from the panel it shows.
            doneButton.setVisibility(View.GONE);
            savedImageButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            moreAppButton.setVisibility(View.VISIBLE);
            if (editingLayout.getVisibility() == View.VISIBLE) {
                showToolPanel(selectImageLayout, shapeLayout, editingLayout);
            } else {
                if (selectImageLayout.getVisibility() == View.VISIBLE) {
                    showToolPanel(shapeLayout, selectImageLayout, editingLayout);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Turns off the sticker's edit state for every button tap before the action runs.
        clearEditSelection();
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgSetting:
                // A new rate-and-share dialog is built on each tap; touching outside it closes it.
                final Dialog myDilaog = new Dialog(hostActivity);
                myDilaog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                myDilaog.setContentView(R.layout.pdelete_rate_share);
                myDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myDilaog.setCanceledOnTouchOutside(true);
                TextView tvRate = myDilaog.findViewById(R.id.tvRate);
                TextView tvShareToFriends = myDilaog.findViewById(R.id.tvShareToFriends);

                tvRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The market scheme needs a store app to handle it; without one, the toast
                        // is shown instead of crashing.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(hostActivity, " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                tvShareToFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // Shares a plain-text message naming this package through the system
                        // chooser.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Photo College App is Pretty Cool and Free! Try it at https://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                    }
                });

                final ImageView imageViewClosed = myDilaog.findViewById(R.id.imgDilogClosed);
                imageViewClosed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        myDilaog.dismiss();
                    }
                });
                myDilaog.show();
                break;
            case R.id.imgMoreApp:
                showNavigationMenu();
                toggleDrawer();
                break;
            case R.id.imgDone:
            case R.id.imgSaved:
                // The ad loads in parallel and is shown whenever it arrives, whether or not saving
                // goes ahead.
                loadInterstitialAd();
                // Count of non-null paths: for the paths [a, null, c] this is 3 - 1 = 2, since
                // setPathAt pads frames that have no photo with null.
                int imageSize = imagePaths.size() - Collections.frequency(imagePaths, null);
                // Saving needs at least one path per frame; a frame left empty holds null. With a
                // 4-frame layout, 3 paths show the toast and 4 or more save.
                if (frameCount <= imageSize) {
                    try {
                        saveAndShare();
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                } else {
                    Toast.makeText(hostActivity, "Please Photo College in Add Image", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.llCollegelayoutButton:
                // Shows the collage tools and lists every layout: filterLayoutsByCount(0) makes
                // filteredLayouts the whole table, so a position indexes allLayouts in its full
                // order.
                showOnlyPanel(collageToolsLayout, frameToolsLayout, stylesToolsLayout, patternToolsLayout);
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(10, this), (int) CommonUtils.dpToPx(0, this));
                filterLayoutsByCount(0);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.ALL_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A two-element entry builds a grid and a three-element one a single frame
                        // view; any other length leaves the collage as it is.
                        if (filteredLayouts.get(position).length == 2) {
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else {
                            if (filteredLayouts.get(position).length == 3) {
                                createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                            }
                        }

                    }
                });
                break;
            case R.id.llStyleButton:
                showOnlyPanel(stylesToolsLayout, frameToolsLayout, collageToolsLayout, patternToolsLayout);

                break;
            case R.id.llTextButton:
                // TextActivity's result comes back under 444 as an image path and becomes a
                // sticker.
                Intent textIntent = new Intent(hostActivity, TextActivity.class);
                startActivityForResult(textIntent, 444);
                break;
            case R.id.llFrameButton:
                showOnlyPanel(frameToolsLayout, collageToolsLayout, stylesToolsLayout, patternToolsLayout);
                break;

            case R.id.llPatternButton:
                loadInterstitialAd();
                // Shows the pattern list, hiding the frame, collage and style panels.
                showOnlyPanel(patternToolsLayout, frameToolsLayout, collageToolsLayout, stylesToolsLayout);
                break;
            case R.id.llStcikerbutton:
                showStickerDialog(hostActivity);
                break;
            // Turns the selection into the collage: paths follow tap order, so the first photo
            // picked fills frame 0.
            case R.id.llSelectImageDone:
                try {
                    imagePaths.clear();
                    for (int i = 0; i < selectedImages.size(); i++) {
                        imagePaths.add(selectedImages.get(i).source.path);
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }

                savedImageButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.GONE);
                moreAppButton.setVisibility(View.GONE);
                showToolPanel(editingLayout, shapeLayout, selectImageLayout);
                filterLayoutsByCount(selectedFrameNumber);
                // Worked case: with two frames and selectedFrameIndex 7 the entry is {1, 0, 1}, so
                // the final build is a one-frame FrameView and only the first path is shown.
                createPhotoCollageView(selectedFrameNumber, layoutIndex);
                if (filteredLayouts.get(selectedFrameIndex).length == 2) {
                    createPhotoCollageView(filteredLayouts.get(selectedFrameIndex)[0], filteredLayouts.get(selectedFrameIndex)[1]);
                } else if (filteredLayouts.get(selectedFrameIndex).length == 3) {
                    createCollageView(filteredLayouts.get(selectedFrameIndex)[0], filteredLayouts.get(selectedFrameIndex)[1]);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Wires the editing tools: the background and pattern lists, the effect button, the corner and
     * gap controls, the OK buttons and the frame-count tabs. It needs the views found in onCreate
     * before it runs.
     */
    private void initViews() {
        stickerButton = findViewById(R.id.llStcikerbutton);
        stickerButton.setOnClickListener(this);
        styleButton = findViewById(R.id.llStyleButton);
        styleButton.setOnClickListener(this);
        textButton = findViewById(R.id.llTextButton);
        textButton.setOnClickListener(this);
        frameToolsLayout = findViewById(R.id.llFrameLayout);
        patternToolsLayout = findViewById(R.id.llPatternLayout);

        frameRecycler = findViewById(R.id.recyclerviewFrame);
        LinearLayoutManager frameRecyclerManager = new LinearLayoutManager(this);
        frameRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(frameRecyclerManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new FrameAdapter2(hostActivity, FrameResources.BACKGROUND_FRAME_IDS);
        frameRecycler.setAdapter(frameAdapter);
        frameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped icon's resource becomes backgroundLayout's background, which is part
                // of the saved image.
                backgroundLayout.setBackgroundResource(FrameResources.BACKGROUND_FRAME_IDS[position]);
            }
        });

        patternRecycler = findViewById(R.id.recyclerviewPattern);
        LinearLayoutManager patternRecyclerManager = new LinearLayoutManager(this);
        patternRecyclerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        patternRecycler.setLayoutManager(patternRecyclerManager);
        patternRecycler.setItemAnimator(new DefaultItemAnimator());
        patternAdapter = new FrameAdapter2(hostActivity, FrameResources.PATTERN_IDS);
        patternRecycler.setAdapter(patternAdapter);
        patternAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Patterns use the same background as frames, so whichever was tapped last is the
                // one shown and saved.
                backgroundLayout.setBackgroundResource(FrameResources.PATTERN_IDS[position]);
            }
        });

        frameButton = findViewById(R.id.llFrameButton);
        frameButton.setOnClickListener(this);
        patternButton = findViewById(R.id.llPatternButton);
        patternButton.setOnClickListener(this);

        effectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on finger lift only and returns true, so the view consumes the whole
                // gesture and no click listener on it would fire.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collageToolsLayout.setVisibility(View.GONE);
                    stylesToolsLayout.setVisibility(View.GONE);
                    mainToolsLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        SeekBar roundedSeekBar = findViewById(R.id.seekbarRounded);
        roundedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar and the custom slider run the same radius code; both write
                // cornerRadius.
                cornerRadius = progress;
                // Outside manual mode only SingleImageCollageView children get a radius and
                // boundary colour, so the single frame views built by createCollageView keep their
                // corners.
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setCornersRadius(progress);
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setBoundaryColor(Color.parseColor("#FF0000"));
                        }
                    }
                } else if (currentCollageView instanceof ManualCollageView) {
                    ((ManualCollageView) currentCollageView).setCornersRadius(progress);
                    ((ManualCollageView) currentCollageView).setBoundaryColor(Color.parseColor("#FF0000"));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        roundedSlider.setOnPositionChangeListener(new OnScaleListener() {
            @Override
            public void onScale(float position) {
                System.out.println("position......................." + position);
                // Same radius work as the seek bar, driven by the custom slider's float position.
                cornerRadius = position;
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setCornersRadius(position);
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setBoundaryColor(Color.parseColor("#FF0000"));
                        }
                    }
                } else if (currentCollageView instanceof ManualCollageView) {
                    ((ManualCollageView) currentCollageView).setCornersRadius(position);
                    ((ManualCollageView) currentCollageView).setBoundaryColor(Color.parseColor("#FF0000"));
                }
            }
        });

        SeekBar gapSeekBar = findViewById(R.id.seekbarGap);
        gapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change sets both elevation and gap to the progress value on every known
                // child type; in manual mode only the gap is set, on a ManualCollageView.
                gapValue = progress;
                Log.d("DEBUG", "onPositionChange Setting Z value" + gapValue);
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setElevation(progress);
                        } else if (collageContainer.getChildAt(i) instanceof FrameView) {
                            ((FrameView) collageContainer.getChildAt(i)).setElevation(progress);
                        } else if (collageContainer.getChildAt(i) instanceof CropView) {
                            ((CropView) collageContainer.getChildAt(i)).setElevation(progress);
                        } else if (collageContainer.getChildAt(i) instanceof CropFrameView) {
                            ((CropFrameView) collageContainer.getChildAt(i)).setElevation(progress);
                        } else if (collageContainer.getChildAt(i) instanceof ImageFrameView) {
                            ((ImageFrameView) collageContainer.getChildAt(i)).setElevation(progress);
                        } else if (collageContainer.getChildAt(i) instanceof PipFrameView) {
                            ((PipFrameView) collageContainer.getChildAt(i)).setElevation(progress);
                        }
                    }
                }
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setGap(progress);
                        } else if (collageContainer.getChildAt(i) instanceof FrameView) {
                            ((FrameView) collageContainer.getChildAt(i)).setGap(progress);
                        } else if (collageContainer.getChildAt(i) instanceof CropView) {
                            ((CropView) collageContainer.getChildAt(i)).setGap(progress);
                        } else if (collageContainer.getChildAt(i) instanceof CropFrameView) {
                            ((CropFrameView) collageContainer.getChildAt(i)).setGap(progress);
                        } else if (collageContainer.getChildAt(i) instanceof ImageFrameView) {
                            ((ImageFrameView) collageContainer.getChildAt(i)).setGap(progress);
                        } else if (collageContainer.getChildAt(i) instanceof PipFrameView) {
                            ((PipFrameView) collageContainer.getChildAt(i)).setGap(progress);
                        }
                    }
                } else if (currentCollageView instanceof ManualCollageView) {
                    ((ManualCollageView) currentCollageView).setGap(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        gapSlider.setOnPositionChangeListener(new OnScaleListener() {
            @Override
            public void onScale(float position) {
                // Same gap and elevation work as the seek bar, driven by the custom slider's float
                // position.
                gapValue = position;
                Log.d("DEBUG", "onPositionChange Setting Z value" + gapValue);
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setElevation(position);
                        } else if (collageContainer.getChildAt(i) instanceof FrameView) {
                            ((FrameView) collageContainer.getChildAt(i)).setElevation(position);
                        } else if (collageContainer.getChildAt(i) instanceof CropView) {
                            ((CropView) collageContainer.getChildAt(i)).setElevation(position);
                        } else if (collageContainer.getChildAt(i) instanceof CropFrameView) {
                            ((CropFrameView) collageContainer.getChildAt(i)).setElevation(position);
                        } else if (collageContainer.getChildAt(i) instanceof ImageFrameView) {
                            ((ImageFrameView) collageContainer.getChildAt(i)).setElevation(position);
                        } else if (collageContainer.getChildAt(i) instanceof PipFrameView) {
                            ((PipFrameView) collageContainer.getChildAt(i)).setElevation(position);
                        }
                    }
                }
                if (!collageType.equals("mannualCollage")) {
                    for (int i = 0; i < collageContainer.getChildCount(); i++) {
                        if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                            ((SingleImageCollageView) collageContainer.getChildAt(i)).setGap(position);
                        } else if (collageContainer.getChildAt(i) instanceof FrameView) {
                            ((FrameView) collageContainer.getChildAt(i)).setGap(position);
                        } else if (collageContainer.getChildAt(i) instanceof CropView) {
                            ((CropView) collageContainer.getChildAt(i)).setGap(position);
                        } else if (collageContainer.getChildAt(i) instanceof CropFrameView) {
                            ((CropFrameView) collageContainer.getChildAt(i)).setGap(position);
                        } else if (collageContainer.getChildAt(i) instanceof ImageFrameView) {
                            ((ImageFrameView) collageContainer.getChildAt(i)).setGap(position);
                        } else if (collageContainer.getChildAt(i) instanceof PipFrameView) {
                            ((PipFrameView) collageContainer.getChildAt(i)).setGap(position);
                        }
                    }
                } else if (currentCollageView instanceof ManualCollageView) {
                    ((ManualCollageView) currentCollageView).setGap(position);
                }
            }
        });

        // A tap on this button goes back one panel when the finger lifts.
        gapOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) onBackPressed();
                return true;
            }
        });

        sliderOkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the pressed and normal images by hand; returning true consumes the touch,
                // so the button gets no click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sliderOkButton.setImageResource(R.drawable.slider_ok_pressed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    sliderOkButton.setImageResource(R.drawable.slider_ok);
                }
                return true;
            }
        });

        // Highlights the tapped tab, resets the others and rebinds the collage list. The filter
        // count and the FrameAdapter2 resource array must describe the same entries in the same
        // order, because the tapped position indexes filteredLayouts.
        allFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                // Count 0 puts every entry of allLayouts into filteredLayouts.
                filterLayoutsByCount(0);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.ALL_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (filteredLayouts.get(position).length == 2) {
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });

        twoFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                // The two-frame filter also takes the one-frame view entries: positions 0 and 1
                // are grids, 2 to 6 CropView layouts and 7 to 14 FrameView layouts.
                filterLayoutsByCount(2);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.TWO_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (filteredLayouts.get(position).length == 2) {
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });

        threeFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                // Three frames: positions 0 to 9 are grid layouts and 10 to 35 are CropFrameView
                // layouts 0 to 25.
                filterLayoutsByCount(3);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.THREE_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        System.out.println("COLLAGE_FRAMES_3_RES_ID" + position);
                        if (filteredLayouts.get(position).length == 2) {
                            System.out.println("COLLAGE_FRAMES_3_RES_ID......2");
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            System.out.println("COLLAGE_FRAMES_3_RES_ID......3");
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });

        fourFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                // Four frames: positions 0 to 8 are grid layouts and 9 to 16 are ImageFrameView
                // layouts 0 to 7.
                filterLayoutsByCount(4);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.FOUR_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (filteredLayouts.get(position).length == 2) {
                            System.out.println("COLLAGE_FRAMES_4_RES_ID........2");
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            System.out.println("COLLAGE_FRAMES_4_RES_ID......3");
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });

        fiveFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                // Five frames: positions 0 to 21 are grid layouts and 22 to 24 are PipFrameView
                // layouts 0 to 2.
                filterLayoutsByCount(5);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.FIVE_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (filteredLayouts.get(position).length == 2) {
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });

        sixFramesSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                twoFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                threeFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fourFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                fiveFramesSelectLayout.setBackgroundResource(R.drawable.frame_number_select_boundary_bg);
                sixFramesSelectLayout.setBackgroundResource(R.drawable.frame_numbers_select_bg);

                allFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                twoFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                threeFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fourFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                fiveFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                sixFramesSelectLayout.setPadding((int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(10, PhotoCollegeEditing.this), (int) CommonUtils.dpToPx(0, PhotoCollegeEditing.this));
                // Six frames: only the ten grid layouts, all built as PipGridLayout.
                filterLayoutsByCount(6);
                collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.SIX_FRAME_IDS);
                collegeFrameRecycler.setAdapter(collageFrameAdapter);
                collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (filteredLayouts.get(position).length == 2) {
                            createPhotoCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        } else if (filteredLayouts.get(position).length == 3) {
                            createCollageView(filteredLayouts.get(position)[0], filteredLayouts.get(position)[1]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Frees the image memory of each child of the current container, using the method each view
     * type offers, before the caller removes the views; a null container, as on the first build,
     * is skipped.
     */
    private void releaseCollageViews() {
        if (collageContainer != null) {
            for (int i = 0; i < collageContainer.getChildCount(); i++) {
                if (collageContainer.getChildAt(i) instanceof SingleImageCollageView) {
                    ((SingleImageCollageView) collageContainer.getChildAt(i)).clearImage();

                } else {
                    if (collageContainer.getChildAt(i) instanceof FrameView) {
                        ((FrameView) collageContainer.getChildAt(i)).recycleBitmaps();

                    } else {
                        if (collageContainer.getChildAt(i) instanceof CropView) {
                            ((CropView) collageContainer.getChildAt(i)).recycleBitmaps();
                        } else if (collageContainer.getChildAt(i) instanceof CropFrameView) {
                            ((CropFrameView) collageContainer.getChildAt(i)).recycleBitmaps();
                        } else if (collageContainer.getChildAt(i) instanceof ImageFrameView) {
                            ((ImageFrameView) collageContainer.getChildAt(i)).recycleItems();
                        } else if (collageContainer.getChildAt(i) instanceof PipFrameView) {
                            ((PipFrameView) collageContainer.getChildAt(i)).recycleImages();
                        }
                    }
                }

            }
        }
    }


    /**
     * The animator's children are chosen by index: 0 here, 1 for an empty album and 2 for an album
     * with photos.
     */
    private void showPhotoGrid() {
        viewAnimator.setDisplayedChild(0);
    }

    /**
     * An empty album still goes to the adapter; the grid is scrolled back to the top on every
     * album switch.
     */
    private void showAlbumImages(Album album) {
        if (album.photos.size() == 0) {
            showEmptyAlbum();
        } else {
            showAlbumPhotos();
        }
        photoAdapter.setSelectionMode(albumType);
        photoAdapter.setHideCheck(isAvatarCrop);
        photoAdapter.setFolder(album);
        photoRecycler.scrollToPosition(0);
    }

    /**
     * Two-column photo grid whose taps come back through onImageTapped and onCameraTapped.
     */
    private void setupPhotoRecycler() {
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        photoRecycler.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        photoRecycler.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        photoAdapter = new ImageAdapter(this);
        photoAdapter.setListener(this);
        photoRecycler.setAdapter(photoAdapter);
    }

    private void setupAlbumPopup() {
        albumPopupView.setAlbumName(this.getString(R.string.album_all));
        albumPopupView.setFolderItemSelectListener(this);
    }

    /**
     * Runs once storage and camera access are held; the popup and grid must exist before the
     * loader delivers rows to loadAlbums.
     */
    private void initSelectViews() {
        photoRecycler = findViewById(R.id.recyclerViewPhoto);
        albumPopupRecycler = findViewById(R.id.recycler_album_popup);
        selectedPhotosRecycler = findViewById(R.id.rc_selected_photos);
        viewAnimator = this.findViewById(R.id.view_album_animator);
        albumPopupView = this.findViewById(R.id.mCustomPopupWindowView);
        setupAlbumPopup();
        showPhotoGrid();
        setupPhotoRecycler();
    }

    private void showEmptyAlbum() {
        viewAnimator.setDisplayedChild(1);
    }

    private void showAlbumPhotos() {
        viewAnimator.setDisplayedChild(2);
    }

    /**
     * Rebuilds the strip of picked photos with a new layout manager and adapter on each change,
     * and sets the count text to picked over needed, for example 2/3.
     */
    private void updateSelectedRecycler() {
        imageCount = selectedImages.size();
        System.out.println("ImgCount......................." + imageCount);
        selectImageCountText.setText(selectedImages.size() + "/" + selectedFrameNumber);
        LinearLayoutManager selectedPhotosManager = new LinearLayoutManager(this);
        selectedPhotosManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedPhotosRecycler.setLayoutManager(selectedPhotosManager);
        selectedPhotoAdapter = new SelectedPhotoAdapter(this, selectedImages);
        selectedPhotoAdapter.setItemClickListener(new SelectedPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter was built from selectedImages itself, so removing through it also
                // shrinks selectedImages. That is why the count is re-read from that list straight
                // after. The photo's grid mark goes off with it.
                PhotoItem removed = selectedImages.get(position);
                selectedPhotoAdapter.removeAt(position);
                selectedItems.remove(removed.source);
                photoAdapter.setSelectedPhotos(selectedItems, removed.position);
                imageCount = selectedImages.size();
                selectImageCountText.setText(selectedImages.size() + "/" + selectedFrameNumber);
            }
        });
        selectedPhotosRecycler.setAdapter(selectedPhotoAdapter);
    }

    /**
     * Groups the loaded images into albums by their parent folder.
     */
    private void loadAlbums(final Cursor cursor) {
        // The cursor is walked on a background thread, and the albums reach the popup in
        // onPostExecute on the main thread.
        new AsyncTask<Cursor, Void, List<Album>>() {
            @Override
            protected List<Album> doInBackground(Cursor... params) {
                final Cursor cursor = params[0];
                if (cursor != null) {
                    final List<Album> temp = new ArrayList<>();
                    // An empty cursor skips grouping and yields an empty list.
                    if (cursor.getCount() > 0) {
                        try {
                            cursor.moveToFirst();
                            do {
                                final String path = cursor.getString(cursor.getColumnIndexOrThrow(SelectImageConfig.MEDIA_COLUMNS[0]));
                                final String name = cursor.getString(cursor.getColumnIndexOrThrow(SelectImageConfig.MEDIA_COLUMNS[1]));
                                final long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(SelectImageConfig.MEDIA_COLUMNS[2]));
                                final PhotoItem photo = new PhotoItem(path, name, dateTime);

                                // The file's parent folder names the album; the first row seen for
                                // a folder sets its cover.
                                final File albumFile = new File(path).getParentFile();
                                final Album album = new Album();
                                album.name = albumFile.getName();
                                album.path = albumFile.getAbsolutePath();
                                album.coverPath = path;
                                // Relies on Album equality to find a folder already in temp;
                                // indexOf then returns that entry so the photo is appended to it.
                                if (!temp.contains(album)) {
                                    final List<PhotoItem> photos = new ArrayList<>();
                                    photos.add(photo);
                                    album.count++;
                                    album.photos = photos;
                                    temp.add(album);
                                } else {
                                    Album existing = temp.get(temp.indexOf(album));

                                    existing.photos.add(photo);
                                    existing.count++;
                                }
                            } while (cursor.moveToNext());
                            return temp;

                        } catch (Exception e) {

                            System.out.println("" + e.toString());
                        }

                    }
                }
                return new ArrayList<>();
            }

            @Override
            protected void onPostExecute(List<Album> albums) {
                super.onPostExecute(albums);
                // The all-photos entry is put first before the popup receives the list.
                albumPopupView.setAlbumList(addAllAlbumOption(albums));
            }
        }.execute(cursor);
    }

    /**
     * Puts an all-photos album first, summing the counts and joining the photos of every folder,
     * with the first folder's cover. The list is changed in place and returned. For folders of 3
     * and 5 photos the new entry counts 8. An empty list is returned as it is, with no all-photos
     * entry.
     */
    private List addAllAlbumOption(final List<Album> albums) {
        if (albums.size() > 0) {
            Album album = new Album();
            album.name = getResources().getString(R.string.album_all);
            album.path = null;
            album.coverPath = albums.get(0).coverPath;
            int count = 0;
            for (Album a : albums) {
                count += a.count;
                album.photos.addAll(a.photos);
            }
            album.count = count;
            albums.add(0, album);
        }
        return albums;
    }


    /**
     * Shows one tool panel and hides the three others; callers pass all four panels so exactly one
     * stays visible.
     */
    private void showOnlyPanel(final LinearLayout shownPanel, LinearLayout hiddenPanel1, LinearLayout hiddenPanel2, LinearLayout hiddenPanel3) {
        shownPanel.setVisibility(View.VISIBLE);
        hiddenPanel1.setVisibility(View.GONE);
        hiddenPanel2.setVisibility(View.GONE);
        hiddenPanel3.setVisibility(View.GONE);

    }


    /**
     * Rebuilds filteredLayouts in allLayouts order: the entries whose first value equals count,
     * plus for count 2 the one-frame view entries, or every entry for count 0. For count 2 that
     * gives 15 entries: two grids, five two-frame views and eight one-frame views.
     */
    private void filterLayoutsByCount(int count) {
        filteredLayouts.removeAllElements();
        for (int i = 0; i < allLayouts.size(); i++) {
            if ((allLayouts.get(i)[0] == count)) {

                filteredLayouts.add(allLayouts.get(i));

            }
            // The one-frame views have no tab of their own, so they are listed under two frames.
            if (count == 2 && allLayouts.get(i).length == 3 && allLayouts.get(i)[0] == 1) {
                filteredLayouts.add(allLayouts.get(i));
            }
            if (count == 0) {
                filteredLayouts.add(allLayouts.get(i));
            }
        }
    }


    /**
     * Fills allLayouts once, then wires each shape list to a FrameAdapter2 whose tap records the
     * shape and moves to photo selection. The add order matters, because filterLayoutsByCount
     * keeps it and adapter positions index the filtered result.
     */
    private void initLayoutList() {
        // {frame count, layout index} entries use the photo layouts, three-element entries the frame views
        allLayouts.add(new int[]{2, 0});
        allLayouts.add(new int[]{2, 1});
        allLayouts.add(new int[]{3, 0});
        allLayouts.add(new int[]{3, 1});

        allLayouts.add(new int[]{3, 2});
        allLayouts.add(new int[]{3, 3});
        allLayouts.add(new int[]{3, 4});
        allLayouts.add(new int[]{3, 5});
        allLayouts.add(new int[]{3, 6});
        allLayouts.add(new int[]{3, 7});
        allLayouts.add(new int[]{3, 8});
        allLayouts.add(new int[]{3, 9});
        //add 4 Frame Layouts
        allLayouts.add(new int[]{4, 0});
        allLayouts.add(new int[]{4, 1});
        allLayouts.add(new int[]{4, 2});
        allLayouts.add(new int[]{4, 3});
        allLayouts.add(new int[]{4, 4});
        allLayouts.add(new int[]{4, 5});
        allLayouts.add(new int[]{4, 6});
        allLayouts.add(new int[]{4, 7});
        allLayouts.add(new int[]{4, 8});
        //add 5 Frame Layouts
        allLayouts.add(new int[]{5, 0});
        allLayouts.add(new int[]{5, 1});
        allLayouts.add(new int[]{5, 2});
        allLayouts.add(new int[]{5, 3});
        allLayouts.add(new int[]{5, 4});
        allLayouts.add(new int[]{5, 5});
        allLayouts.add(new int[]{5, 6});
        allLayouts.add(new int[]{5, 7});
        allLayouts.add(new int[]{5, 8});
        allLayouts.add(new int[]{5, 9});
        allLayouts.add(new int[]{5, 10});
        allLayouts.add(new int[]{5, 11});
        allLayouts.add(new int[]{5, 12});
        allLayouts.add(new int[]{5, 13});
        allLayouts.add(new int[]{5, 14});
        allLayouts.add(new int[]{5, 15});
        allLayouts.add(new int[]{5, 16});
        allLayouts.add(new int[]{5, 17});
        allLayouts.add(new int[]{5, 18});
        allLayouts.add(new int[]{5, 19});
        allLayouts.add(new int[]{5, 20});
        allLayouts.add(new int[]{5, 21});
        //add 6 Frame Layouts
        allLayouts.add(new int[]{6, 0});
        allLayouts.add(new int[]{6, 1});
        allLayouts.add(new int[]{6, 2});
        allLayouts.add(new int[]{6, 3});
        allLayouts.add(new int[]{6, 4});
        allLayouts.add(new int[]{6, 5});
        allLayouts.add(new int[]{6, 6});
        allLayouts.add(new int[]{6, 7});
        allLayouts.add(new int[]{6, 8});
        allLayouts.add(new int[]{6, 9});

        // The third value is never read; it only makes the array three long, which selects
        // createCollageView.
        allLayouts.add(new int[]{2, 0, 1});
        allLayouts.add(new int[]{2, 1, 1});
        allLayouts.add(new int[]{2, 2, 1});
        allLayouts.add(new int[]{2, 3, 1});
        allLayouts.add(new int[]{2, 4, 1});

        // One-frame entries build FrameView layouts 0 to 7 and are offered under the two-frame
        // filter.
        allLayouts.add(new int[]{1, 0, 1});
        allLayouts.add(new int[]{1, 1, 1});
        allLayouts.add(new int[]{1, 2, 1});
        allLayouts.add(new int[]{1, 3, 1});
        allLayouts.add(new int[]{1, 4, 1});
        allLayouts.add(new int[]{1, 5, 1});
        allLayouts.add(new int[]{1, 6, 1});
        allLayouts.add(new int[]{1, 7, 1});

        allLayouts.add(new int[]{3, 0, 1});
        allLayouts.add(new int[]{3, 1, 1});
        allLayouts.add(new int[]{3, 2, 1});
        allLayouts.add(new int[]{3, 3, 1});
        allLayouts.add(new int[]{3, 4, 1});
        allLayouts.add(new int[]{3, 5, 1});
        allLayouts.add(new int[]{3, 6, 1});
        allLayouts.add(new int[]{3, 7, 1});
        allLayouts.add(new int[]{3, 8, 1});
        allLayouts.add(new int[]{3, 9, 1});
        allLayouts.add(new int[]{3, 10, 1});
        allLayouts.add(new int[]{3, 11, 1});
        allLayouts.add(new int[]{3, 12, 1});
        allLayouts.add(new int[]{3, 13, 1});
        allLayouts.add(new int[]{3, 14, 1});
        allLayouts.add(new int[]{3, 15, 1});
        allLayouts.add(new int[]{3, 16, 1});
        allLayouts.add(new int[]{3, 17, 1});
        allLayouts.add(new int[]{3, 18, 1});
        allLayouts.add(new int[]{3, 19, 1});
        allLayouts.add(new int[]{3, 20, 1});
        allLayouts.add(new int[]{3, 21, 1});
        allLayouts.add(new int[]{3, 22, 1});
        allLayouts.add(new int[]{3, 23, 1});
        allLayouts.add(new int[]{3, 24, 1});
        allLayouts.add(new int[]{3, 25, 1});

        allLayouts.add(new int[]{4, 0, 1});
        allLayouts.add(new int[]{4, 1, 1});
        allLayouts.add(new int[]{4, 2, 1});
        allLayouts.add(new int[]{4, 3, 1});
        allLayouts.add(new int[]{4, 4, 1});
        allLayouts.add(new int[]{4, 5, 1});
        allLayouts.add(new int[]{4, 6, 1});
        allLayouts.add(new int[]{4, 7, 1});

        allLayouts.add(new int[]{5, 0, 1});
        allLayouts.add(new int[]{5, 1, 1});
        allLayouts.add(new int[]{5, 2, 1});


        // Each listener stores the count and the tapped position, then applyLayoutOption moves on
        // to photo selection. collageFrameAdapter is overwritten by each block, so afterwards it
        // refers to the six-frame adapter.
        if (collageType.equals("predefinedCollage")) {
            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.TWO_FRAME_IDS);
            frame2DRecycler.setAdapter(collageFrameAdapter);
            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 2;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });

            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.THREE_FRAME_IDS);
            // The same three-frame adapter and listener serve both this list and the collage list
            // until a tab rebinds the collage list.
            collegeFrameRecycler.setAdapter(collageFrameAdapter);
            frame3DRecycler.setAdapter(collageFrameAdapter);


            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 3;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });

            // This list also shows the three-frame icons, and a tap on it records a three-frame
            // choice.
            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.THREE_FRAME_IDS);
            frame4DNewRecycler.setAdapter(collageFrameAdapter);
            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 3;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });

            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.FOUR_FRAME_IDS);
            // Four-frame shapes: the position indexes the count-4 filter, where 0 to 8 are grids
            // and 9 to 16 ImageFrameView layouts.
            frame4DRecycler.setAdapter(collageFrameAdapter);
            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 4;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });

            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.FIVE_FRAME_IDS);
            frame5DRecycler.setAdapter(collageFrameAdapter);
            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 5;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });

            collageFrameAdapter = new FrameAdapter2(hostActivity, FrameResources.SIX_FRAME_IDS);
            frame6DRecycler.setAdapter(collageFrameAdapter);
            collageFrameAdapter.setOnItemClickListener(new FrameAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedFrameNumber = 6;
                    selectedFrameIndex = position;
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);
                    applyLayoutOption(selectedFrameNumber, selectedFrameIndex);


                }
            });
        }
    }

    /**
     * Moves to photo selection for the chosen shape: shows picked over needed, for example 0/4,
     * and builds the collage now so it exists once selection is done. frameIndex must be a valid
     * position in the filtered list for frameCount.
     */
    private void applyLayoutOption(int frameCount, int frameIndex) {
        imageCount = selectedImages.size();
        selectImageCountText.setText(selectedImages.size() + "/" + frameCount);
        showToolPanel(selectImageLayout, editingLayout, shapeLayout);
        filterLayoutsByCount(frameCount);
        // This first build uses the previous layoutIndex for the count; the entry-based build
        // below replaces it.
        createPhotoCollageView(frameCount, layoutIndex);
        if (filteredLayouts.get(frameIndex).length == 2) {
            createPhotoCollageView(filteredLayouts.get(frameIndex)[0], filteredLayouts.get(frameIndex)[1]);
        } else if (filteredLayouts.get(frameIndex).length == 3) {
            createCollageView(filteredLayouts.get(frameIndex)[0], filteredLayouts.get(frameIndex)[1]);
        }
    }

    /**
     * The same rebuild as applyLayoutOption, without switching panels.
     */
    private void reapplyLayout(int frameCount, int frameIndex) {
        imageCount = selectedImages.size();
        selectImageCountText.setText(selectedImages.size() + "/" + frameCount);
        filterLayoutsByCount(frameCount);
        createPhotoCollageView(frameCount, layoutIndex);
        if (filteredLayouts.get(frameIndex).length == 2) {
            createPhotoCollageView(filteredLayouts.get(frameIndex)[0], filteredLayouts.get(frameIndex)[1]);
        } else if (filteredLayouts.get(frameIndex).length == 3) {
            createCollageView(filteredLayouts.get(frameIndex)[0], filteredLayouts.get(frameIndex)[1]);
        }
    }


    /**
     * Builds one multi-frame view for frame counts 1 to 5, FrameView, CropView, CropFrameView,
     * ImageFrameView or PipFrameView in that order, inside a new SingleChildLayout. Paths fill
     * frames by index, and a double tap asks for a new image under request code 2000. Other counts
     * leave only the stickers on screen.
     */
    private void createCollageView(int frameCount, int layoutIndex) {
        // Bitmaps are freed before removeAllViews drops the old views.
        releaseCollageViews();
        collageMainLayout.removeAllViews();
        this.frameCount = frameCount;
        this.layoutIndex = layoutIndex;
        if (this.frameCount == 1) {
            this.collageContainer = new SingleChildLayout(this);
            this.currentCollageView = new FrameView(this, layoutIndex);
            ((FrameView) currentCollageView).setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap(float x, float y) {
                    showImageSourceMenu(collageMainLayout, x, y, 2000);
                }
            });
            collageContainer.addView(currentCollageView);
            collageMainLayout.addView(collageContainer);

            // A one-frame view takes only the first path.
            if (imagePaths.size() > 0) {
                if (imagePaths.get(0) != null) {
                    ((FrameView) currentCollageView).setClickedFrameIndex(0);
                    String path = imagePaths.get(0);
                    if (path != null) {
                        ((FrameView) currentCollageView).setImage(path, true);
                    }
                }
            }
        } else if (this.frameCount == 2) {
            this.collageContainer = new SingleChildLayout(this);
            this.currentCollageView = new CropView(this, layoutIndex);
            ((CropView) currentCollageView).setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap(float x, float y) {
                    showImageSourceMenu(collageMainLayout, x, y, 2000);
                }
            });
            collageContainer.addView(currentCollageView);
            collageMainLayout.addView(collageContainer);

            // Loads path i into frame i, skipping frames without a path; the clicked index is set
            // first, and it is the same value setClickedFramePath reads back after a pick.
            for (int index = 0; index < this.frameCount; index++) {
                if (imagePaths.size() > 0 && index < imagePaths.size()) {
                    if (imagePaths.get(index) != null) {
                        ((CropView) currentCollageView).setClickedFrameIndex(index);
                        String path = imagePaths.get(index);
                        if (path != null) {
                            ((CropView) currentCollageView).setImage(path, true);
                        }
                    }
                }
            }
        } else if (this.frameCount == 3) {
            this.collageContainer = new SingleChildLayout(this);
            this.currentCollageView = new CropFrameView(this, layoutIndex);
            ((CropFrameView) currentCollageView).setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap(float x, float y) {
                    showImageSourceMenu(collageMainLayout, x, y, 2000);
                }
            });
            collageContainer.addView(currentCollageView);
            collageMainLayout.addView(collageContainer);

            for (int index = 0; index < this.frameCount; index++) {
                if (imagePaths.size() > 0 && index < imagePaths.size()) {
                    if (imagePaths.get(index) != null) {
                        ((CropFrameView) currentCollageView).setClickedFrameIndex(index);
                        String path = imagePaths.get(index);
                        if (path != null) {
                            ((CropFrameView) currentCollageView).loadImage(path, true);
                        }
                    }
                }
            }
        } else if (this.frameCount == 4) {
            this.collageContainer = new SingleChildLayout(this);
            this.currentCollageView = new ImageFrameView(this, layoutIndex);
            ((ImageFrameView) currentCollageView).setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap(float x, float y) {
                    showImageSourceMenu(collageMainLayout, x, y, 2000);
                }
            });
            collageContainer.addView(currentCollageView);
            collageMainLayout.addView(collageContainer);

            for (int index = 0; index < this.frameCount; index++) {
                if (imagePaths.size() > 0 && index < imagePaths.size()) {
                    if (imagePaths.get(index) != null) {
                        ((ImageFrameView) currentCollageView).setClickedFrameIndex(index);
                        String path = imagePaths.get(index);
                        if (path != null) {
                            ((ImageFrameView) currentCollageView).setImage(path, true);
                        }
                    }
                }
            }
        } else if (this.frameCount == 5) {
            this.collageContainer = new SingleChildLayout(this);
            this.currentCollageView = new PipFrameView(this, layoutIndex);
            ((PipFrameView) currentCollageView).setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap(float x, float y) {
                    showImageSourceMenu(collageMainLayout, x, y, 2000);
                }
            });
            collageContainer.addView(currentCollageView);
            collageMainLayout.addView(collageContainer);

            for (int index = 0; index < this.frameCount; index++) {
                if (imagePaths.size() > 0 && index < imagePaths.size()) {
                    if (imagePaths.get(index) != null) {
                        ((PipFrameView) currentCollageView).setClickedFrameIndex(index);
                        String path = imagePaths.get(index);
                        if (path != null) {
                            ((PipFrameView) currentCollageView).setImage(path, true);
                        }
                    }
                }
            }
        }

        System.out.println(imagePaths.size() + "");

        System.out.println("Imageuri.................................." + imagePaths.size());
        for (int i = 0; i < imagePaths.size(); i++) {
            System.out.println("Imageuri.................................." + imagePaths.get(i));
        }
        addStickersOnTop();


    }


    /**
     * Builds a grid container for 2 to 6 frames, filled by addImageFrames with one image view per
     * frame. currentCollageView is cleared because no single frame view exists in this mode, so
     * the request-code-2000 and manual branches find nothing to act on.
     */
    private void createPhotoCollageView(int frameCount, int layoutIndex) {
        releaseCollageViews();

        currentCollageView = null;
        collageMainLayout.removeAllViews();
        this.frameCount = frameCount;
        this.layoutIndex = layoutIndex;
        if (this.frameCount == 2) {
            this.collageContainer = new TwoFrameLayout(this, layoutIndex);
            addImageFrames(this.collageContainer);
            collageMainLayout.addView(collageContainer);
        } else if (this.frameCount == 3) {
            this.collageContainer = new ThreeFrameLayout(this, layoutIndex);
            addImageFrames(this.collageContainer);
            collageMainLayout.addView(collageContainer);
        } else if (this.frameCount == 4) {
            this.collageContainer = new FourPaneLayout(this, layoutIndex);
            addImageFrames(this.collageContainer);
            collageMainLayout.addView(collageContainer);
        } else if (this.frameCount == 5) {
            this.collageContainer = new FiveFrameLayout(this, layoutIndex);
            addImageFrames(this.collageContainer);
            collageMainLayout.addView(collageContainer);
        } else if (this.frameCount == 6) {
            this.collageContainer = new PipGridLayout(this, layoutIndex);
            addImageFrames(this.collageContainer);
            collageMainLayout.addView(collageContainer);
        }
        addStickersOnTop();
    }


    /**
     * The stickers taken off with the old collage go back on top of the new one.
     */
    private void addStickersOnTop() {
        for (View sticker : stickerViews) collageMainLayout.addView(sticker);
    }

    /**
     * Adds frameCount image views in frame order, so child index, frame index and imagePaths index
     * all match; setFrameImage depends on that. A missing or null path leaves its frame empty.
     */
    private void addImageFrames(ViewGroup container) {
        for (int index = 0; index < this.frameCount; index++) {
            SingleImageCollageView imageFrame = new SingleImageCollageView(this);
            container.addView(imageFrame);

            if (imagePaths.size() > 0) {
                if (index < imagePaths.size()) {
                    if (imagePaths.get(index) != null) {
                        String path = imagePaths.get(index);
                        if (path != null) {
                            imageFrame.setImagePath(path);
                        }
                    }
                }
            }

            // Copied into a final local so each listener keeps its own frame index.
            final int frameIndex = index;

            imageFrame.setOnImagePickListener(new OnImagePickListener() {
                @Override
                public void onSingleTap() {
                    // A single tap only records which frame was touched.
                    touchedFrameIndex = frameIndex;

                }

                @Override
                public void onDoubleTap(float x, float y) {

                    // The frame index becomes the request code, so the result lands in the
                    // frame-index branch of onActivityResult; indexes 0 to 5 differ from every
                    // fixed code checked there.
                    showImageSourceMenu(collageContainer, x, y, frameIndex);
                }
            });
        }
        // Asks the container to lay out the new children and redraws the main layout.
        this.collageContainer.requestLayout();
        this.collageMainLayout.invalidate();
    }


    /**
     * Replaces any open source popup, then shows gallery and camera choices at the tap point. The
     * request code is passed on unchanged.
     */
    private void showImageSourceMenu(ViewGroup collageContainer, float x, float y, final int requestCode) {

        if (imageSourcePopup != null) {
            imageSourcePopup.dismiss();
        }
        imageSourcePopup = new PopupWindow(this, null, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        imageSourcePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageSourcePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View popupView = LayoutInflater.from(this).inflate(R.layout.padd_collage_items_popup_layout, collageContainer, false);
        // Measures the popup before it is shown so its width is known; with UNSPECIFIED the sizes
        // passed are only hints and the view takes its natural size.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.UNSPECIFIED));
        imageSourcePopup.setContentView(popupView);
        imageSourcePopup.setFocusable(true);
        imageSourcePopup.setTouchable(true);
        // A non-null background lets touches outside dismiss the popup on older platforms.
        imageSourcePopup.setBackgroundDrawable(new BitmapDrawable());
        imageSourcePopup.setOutsideTouchable(true);

        // Centres the popup on the tap: left is collageMainLayout's X plus tap x minus half the
        // popup width, so X 0, tap x 300 and a 160-pixel popup give 220; top is Y plus tap y.
        imageSourcePopup.showAtLocation(collageMainLayout, Gravity.NO_GRAVITY, (int) (collageMainLayout.getX() + x) - (popupView.getMeasuredWidth() >> 1), (int) (collageMainLayout.getY() + y));

        ImageView selectImageFromGallery = popupView.findViewById(R.id.popupGalleryButtonimageView);
        selectImageFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both flags keeps the result out of the crop and single-pick branches,
                // so it is routed by request code alone.
                isSingleImagePick = false;
                isGalleryPick = false;
                openGallery(requestCode);
                imageSourcePopup.dismiss();
            }
        });

        ImageView launchCameraView = popupView.findViewById(R.id.popupCameraButtonimageView);
        launchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSingleImagePick = false;
                isGalleryPick = false;
                // The camera path sets isCameraCapture itself, so the result reads
                // cameraImageFile.
                openCamera(requestCode);

                imageSourcePopup.dismiss();
            }
        });

    }

    /**
     * Shows one of the three main panels and hides the other two, then sets title and toolbar
     * buttons from whichever panel is visible: the selection and shape panels show settings and
     * more-apps, the editing panel shows done and save.
     */
    private void showToolPanel(final LinearLayout shownPanel, LinearLayout hiddenPanel1, LinearLayout hiddenPanel2) {
        shownPanel.setVisibility(View.VISIBLE);
        hiddenPanel1.setVisibility(View.GONE);
        hiddenPanel2.setVisibility(View.GONE);

        if (selectImageLayout.getVisibility() == View.VISIBLE) {
            titleText.setText("Select Image");
            savedImageButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            moreAppButton.setVisibility(View.VISIBLE);
        } else {
            if (shapeLayout.getVisibility() == View.VISIBLE) {
                titleText.setText("Select Shape");
                savedImageButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                settingButton.setVisibility(View.VISIBLE);
                moreAppButton.setVisibility(View.VISIBLE);
            } else {
                if (editingLayout.getVisibility() == View.VISIBLE) {
                    titleText.setText("College Editing");
                    savedImageButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    settingButton.setVisibility(View.GONE);
                    moreAppButton.setVisibility(View.GONE);
                }

            }
        }

    }


    /**
     * On API 23 and above, permissions are requested only when all three are missing. Otherwise
     * the picker opens. The picked image returns under requestCode.
     */
    private void openGallery(final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (readPermission != PackageManager.PERMISSION_GRANTED && cameraPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 123);

            } else {
                Log.d("DEBUG", "startGallery " + requestCode);
                final Intent startGalleryIntent = new Intent(Intent.ACTION_PICK);
                startGalleryIntent.setType("image/*");
                startActivityForResult(startGalleryIntent, requestCode);
            }

        } else {
            // Below API 23 permissions come from install time, so the picker opens directly.
            Log.d("DEBUG", "startGallery " + requestCode);
            final Intent startGalleryIntent = new Intent(Intent.ACTION_PICK);
            startGalleryIntent.setType("image/*");
            startActivityForResult(startGalleryIntent, requestCode);
        }


    }

    /**
     * Asks for read, camera and write access if any one is missing; otherwise creates the path of
     * a new JPEG at the top of external storage and starts the camera app with it as output, the
     * result arriving under requestCode. isCameraCapture is set before the camera starts so
     * onActivityResult reads the file.
     */
    private void openCamera(final int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (readPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(PERMISSIONS, 123);

            } else {
                isCameraCapture = true;

                final Intent starCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // new File only builds the path; the file itself is written by the camera app.
                cameraImageFile = new File(Environment.getExternalStorageDirectory() + "" + File.separator + CommonUtils.generateFileName() + ".jpg");
                starCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                startActivityForResult(starCameraIntent, requestCode);
            }

        } else {
            isCameraCapture = true;

            final Intent starCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageFile = new File(Environment.getExternalStorageDirectory() + "" + File.separator + CommonUtils.generateFileName() + ".jpg");
            starCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(starCameraIntent, requestCode);
        }
    }


    /**
     * index must be a valid child position in collageContainer, and that child must be a
     * SingleImageCollageView. The path becomes entry index of imagePaths.
     */
    private void setFrameImage(int index, String path) {
        ((SingleImageCollageView) collageContainer.getChildAt(index)).setImagePath(path);
        setPathAt(index, path);

    }

    /**
     * The path becomes entry index of imagePaths, frame index's photo.
     */
    private void setPathAt(int index, String path) {
        // setSize pads with nulls: size 2 and index 4 give size 5, with entries 2 and 3 null and 4
        // holding the path.
        if (imagePaths.size() <= index) imagePaths.setSize(index + 1);
        imagePaths.set(index, path);
    }

    /**
     * The frame view that was double tapped holds the index of the frame it filled; a tap outside
     * every frame fills none.
     */
    private void setClickedFramePath(String path) {
        int index = -1;
        if (currentCollageView instanceof FrameView) {
            index = ((FrameView) currentCollageView).getClickedFrameIndex();
        } else if (currentCollageView instanceof CropView) {
            index = ((CropView) currentCollageView).getClickedFrameIndex();
        } else if (currentCollageView instanceof CropFrameView) {
            index = ((CropFrameView) currentCollageView).getClickedFrameIndex();
        } else if (currentCollageView instanceof ImageFrameView) {
            index = ((ImageFrameView) currentCollageView).getClickedFrameIndex();
        } else if (currentCollageView instanceof PipFrameView) {
            index = ((PipFrameView) currentCollageView).getClickedFrameIndex();
        }
        if (index >= 0) setPathAt(index, path);
    }

    /**
     * Lists the files of the asset folders emoji1 to emoji5 on a background thread and turns each
     * into an asset path for the sticker dialog. An IOException stops the listing and keeps
     * whatever was filled so far.
     */
    private void loadEmojiAssets() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String[] assetList1 = getAssets().list("emoji1");
                    String[] assetList2 = getAssets().list("emoji2");
                    String[] assetList3 = getAssets().list("emoji3");
                    String[] assetList4 = getAssets().list("emoji4");
                    String[] assetList5 = getAssets().list("emoji5");
                    getAssets().list("emoji6");

                    // Each list is cleared first so a second run doesn't duplicate entries.
                    emojiItems1.clear();
                    for (int i = 0; i < assetList1.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji1/" + assetList1[i];
                        emojiItems1.add(ai);
                    }
                    emojiItems2.clear();
                    for (int i = 0; i < assetList2.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji2/" + assetList2[i];
                        emojiItems2.add(ai);
                    }
                    emojiItems3.clear();
                    for (int i = 0; i < assetList3.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji3/" + assetList3[i];
                        emojiItems3.add(ai);
                    }
                    emojiItems4.clear();
                    for (int i = 0; i < assetList4.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji4/" + assetList4[i];
                        emojiItems4.add(ai);
                    }
                    emojiItems5.clear();
                    for (int i = 0; i < assetList5.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji5/" + assetList5[i];
                        emojiItems5.add(ai);
                    }


                    // The copy holds the same group-five paths as separate items, used only as the
                    // dialog adapter's starting data.
                    emojiItems5Copy.clear();
                    for (int i = 0; i < assetList5.length; i++) {

                        AssetImageItem ai = new AssetImageItem();
                        ai.assetPath = "emoji5/" + assetList5[i];
                        emojiItems5Copy.add(ai);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void finishLoad(Void a) {
                super.onPostExecute(a);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                finishLoad(aVoid);
            }
        }.execute();
    }

    /**
     * Album type 1 skips the in-screen grid and opens the capture activity; any other type builds
     * the picker views and starts the cursor loader with id 10001, whose rows arrive in
     * onLoadFinished.
     */
    private void startSelectImage() {
        if (albumType != 1) {
            initSelectViews();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // initLoader reuses an existing loader with this id, so a repeated call doesn't start
            // a second query.
            getSupportLoaderManager().initLoader(10001, null, this);
        } else {
            openSelectImageActivity();
        }
    }

    private void openSelectImageActivity() {
        // Needs mounted external storage; otherwise a toast is shown and nothing starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Intent intent = new Intent(hostActivity, CameraCaptureActivity.class);
            // The result comes back as request code 2003, and its photo joins the selection.
            ActivityCompat.startActivityForResult(hostActivity, intent, 2003, null);

        } else {

            Toast.makeText(hostActivity, "Memory card does not exist", Toast.LENGTH_SHORT).show();

        }
    }


    private void handlePath(String path) {
    }

    /**
     * Replaces the drawer's container with a new fragment on every tap; onClick then toggles the
     * drawer.
     */
    private void showNavigationMenu() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainerNavigationMenu, MoreAppsFragment.newInstance(), "Navigation")
                .commit();

    }

    private void readMaxImageCount() {
        // 0 when the extra is absent, which onImageTapped treats as no cap.
        maxSelectCount = getIntent().getIntExtra("extra_image_select_max_num", 0);
    }

    /**
     * Storage first with code 2, then camera with code 1; each answer arrives in
     * handlePermissionResult, which continues the chain.
     */
    private void checkPermissions() {
        if (!PermissionHelper.hasPermission(this, SelectImageConfig.STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, SelectImageConfig.STORAGE_PERMISSIONS, 2);
        } else {
            if (!PermissionHelper.hasPermission(this, SelectImageConfig.CAMERA_PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, SelectImageConfig.CAMERA_PERMISSIONS, 1);
            } else {
                startSelectImage();
            }
        }
    }

    /**
     * Shows a progress dialog, then one second later saves the collage and opens AlbumActvity with
     * the file's Uri as a string extra named URI. The delayed work runs on the main thread through
     * this Handler.
     */
    public void saveAndShare() {
        final Uri[] uris = new Uri[1];
        progressDialog = ProgressDialog.show(this, "Please Wait",
                "Image is saving");
        // Posting with a delay gives the dialog time to appear before drawing and compression hold
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = saveCollageImage();
                    uris[0] = Uri.fromFile(file);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                Intent intent = new Intent(hostActivity, AlbumActvity.class);
                intent.putExtra("URI", "" + uris[0]);
                progressDialog.dismiss();
                hostActivity.startActivity(intent);
            }
        }, 1000);

    }

    /**
     * Draws backgroundLayout at its current size into an ARGB_8888 bitmap, writes it as PNG named
     * image plus the current time in milliseconds, and asks the media scanner to index it. A 1080
     * by 1080 view needs 1080 × 1080 × 4 = 4,665,600 bytes. A width or height of 0 makes
     * createBitmap throw, which saveAndShare catches.
     */
    private File saveCollageImage() {
        Calendar cal = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(backgroundLayout.getWidth(), backgroundLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        backgroundLayout.draw(canvas);

        // The directory comes from a string resource; mkdirs creates missing parents and returns
        // false when the directory already exists.
        final File photoStorageDir = new File(getResources().getString(R.string.app_file_path));
        photoStorageDir.mkdirs();
        String fileName = "image" + cal.getTimeInMillis() + ".png";
        savedFile = new File(photoStorageDir, fileName);

        try {
            OutputStream fOutputStream = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scanning makes the new file visible to gallery apps; the completion callback has nothing
        // to do.
        MediaScannerConnection.scanFile(this, new String[]{savedFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        return savedFile;
    }

}
