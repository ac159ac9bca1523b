/*
 * Builds a picture-in-picture editor around the bitmap held by the Global application object. That
 * image is blurred and squared to the screen width, a mask image is drawn over it with DST_OUT to
 * cut a shape out, and the frame image is shown in its own view. Frames come from FrameDbHelper:
 * positions below 10 are read at once through MediaStore, and other positions use two Glide loads,
 * where the frameLoaded and maskLoaded flags let whichever callback finishes second compose the
 * picture. Downloadable frames come from a remote JSON list, and FrameDownloader fetches and
 * stores them before the frame lists are refilled. Emoji assets and text images from TextActivity
 * become StickerView children of the sticker container, with one at a time in edit mode. Saving
 * draws the canvas layout into a PNG, has it scanned into the media store and opens AlbumActvity
 * with its URI.
 */
package comm.camera.pipnew.PipCamera.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.image.blur.BitmapBlur;
import com.myandroid.views.StickerTouchListener;

import comm.camera.pipnew.R;
import comm.camera.pipnew.CommonDataUtils.GridSpacingDecoration;
import comm.camera.pipnew.UI.AlbumActvity;
import comm.camera.pipnew.adapter.StickerAdapter;
import comm.camera.pipnew.PipCamera.StaticDataUtils.DrawView;
import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.PipCamera.adapter.BackgroundAdapter;
import comm.camera.pipnew.PipCamera.adapter.PipDownloadGridAdapter;
import comm.camera.pipnew.PipCamera.adapter.PipFrameAdapter;
import comm.camera.pipnew.PipCamera.model.PipDownloadItem;
import comm.camera.pipnew.PipCamera.cache.FrameDbHelper;
import comm.camera.pipnew.PipCamera.cache.FrameRecord;
import comm.camera.pipnew.sticker.AssetImageItem;
import comm.camera.pipnew.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles the six toolbar buttons that onCreate
 * registers: pip effect, emoji, background, text sticker, save and more frames.
 */
public class PipcameraEditing extends AppCompatActivity implements View.OnClickListener {
    Dialog downloadDialog;
    private Dialog stickerDialog;
    FrameDbHelper frameStore;
    int screenHeight, screenWidth;
    /**
     * Bitmaps shared between the composition methods and the Glide callbacks. selectedBitmap and
     * scaledSelectedBitmap hold the image loaded from a remote frame's mask URI, downloadedBitmap
     * holds its frame image, workingBitmap holds the user image as last rescaled by
     * scaleWorkingBitmap, and scaledResourceBitmap holds the chosen background squared to the
     * screen width.
     */
    Bitmap downloadedBitmap, blankBitmap, workingBitmap, blurredBitmap, selectedBitmap, scaledSelectedBitmap, scaledResourceBitmap, thumbBitmap;
    /**
     * Asset paths such as emoji1/name for the emoji folders, filled by loadEmojiLists on a worker
     * thread; stickerSetIndex picks which of the first five a sticker click indexes.
     */
    ArrayList<AssetImageItem> stickerSet1 = new ArrayList();
    ArrayList<AssetImageItem> stickerSet2 = new ArrayList();
    ArrayList<AssetImageItem> stickerSet3 = new ArrayList();
    ArrayList<AssetImageItem> stickerSet4 = new ArrayList();
    ArrayList<AssetImageItem> stickerSet5 = new ArrayList();
    ArrayList<AssetImageItem> stickerSet6 = new ArrayList();
    /**
     * frameItems backs the frame adapter and grows when a frame is downloaded, while
     * frameItemsCopy is reloaded from the store and is the list that frame clicks index, so both
     * must hold the same records in the same order.
     */
    ArrayList<FrameRecord> frameItems;
    ArrayList<FrameRecord> frameItemsCopy;
    /**
     * Filled from the emoji5 folder and passed to the StickerAdapter constructor, though
     * setStickers swaps in stickerSet1 before the dialog is shown.
     */
    ArrayList<AssetImageItem> stickerSetCopy = new ArrayList();
    private PipFrameAdapter frameAdapter;
    private BackgroundAdapter backgroundAdapter;
    private RecyclerView frameRecycler;
    private ArrayList<Integer> backgroundIds = new ArrayList<>();
    private RecyclerView backgroundRecycler;
    /**
     * downloadItems holds the remote frames not yet stored locally and shrinks as they are
     * downloaded; allDownloadItems keeps the full server list.
     */
    private ArrayList<PipDownloadItem> downloadItems;
    private ArrayList<PipDownloadItem> allDownloadItems;
    private RecyclerView downloadRecycler;
    private ImageView downloadPreviewView;
    private Activity activity;
    Global globalState;
    ImageView previewImageView, movImageView, frameThumbView;
    DrawView textStickerView;
    FrameLayout textStickerFrame;
    Bitmap maskBitmap, composedBitmap, localBlurredBitmap;
    ImageView textStickerButton, pipEffectButton, emojiButton, backgroundButton;
    private LinearLayout effectPanel;
    /**
     * Both this and currentFrameIndex are set to the clicked frame position; a background click
     * uses currentFrameIndex to pick the record and selectedFrameIndex as the position that
     * chooses the local or Glide route.
     */
    int selectedFrameIndex = 0;
    int pipMode = 1;
    Bitmap resourceBitmap;
    Uri stickerUri;
    ProgressDialog progressDialog;
    /**
     * Static, so it still names the last saved file after this activity instance is gone;
     * saveCompositeImage sets it.
     */
    public static File savedImageFile;
    /**
     * Set by the two Glide callbacks of applyFrame and applyFrameFromResource and cleared at the
     * start of each composition, so the next pair of loads must both finish again before anything
     * is drawn.
     */
    boolean frameLoaded = false;
    boolean maskLoaded = false;
    private ImageView frameOverlayView, maskOverlayView;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Static so that FrameDownloader, a static nested class, can reach the downloading dialog's
     * views; showDownloadingDialog assigns them, and they stay null until that dialog has been
     * shown once.
     */
    static TextView downloadingText;
    static LinearLayout loadingLayout, loadingDetailLayout;
    private FrameLayout stickerContainer, mainFrameLayout;
    /**
     * The sticker currently in edit mode: null until the first sticker is added, and still
     * pointing at the last selected one after clearStickerSelection.
     */
    private StickerView currentEdittingImageView;
    private RelativeLayout canvasLayout;
    int stickerMode = 1;
    boolean hasSticker = false;
    int backgroundMode = 1;

    /**
     * Which of stickerSet1 to stickerSet5 the sticker grid is showing, kept in the range 1 to 5 by
     * the tab handlers.
     */
    int stickerSetIndex = 1;
    ImageView savedButton, morePipButton;
    /**
     * Every StickerView added by addSticker, minus those removed through their operation listener.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();

    /**
     * The first list is shown and the second set to GONE, so the hidden list takes no layout
     * space.
     */
    private void changeSelectionVisibility(RecyclerView showRecycler, RecyclerView hideRecycler) {

        showRecycler.setVisibility(View.VISIBLE);
        hideRecycler.setVisibility(View.GONE);
    }

    /**
     * Composes a remote frame after both Glide loads, starting from workingBitmap refreshed from
     * Global and rescaled by scaleWorkingBitmap. With a screen width of 1080, a 720 by 1280 photo
     * is scaled by 1.5 to 1080 by 1920, blurred with radius 22, then squeezed to 1080 by 1080.
     * DST_OUT keeps each blurred pixel times one minus the mask alpha, so opaque mask pixels turn
     * transparent and transparent ones leave the blur as it was. The imageView argument only gets
     * its scale type; the result goes to previewImageView.
     */
    private void populateCompositeBitmap(ImageView imageView) {
        frameLoaded = false;
        maskLoaded = false;
        // The scaled copy at the same size gives a fresh square ARGB_8888 target, transparent
        // until the canvas draws into it.
        blankBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Bitmap targetBitmap = Bitmap.createScaledBitmap(blankBitmap, screenWidth, screenWidth, false);
        // Reloaded from Global first because scaleWorkingBitmap replaces workingBitmap with its
        // scaled result, so each composition starts from the original image.
        workingBitmap = globalState.getBitmap();
        // The blurred image is built from the scaled working bitmap and then drawn first, so the
        // frame drawn with DST_OUT cuts its shape out of it.
        blurredBitmap = BitmapBlur.blur(scaleWorkingBitmap(screenWidth, screenWidth), 22);
        Bitmap scaledBlurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, screenWidth, screenWidth, false);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledBlurredBitmap, 0, 0, null);
        // scaledSelectedBitmap is set in the Glide callback for maskImageUri; this method is only
        // reached after that callback, so it is not null here.
        canvas.drawBitmap(scaledSelectedBitmap, 0, 0, paint);
        paint.setXfermode(null);
        previewImageView.setImageBitmap(targetBitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    /**
     * Tints the first argument with icons_selector and the other two with icons, using SRC_ATOP so
     * only the icons' non-transparent pixels change; callers pass the button to highlight first,
     * whatever the parameter names say.
     */
    private void selectField(ImageView pipControlButton, ImageView stickerControlButton, ImageView backgroundControlButton) {
        pipControlButton.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
        stickerControlButton.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        backgroundControlButton.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Moves edit mode from the previous sticker to newSticker; any exception is printed, and the
     * field keeps whatever it had been set to by then.
     */
    private void setSelectedSticker(StickerView newSticker) {
        try {
            if (currentEdittingImageView != null) {
                currentEdittingImageView.setInEdit(false);
            }
            currentEdittingImageView = newSticker;
            currentEdittingImageView.setInEdit(true);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Shows a non-cancelable dialog that slides in from the bottom, with a spinner and the frame
     * thumbnail, and publishes its layout views into the static fields that FrameDownloader
     * rewrites when the downloads finish. Tapping the status text closes this dialog and the frame
     * download dialog together.
     */
    private void showDownloadingDialog(String thumbUrl) {

        final NiftyDialogBuilder dilog = NiftyDialogBuilder.getInstance(this);
        // All four colours are given as fully transparent, so only the custom view shows.
        dilog.withTitle(null)
                .withMessage(null)
                .withTitleColor("#00000000")
                .withDividerColor("#00000000")
                .withMessageColor("#00000000")
                .withDialogColor("#00000000")
                .withDuration(700)
                .withEffect(Effectstype.SlideBottom)
                .isCancelableOnTouchOutside(false)
                .isCancelable(false)
                .setCustomView(R.layout.pipdownloding_dilog, activity)
                .show();
        ImageView imageViewDowanload = dilog.findViewById(R.id.imageViewDownload);
        SpinKitView spin_kit = dilog.findViewById(R.id.spin_kit);
        Sprite spinnerSprite = SpriteFactory.create(Style.values()[9]);
        spin_kit.setIndeterminateDrawable(spinnerSprite);
        loadingLayout = dilog.findViewById(R.id.llLoding);
        loadingDetailLayout = dilog.findViewById(R.id.llLodingView);
        downloadingText = dilog.findViewById(R.id.tvDownloading);
        // downloadDialog is set here, since this dialog is only opened from a click inside the
        // download dialog.
        downloadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dilog.dismiss();
                downloadDialog.dismiss();
            }
        });

        Glide
                .with(activity)
                .load(thumbUrl)
                .into(imageViewDowanload);
    }

    /**
     * The same composition as populateCompositeBitmap, but with the chosen background resource as
     * the base layer. It is reached from the Glide callbacks of applyFrameFromResource once both
     * loads are done, and it relies on scaledResourceBitmap, which that method decodes before
     * starting the loads.
     */
    private void populateBackgroundBitmap(ImageView imageView) {

        frameLoaded = false;
        maskLoaded = false;
        // Both logged bitmaps are set by the two callbacks, and this runs only after both have
        // fired, so neither is null here.
        System.out.println("createBitmap........F.." + downloadedBitmap.getWidth() + "....." + downloadedBitmap.getHeight());
        System.out.println("createBitmap........M.." + selectedBitmap.getWidth() + "....." + selectedBitmap.getHeight());
        blankBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Bitmap targetBitmap = Bitmap.createScaledBitmap(blankBitmap, screenWidth, screenWidth, false);
        workingBitmap = globalState.getBitmap();

        blurredBitmap = BitmapBlur.blur(scaleWorkingBitmap(screenWidth, screenWidth), 22);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The background resource is the base layer here; blurredBitmap is built above but is
        // not drawn in this method.
        canvas.drawBitmap(scaledResourceBitmap, 0, 0, null);
        canvas.drawBitmap(scaledSelectedBitmap, 0, 0, paint);
        paint.setXfermode(null);
        previewImageView.setImageBitmap(targetBitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }

    /**
     * Loads the stored frames into two separate lists, builds a horizontal frame list, and applies
     * the first stored frame at once. The initial call passes position 1, which is below 10, so
     * that frame is read on the spot through MediaStore; an empty store makes get(0) throw.
     */
    private void setupFrameRecycler() {

        frameItems = new ArrayList<>();
        frameItemsCopy = new ArrayList<>();
        // listFrames is called once per list, so the two lists are separate and in the same order.
        frameItems.addAll(frameStore.listFrames());
        frameItemsCopy.addAll(frameStore.listFrames());
        frameRecycler = findViewById(R.id.recyclerViewFrame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(layoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new PipFrameAdapter(activity, frameItems);
        frameRecycler.setAdapter(frameAdapter);
        // Clicks index frameItemsCopy with the adapter position from frameItems, which holds only
        // while both lists hold the same records in the same order.
        frameAdapter.setClickListener(new PipFrameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                System.out.println("FrameAdapter..............." + frameItemsCopy.get(position).getFrameImage());
                selectedFrameIndex = position;
                // The adapter position also picks the route: 0 to 9 read local URIs at once, and
                // 10 and above go through Glide.
                applyFrame(previewImageView, (frameItemsCopy.get(position).getMaskImage().toString()), frameItemsCopy.get(position).getFrameImage().toString(), position);
                currentFrameIndex = position;
            }
        });
        // Position 1 sends the first stored frame down the local MediaStore route.
        applyFrame(previewImageView, (frameItemsCopy.get(0).getMaskImage()), frameItemsCopy.get(0).getFrameImage(), 1);
    }

    int currentFrameIndex = 0;

    /**
     * Fills the ten background drawable IDs and shows them in a horizontal list; a click
     * recomposes the current frame over the chosen background.
     */
    private void setupBackgroundRecycler() {

        populateBackgroundIds();
        backgroundRecycler = findViewById(R.id.recyclerViewBackground);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundRecycler.setLayoutManager(layoutManager);
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        backgroundAdapter = new BackgroundAdapter(activity, backgroundIds);
        backgroundRecycler.setAdapter(backgroundAdapter);
        backgroundAdapter.setClickListener(new BackgroundAdapter.BackgroundClickListener() {


            @Override
            public void onItemClick(View view, int position) {

                // Uses the frame last clicked in the frame list, or the first one when none has
                // been clicked, since currentFrameIndex starts at 0.
                applyFrameFromResource(previewImageView, (frameItemsCopy.get(currentFrameIndex).getMaskImage().toString()), frameItemsCopy.get(currentFrameIndex).getFrameImage().toString(), selectedFrameIndex, backgroundIds.get(position));
            }
        });
    }

    /**
     * Fetches the remote frame list with Volley and fills downloadItems with the frames that are
     * not stored yet. The response arrives later on the main thread, so downloadItems stays empty
     * until then, and onClick treats an empty list as no connection. Every failure, from a network
     * error to a missing result array, is only logged.
     */
    private void loadRemoteFrames() {

        downloadItems = new ArrayList<>();
        allDownloadItems = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://frames.example/PiPCameraFolder/pipcamera.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("response -->  " + response);
                            JSONObject responseObject = new JSONObject(response);
                            // optJSONArray returns null when result is missing; the length call
                            // then throws into the catch below, and both lists stay empty.
                            JSONArray jsonArray = responseObject.optJSONArray("result");
                            System.out.println("jsonArray -->  " + jsonArray);
                            for (int loop = 0; loop < jsonArray.length(); loop++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(loop);
                                // The package name is the text same followed by the id, and it is
                                // the key compared with stored frames below; for an id of 7 it is
                                // same7.
                                allDownloadItems.add(new PipDownloadItem(jsonObject.optString("Thumb"), jsonObject.optString("FrameImage"), jsonObject.optString("MaskImage"), "same" + jsonObject.optString("id")));
                                downloadItems.add(new PipDownloadItem(jsonObject.optString("Thumb"), jsonObject.optString("FrameImage"), jsonObject.optString("MaskImage"), "same" + jsonObject.optString("id")));

                            }


                            // Drop frames that are already stored locally.
                            for (int first = 0; first < frameItems.size(); first++) {

                                // Walking backwards lets remove(second) drop an item without
                                // shifting the ones still to be checked, and each stored frame
                                // removes every remote item with its package name.
                                for (int second = downloadItems.size() - 1; second >= 0; second--) {

                                    if ((downloadItems.get(second).getPackageName()).equals(frameItems.get(first).getPackageName())) {
                                        downloadItems.remove(second);
                                    }
                                }
                            }


                        } catch (Exception e) {
                            System.out.println("response --> " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("response --> " + error.getMessage());
                    }
                }) {
        };

        // Initial timeout of 60000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens a full-screen dialog listing downloadItems in a two-column grid; clicking an entry
     * downloads and stores that frame, appends it to the frame list and removes it from the grid.
     */
    private void showMoreFramesDialog() {

        downloadDialog = new Dialog(activity, R.style.AppTheme);

        downloadDialog.setContentView(R.layout.dilog_pipdownload);
        ImageView imageViewCancel = downloadDialog.findViewById(R.id.imageViewBack);
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   downloadDialog.dismiss();

                                               }
                                           }
        );

        downloadPreviewView = downloadDialog.findViewById(R.id.imageView);
        downloadRecycler = downloadDialog.findViewById(R.id.recyclerViewPipDownload);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        downloadRecycler.setLayoutManager(gridLayoutManager);
        downloadRecycler.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        final PipDownloadGridAdapter pipDownloadAdapter = new PipDownloadGridAdapter(activity, downloadItems);
        downloadRecycler.setAdapter(pipDownloadAdapter);
        pipDownloadAdapter.setClickListener(new PipDownloadGridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                showDownloadingDialog(downloadItems.get(position).getThumb());
                // frameItemsCopy is cleared here and refilled from the store below, after
                // addFrameToStore has called getOrInsertFrame and updateFrame, so the copy is
                // rebuilt from the store as it stands then.
                frameItemsCopy.clear();
                // Starts the three image downloads into downloadPreviewView and writes the frame
                // to the store; the downloads finish later and update the downloading dialog.
                FrameDownloader.addFrameToStore(downloadItems.get(position).getThumb(), downloadItems.get(position).getFrameImage(), downloadItems.get(position).getMaskImage(), downloadItems.get(position).getPackageName(), downloadPreviewView);
                frameStore.findFrame(downloadItems.get(position).getThumb(), downloadItems.get(position).getFrameImage(), downloadItems.get(position).getMaskImage(), downloadItems.get(position).getPackageName());
                // The new record goes at the end of frameItems, and smoothScrollToPosition then
                // moves the list toward it.
                frameItems.add(new FrameRecord(downloadItems.get(position).getThumb(), 10, "", downloadItems.get(position).getFrameImage(), downloadItems.get(position).getMaskImage()));
                frameAdapter.notifyDataSetChanged();
                frameRecycler.smoothScrollToPosition(frameItems.size());
                frameItemsCopy.addAll(frameStore.listFrames());

                // Removed only after its fields have been read above, so the same grid entry
                // cannot be downloaded twice from this dialog.
                downloadItems.remove(position);
                pipDownloadAdapter.notifyDataSetChanged();
            }

        });

        downloadDialog.setCanceledOnTouchOutside(true);
        downloadDialog.show();
    }

    /**
     * Appends ten drawable IDs in order; it is called once, from setupBackgroundRecycler, and a
     * second call would append them again.
     */
    private void populateBackgroundIds() {

        backgroundIds.add(R.drawable.background_1);
        backgroundIds.add(R.drawable.background_2);
        backgroundIds.add(R.drawable.background_3);
        backgroundIds.add(R.drawable.background_4);
        backgroundIds.add(R.drawable.background_5);
        backgroundIds.add(R.drawable.background_6);
        backgroundIds.add(R.drawable.background_7);
        backgroundIds.add(R.drawable.background_8);
        backgroundIds.add(R.drawable.background_9);
        backgroundIds.add(R.drawable.background_10);

    }


    /**
     * Renders canvasLayout as currently drawn into a bitmap of the layout's size and writes it as
     * a PNG into the folder named by app_file_path. The layout must already be measured, since a
     * width or height of 0 makes createBitmap throw. Any failure is rethrown unchecked, and
     * saveAndOpenImage catches it.
     */
    private File saveCompositeImage() {

        Calendar calendar = Calendar.getInstance();
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvasLayout.draw(canvas);
        File dir = new File(getResources().getString(R.string.app_file_path));
        // The result of mkdirs is not checked; a folder that still does not exist shows up as an
        // exception from the FileOutputStream below.
        dir.mkdirs();
        // Named after the current time in milliseconds, so saves made in different milliseconds
        // get different names.
        String fileName = "image" + calendar.getTimeInMillis() + ".png";
        savedImageFile = new File(dir, fileName);

        try (FileOutputStream out = new FileOutputStream(savedImageFile)) {
            // If writing fails the error is thrown, so callers do not take a failed save for a
            // good one.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written");
            }
            out.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Asks the media scanner to index the new file so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{savedImageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        return savedImageFile;

    }


    /**
     * Runs loadEmojiLists on an AsyncTask worker thread; the pre and post hooks only call their
     * superclass methods, so nothing signals when the lists are ready.
     */
    private void loadEmojiAssets() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                loadEmojiLists(voids);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                onLoadFinished(result);
            }

            protected void onLoadFinished(Void voids) {

                super.onPostExecute(voids);

            }
        }.execute();
    }

    /**
     * Lists the emoji asset folders and rebuilds each sticker set from the folder and file name,
     * giving paths such as emoji2/a.png. Every folder is listed before any set is cleared, so an
     * IOException from any listing leaves all sets as they were.
     */
    private Void loadEmojiLists(Void... voids) {

        try {
            String[] assetList1 = getAssets().list("emoji1");
            String[] assetList2 = getAssets().list("emoji2");
            String[] assetList3 = getAssets().list("emoji3");
            String[] assetList4 = getAssets().list("emoji4");
            String[] assetList5 = getAssets().list("emoji5");
            String[] assetList6 = getAssets().list("emoji6");

            stickerSet1.clear();

            for (String assetName : assetList1) {

                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji1" + "/" + assetName);
                stickerSet1.add(assetImageItem);

            }

            stickerSet2.clear();

            for (String assetName : assetList2) {

                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji2" + "/" + assetName);
                stickerSet2.add(assetImageItem);
            }

            stickerSet3.clear();

            for (String assetName : assetList3) {

                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji3" + "/" + assetName);
                stickerSet3.add(assetImageItem);
            }

            stickerSet4.clear();

            for (String assetName : assetList4) {

                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji4" + "/" + assetName);
                stickerSet4.add(assetImageItem);
            }

            stickerSet5.clear();

            for (String assetName : assetList5) {

                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji5" + "/" + assetName);
                stickerSet5.add(assetImageItem);
            }

            // stickerSetCopy gets its own items built from the emoji5 listing, separate objects
            // from those in stickerSet5.
            stickerSetCopy.clear();
            for (String assetName : assetList5) {
                AssetImageItem assetImageItem = new AssetImageItem();
                assetImageItem.assetPath = ("emoji5" + "/" + assetName);
                stickerSetCopy.add(assetImageItem);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales workingBitmap so its shorter side matches the target, replaces the field with the
     * result and returns it. Portrait images use bwHeight over the width, and all others use
     * bgWidth over the height. With both set to 1080, a 2000 by 1500 image gets 0.72 and becomes
     * 1440 by 1080. The aspect ratio is kept, so the longer side ends up larger than the target.
     */
    public Bitmap scaleWorkingBitmap(int bgWidth, int bwHeight) {

        int bitmapWidth = workingBitmap.getWidth();
        int bitmapHeight = workingBitmap.getHeight();
        float scale;
        if (bitmapWidth < bitmapHeight) {
            scale = (float) bwHeight / bitmapWidth;
        } else {
            scale = (float) bgWidth / bitmapHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // filter false skips bilinear filtering while scaling.
        workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        return workingBitmap;
    }

    /**
     * Rebuilds the sticker picker on each call, dismissing any earlier one, as a full-screen
     * transparent dialog with a four-column grid and five tabs. Each tab sets stickerSetIndex and
     * swaps the adapter list in the same click. A sticker click loads the asset through Glide,
     * adds it with addSticker and closes the dialog.
     */
    public void showStickerDialog(Context context) {
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        stickerDialog = new Dialog(context);
        Window window = stickerDialog.getWindow();
        // requestWindowFeature must come before setContentView, or Android throws.
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        stickerDialog.setCanceledOnTouchOutside(false);

        RecyclerView emojiRecycler = window.findViewById(R.id.recyclerViewEmojie);
        emojiRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        emojiRecycler.addItemDecoration(new comm.camera.pipnew.SelectImage.view.GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Half the item spacing on each side of the grid.
        emojiRecycler.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        final StickerAdapter emojieAdapter = new StickerAdapter(activity, stickerSetCopy);
        emojiRecycler.setAdapter(emojieAdapter);
        emojieAdapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {

            @Override
            public void onStickerClick(View view, int position) {
                // Each sticker pick starts a new AdMob interstitial load, which is shown as soon
                // as it loads.
                loadInterstitialAd();

                // The position refers to whichever set was last shown through setStickers;
                // stickerSetIndex must be set in the same click that calls setStickers, or the wrong
                // list is indexed.
                if (stickerSetIndex == 1) {
                    stickerUri = Uri.parse("file:///android_asset/" + stickerSet1.get(position).assetPath);
                } else if (stickerSetIndex == 2) {
                    stickerUri = Uri.parse("file:///android_asset/" + stickerSet2.get(position).assetPath);
                } else if (stickerSetIndex == 3) {
                    stickerUri = Uri.parse("file:///android_asset/" + stickerSet3.get(position).assetPath);
                } else if (stickerSetIndex == 4) {
                    stickerUri = Uri.parse("file:///android_asset/" + stickerSet4.get(position).assetPath);
                } else if (stickerSetIndex == 5) {
                    stickerUri = Uri.parse("file:///android_asset/" + stickerSet5.get(position).assetPath);
                }
                // The load is asynchronous, and no failure callback is overridden, so a failed
                // load adds nothing and leaves the dialog open.
                Glide.with(getApplicationContext()).load(stickerUri).asBitmap().into(

                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                addSticker(resource);
                                stickerDialog.dismiss();
                            }
                        }

                );
            }
        });


        ImageView imgBack = window.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        RelativeLayout rlEmoji1 = window.findViewById(R.id.rlEmoji1);
        RelativeLayout rlEmoji2 = window.findViewById(R.id.rlEmoji2);
        RelativeLayout rlEmoji3 = window.findViewById(R.id.rlEmoji3);
        RelativeLayout rlEmoji4 = window.findViewById(R.id.rlEmoji4);
        RelativeLayout rlEmoji5 = window.findViewById(R.id.rlEmoji5);
        // Starts on the first set, replacing the stickerSetCopy list given to the constructor,
        // with the index to match.
        emojieAdapter.setStickers(stickerSet1);
        stickerSetIndex = 1;

        rlEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojieAdapter.setStickers(stickerSet1);
                stickerSetIndex = 1;
            }
        });

        rlEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerSetIndex = 2;
                emojieAdapter.setStickers(stickerSet2);

            }
        });

        rlEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerSetIndex = 3;
                emojieAdapter.setStickers(stickerSet3);

            }
        });

        rlEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerSetIndex = 4;
                emojieAdapter.setStickers(stickerSet4);
            }
        });

        rlEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerSetIndex = 5;
                emojieAdapter.setStickers(stickerSet5);
            }
        });
        stickerDialog.show();
    }


    /**
     * Wraps a bitmap in a new StickerView that fills the sticker container and is centred in it,
     * records it and puts it in edit mode; a null bitmap is ignored. Its listener removes it from
     * both the list and the container, or moves edit mode to it when it is selected.
     */
    public void addSticker(final Bitmap res) {
        if (res != null) {
            try {
                // Set before the view is built, so it stays true even if a later step throws.
                hasSticker = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(res);
                stickerView.setOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerRemoved() {
                        stickerViews.remove(stickerView);
                        stickerContainer.removeView(stickerView);
                    }

                    @Override
                    public void onStickerSelected(StickerView stickerView) {
                        // currentEdittingImageView is not null here, because setSelectedSticker
                        // set it when this sticker was added.
                        currentEdittingImageView.setInEdit(false);
                        currentEdittingImageView = stickerView;
                        hasSticker = true;
                        currentEdittingImageView.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerContainer.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                setSelectedSticker(stickerView);
            } catch (Exception ex) {
                System.out.println("" + ex.toString());
            }
        }
    }

    /**
     * Composes a frame from its mask and frame URIs. Positions below 10 read both images at once
     * through MediaStore and compose over the blurred working image. Other positions start two
     * Glide loads, whose callbacks set maskLoaded and frameLoaded and call populateCompositeBitmap
     * once both are set. For example, position 3 reads two content URIs on the calling thread,
     * while position 12 returns before either image has arrived.
     */
    public void applyFrame(final ImageView imageView, String maskImageUri, final String frameImageUri, int position) {


        System.out.println("createBitmap.........." + maskImageUri + ".....F......" + frameImageUri + "....P..." + position);

        if (position < 10) {

            try {
                // If either read throws, the frame shown is left as it was.
                thumbBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(frameImageUri));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                maskBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(maskImageUri));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The frame image goes to frameThumbView squared to the screen width; only the mask
            // takes part in the composition.
            Bitmap scaledThumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, screenWidth, screenWidth, false);
            frameThumbView.setImageBitmap(scaledThumbBitmap);
            Bitmap scaledMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, screenWidth, screenWidth, false);
            System.out.println("createBitmap........M.." + maskBitmap.getWidth() + "....." + maskBitmap.getHeight());
            composedBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
            workingBitmap = globalState.getBitmap();
            // The same blur radius of 22 as the Glide route, so both routes build the same base
            // layer.
            localBlurredBitmap = BitmapBlur.blur(scaleWorkingBitmap(screenWidth, screenWidth), 22);
            Bitmap scaledBlurredBitmap = Bitmap.createScaledBitmap(localBlurredBitmap, screenWidth, screenWidth, false);
            Canvas canvas = new Canvas(composedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(scaledBlurredBitmap, 0, 0, null);
            canvas.drawBitmap(scaledMaskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            System.out.println("createBitmap........m1.." + composedBitmap.getWidth() + "....." + composedBitmap.getHeight());
            System.out.println("createBitmap........m1.." + screenWidth + "....." + screenHeight);
            previewImageView.setImageBitmap(composedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        } else {

            // The two loads can finish in either order; each stores its bitmap before checking
            // both flags, so the one that finishes second composes.
            Glide.with(activity).load(maskImageUri).asBitmap().into(

                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            selectedBitmap = resource;

                            scaledSelectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth, screenWidth, false);
                            // On this route the mask image is also shown on frameOverlayView.
                            frameOverlayView.setImageBitmap(scaledSelectedBitmap);

                            // The maskImageUri image sets maskLoaded and the frameImageUri image sets
                            // frameLoaded. Both must be true before composing either way.
                            maskLoaded = true;
                            if (frameLoaded && maskLoaded) populateCompositeBitmap(imageView);
                        }
                    }

            );

            Glide.with(activity).load(frameImageUri).asBitmap().into(

                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            downloadedBitmap = resource;

                            Bitmap scaledThumbBitmap = Bitmap.createScaledBitmap(downloadedBitmap, screenWidth, screenWidth, false);
                            frameThumbView.setImageBitmap(scaledThumbBitmap);
                            frameLoaded = true;
                            if (frameLoaded && maskLoaded) populateCompositeBitmap(imageView);
                        }
                    }

            );

        }

    }

    /**
     * Takes the same two routes as applyFrame, with the background drawable resourceID as the base
     * layer in place of the blurred image. The resource is decoded and squared first, so
     * scaledResourceBitmap is ready before either route draws it.
     */
    public void applyFrameFromResource(final ImageView imageView, String maskImageUri, final String frameImageUri, int position, int resourceID) {


        System.out.println("createBitmap.........." + maskImageUri + ".....F......" + frameImageUri + "....P..." + position);

        resourceBitmap = BitmapFactory.decodeResource(getResources(), resourceID);
        // With a screen width of 1080, a 540 by 960 drawable becomes 1080 by 1080.
        scaledResourceBitmap = Bitmap.createScaledBitmap(resourceBitmap, screenWidth, screenWidth, false);

        if (position < 10) {

            try {
                thumbBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(frameImageUri));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try {
                maskBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(maskImageUri));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Bitmap scaledThumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, screenWidth, screenWidth, false);
            frameThumbView.setImageBitmap(scaledThumbBitmap);
            Bitmap scaledMaskBitmap = Bitmap.createScaledBitmap(maskBitmap, screenWidth, screenWidth, false);
            composedBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
            workingBitmap = globalState.getBitmap();
            localBlurredBitmap = BitmapBlur.blur(scaleWorkingBitmap(screenWidth, screenWidth), 22);
            Canvas canvas = new Canvas(composedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // The background takes the blurred image's place as the layer the mask cuts into.
            canvas.drawBitmap(scaledResourceBitmap, 0, 0, null);
            canvas.drawBitmap(scaledMaskBitmap, 0, 0, paint);
            paint.setXfermode(null);
            previewImageView.setImageBitmap(composedBitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        } else {

            Glide.with(activity).load(maskImageUri).asBitmap().into(

                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            selectedBitmap = resource;

                            scaledSelectedBitmap = Bitmap.createScaledBitmap(selectedBitmap, screenWidth, screenWidth, false);
                            frameOverlayView.setImageBitmap(scaledSelectedBitmap);

                            maskLoaded = true;
                            // This runs populateBackgroundBitmap rather than
                            // populateCompositeBitmap, so the base layer is the background
                            // resource instead of the blurred working image.
                            if (frameLoaded && maskLoaded) populateBackgroundBitmap(imageView);
                        }
                    }

            );

            Glide.with(activity).load(frameImageUri).asBitmap().into(

                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                            downloadedBitmap = resource;

                            Bitmap scaledThumbBitmap = Bitmap.createScaledBitmap(downloadedBitmap, screenWidth, screenWidth, false);
                            frameThumbView.setImageBitmap(scaledThumbBitmap);
                            frameLoaded = true;
                            if (frameLoaded && maskLoaded) populateBackgroundBitmap(imageView);
                        }
                    }

            );

        }

    }

    /**
     * Creates a new AdMob interstitial on every call and shows it as soon as it loads, so each
     * call can show one ad; no failure callback is set.
     */
    public void loadInterstitialAd() {

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);

        // set the ad unit ID
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));

        AdRequest adRequest = new AdRequest.Builder().build();

        adMobInterstitial.loadAd(adRequest);

        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobInterstitial.show();

            }
        });

    }

    /**
     * True only when there is an active network that reports itself both available and connected;
     * a null active network gives false before the other two checks run.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Loads an interstitial from the com.facebook.ads SDK only when isNetworkAvailable is true,
     * and shows it once it loads; every other callback, including onError, does nothing.
     */
    public void showFacebookInterstitial() {

        if (isNetworkAvailable()) {
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(final Ad ad) {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            interstitialAd.loadAd();
        }
    }

    /**
     * Starts an ad load when online, shows a progress dialog and, 1000 ms later on the main
     * thread, saves the canvas and opens AlbumActvity with the file URI in the URI extra. If
     * saving throws, the dialog is closed and no activity starts.
     */
    public void saveAndOpenImage() {

        if (isNetworkAvailable()) {
            loadInterstitialAd();
        }
        // A one-element array lets the anonymous Runnable below store the URI.
        final Uri[] uri = new Uri[1];
        progressDialog = ProgressDialog.show(PipcameraEditing.this, "Please Wait", "Image is saving");
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    File savedFile = saveCompositeImage();
                    uri[0] = Uri.fromFile(savedFile);
                } catch (Throwable e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return;
                }


                Intent intent = new Intent(activity, AlbumActvity.class);
                // The URI is sent as a string, the file scheme followed by the saved path.
                intent.putExtra("URI", uri[0] + "");
                activity.startActivity(intent);
                progressDialog.dismiss();
            }
        }, 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 444 is the request code used when starting TextActivity;
        // the text image is read from the file path returned in "text_path".
        if (requestCode == 444 && resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
            // A null or empty path is skipped, and a file that does not decode gives null and adds
            // nothing.
            String textPath = data.getStringExtra("text_path");
            if (textPath != null && textPath.length() != 0) {
                try {
                    Bitmap textBitmap = BitmapFactory.decodeFile(textPath);
                    if (textBitmap != null) {
                        System.out.println("AlexdecodeFile getHeight is " + textBitmap.getHeight());
                        System.out.println("AlexdecodeFile getHeight is " + textBitmap.getWidth());
                        addSticker(textBitmap);

                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }

            }
        }

    }

    /**
     * Every button first takes the current sticker out of edit mode.
     */
    @Override
    public void onClick(View v) {

        clearStickerSelection();

        switch (v.getId()) {
            // showFacebookInterstitial checks the network itself, so it needs no guard here.
            case R.id.imgMorePip:
                showFacebookInterstitial();
                // downloadItems is empty before loadRemoteFrames gets its response and also when
                // every remote frame is already stored; both cases show the connection toast.
                if (downloadItems.size() == 0) {
                    Toast.makeText(globalState, "Please Cheked Your Internet Connection.", Toast.LENGTH_SHORT).show();
                } else {
                    showMoreFramesDialog();
                }
                break;
            case R.id.imgSaved:

                clearStickerSelection();
                saveAndOpenImage();
                break;
            case R.id.imgBackground:
                effectPanel.setVisibility(View.GONE);
                if (isNetworkAvailable()) {
                    showFacebookInterstitial();
                }
                changeSelectionVisibility(backgroundRecycler, frameRecycler);
                // Highlights the background button, because selectField tints its first argument
                // as selected.
                selectField(backgroundButton, emojiButton, pipEffectButton);
                break;
            case R.id.imgEmojie:
                // Rebuilds the sticker dialog and shows the frame list while hiding the
                // backgrounds.
                showStickerDialog(activity);
                effectPanel.setVisibility(View.GONE);
                changeSelectionVisibility(frameRecycler, backgroundRecycler);
                selectField(emojiButton, backgroundButton, pipEffectButton);
                showFacebookInterstitial();
                break;
            case R.id.imgTextSticker:
                Intent textIntent = new Intent(activity, TextActivity.class);
                // 444 is the request code that onActivityResult checks.
                startActivityForResult(textIntent, 444);
                break;
            case R.id.imgPipEffect:
                // Shows the frame list and the effect panel and hides the backgrounds.
                changeSelectionVisibility(frameRecycler, backgroundRecycler);
                effectPanel.setVisibility(View.VISIBLE);
                selectField(pipEffectButton, emojiButton, backgroundButton);
                if (isNetworkAvailable()) {
                    loadInterstitialAd();
                }
                break;

        }


    }

    /**
     * Its View parameter fits the android:onClick handler form; it shows the background list and
     * hides the effect panel without changing the frame list.
     */
    public void onClickBackground(View v) {

        backgroundRecycler.setVisibility(View.VISIBLE);
        effectPanel.setVisibility(View.GONE);
    }

    /**
     * Same handler form; hides both the background list and the effect panel.
     */
    public void onClickEmojie(View v) {

        backgroundRecycler.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);

    }

    /**
     * Sets the screen up in the order later steps need. The screen size comes first, since every
     * composition squares to screenWidth. The frame store is created before the lists, and Global
     * is read before setupFrameRecycler, whose first applyFrame uses the user bitmap.
     * loadRemoteFrames runs last, after frameItems exists, so its response has a list to filter
     * against.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipcameraediting);

        activity = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        // Width and height in pixels of the default display.
        screenWidth = displayMetrics.widthPixels;
        System.out.println("PipCamera..................." + screenWidth + "...." + screenHeight);


        Toolbar topToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(topToolBar);
        setTitle("");
        TextView txtTitle = topToolBar.findViewById(R.id.txtTitle);
        txtTitle.setText("PIP CAMERA");
        ImageView imgSave  = topToolBar.findViewById(R.id.imgSave);
        imgSave.setVisibility(View.GONE);
        topToolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        topToolBar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The emoji lists fill on a worker thread while the rest of onCreate runs.
        loadEmojiAssets();
        frameStore = new FrameDbHelper(this);
        effectPanel = findViewById(R.id.llPipFrame);
        maskOverlayView = findViewById(R.id.ImgMask);
        frameOverlayView = findViewById(R.id.ImgFrame);
        pipEffectButton = findViewById(R.id.imgPipEffect);
        pipEffectButton.setOnClickListener(this);
        emojiButton = findViewById(R.id.imgEmojie);
        emojiButton.setOnClickListener(this);
        backgroundButton = findViewById(R.id.imgBackground);
        backgroundButton.setOnClickListener(this);
        textStickerButton = findViewById(R.id.imgTextSticker);
        textStickerButton.setOnClickListener(this);
        savedButton = findViewById(R.id.imgSaved);
        savedButton.setOnClickListener(this);
        morePipButton = findViewById(R.id.imgMorePip);
        morePipButton.setOnClickListener(this);
        stickerContainer = findViewById(R.id.frameSticker);
        mainFrameLayout = findViewById(R.id.mFramelayout);
        // A touch on the frame area clears edit mode; returning false leaves the touch unconsumed,
        // so the view's own handling still runs.
        mainFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                return false;
            }
        });
        canvasLayout = findViewById(R.id.mRelativeLayout);
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerSelection();
            }
        });
        // Same rule for the canvas: clear edit mode and leave the touch unconsumed, so the click
        // listener above can still fire.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                return false;
            }
        });
        textStickerView = new DrawView(getApplicationContext());
        textStickerFrame = findViewById(R.id.frame_txt);
        textStickerFrame.addView(textStickerView);
        previewImageView = findViewById(R.id.imageview_id);
        movImageView = findViewById(R.id.mMovImage);
        frameThumbView = findViewById(R.id.mFrameIv);

        globalState = (Global) getApplication();

        Bitmap bitmap = globalState.getBitmap();
        movImageView.setImageBitmap(bitmap);

        // The user's photo in movImageView gets its own touch handling through
        // StickerTouchListener.
        movImageView.setOnTouchListener(new StickerTouchListener());
        setupBackgroundRecycler();
        setupFrameRecycler();
        selectField(pipEffectButton, emojiButton, backgroundButton);
        loadRemoteFrames();

    }

    /**
     * Detaches the bitmaps from the three views, then recycles the user bitmap held by Global and
     * clears it there, so nothing may draw that bitmap afterwards. A null bitmap makes recycle
     * throw, which is caught and printed.
     */
    @Override
    protected void onDestroy()
    {

        previewImageView.setImageBitmap(null);
        frameThumbView.setImageBitmap(null);
        movImageView.setImageBitmap(null);
        try {
            globalState.getBitmap().recycle();
            globalState.setBitmap(null);

        }catch (Exception e){
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Touches that no child consumed end here; they clear the sticker selection and are reported
     * as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clearStickerSelection();
        return true;
    }

    /**
     * Only clears edit mode; currentEdittingImageView keeps its reference, so onStickerSelected
     * can still switch away from it.
     */
    public void clearStickerSelection() {
        if (currentEdittingImageView != null) {
            currentEdittingImageView.setInEdit(false);
        }
    }

    /**
     * Same handler form; hides the background list and shows the effect panel.
     */
    public void selectframe(View view) {

        backgroundRecycler.setVisibility(View.GONE);
        effectPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Downloads a frame's three images and records the frame in the store, tracking progress in
     * static fields shared by all calls. Each finished task adds one to downloadedCount, and the
     * finish that brings it to 4 marks downloadComplete and rewrites the downloading dialog
     * through the activity's static views.
     */
    public static class FrameDownloader {

        public static FrameDownloader instance;
        public static boolean downloadComplete;
        public static int downloadedCount;

        /**
         * The store record is written straight away on the calling thread, while the three image
         * downloads are still running.
         */
        public static void addFrameToStore(String thumb, String frameImage, String maskImage, String frameName, ImageView imageView) {

            downloadComplete = false;
            // Starts at 1, so the three downloads below bring it to 4.
            downloadedCount = 1;
            // One instance is created on first use and reused by later calls.
            if (instance == null) {
                instance = new FrameDownloader();
            }
            // All three tasks draw into the same ImageView, so it ends up showing whichever image
            // finished last.
            instance.downloadInto(thumb, imageView);
            instance.downloadInto(frameImage, imageView);
            instance.downloadInto(maskImage, imageView);
            FrameDbHelper frameStore = new FrameDbHelper(imageView.getContext());
            FrameRecord frameRecord = frameStore.getOrInsertFrame(thumb, frameImage, maskImage, frameName);
            frameRecord.incrementTimesSeen();
            frameStore.updateFrame(frameRecord);

        }

        /**
         * Each call starts its own AsyncTask for one URL.
         */
        protected void downloadInto(String imgPath, ImageView targetView) {

            new ImageDownloadTask(targetView).execute(imgPath);
        }

        /**
         * Fetches one image over HTTP on a worker thread and passes the result, or null, to the
         * main thread.
         */
        public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

            private ImageView targetView;

            public ImageDownloadTask(ImageView targetView) {
                this.targetView = targetView;
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                return downloadBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                onDownloadFinished(bitmap);
            }

            /**
             * Only the first URL is used; an IOException such as a failed connection gives null,
             * and decodeStream also returns null for data it cannot decode.
             */
            protected Bitmap downloadBitmap(String... params) {
                Bitmap bitmap = null;
                try {
                    URL imageUrl = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (IOException e) {
                    bitmap = null;
                }
                return bitmap;
            }

            /**
             * Runs on the main thread, so the counter goes up one finish at a time. A null result
             * still counts, so completion is reported even when a download failed. Any exception,
             * such as from the dialog views being null, is caught and printed.
             */
            protected void onDownloadFinished(Bitmap result) {
                super.onPostExecute(result);
                try {
                    targetView.setImageBitmap(result);

                    downloadedCount = downloadedCount + 1;
                    System.out.println("Downloading Complete......................" + downloadedCount);

                    // Checked after every finish, so only the finish that lands exactly on 4
                    // updates the dialog; a new addFrameToStore call resets the count to 1 even if
                    // earlier tasks are still running.
                    if (downloadedCount == 4) {
                        downloadComplete = true;
                        loadingLayout.setBackgroundColor(Color.parseColor("#e19627"));
                        System.out.println("Downloading Complete......................");
                        downloadingText.setText("Congratulations! Downloding Complete");
                        loadingDetailLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }


            }

        }
    }

}
