/*
 * Lets the user place the photo held by the application object into a magazine-style pip frame,
 * add emoji and text stickers, and save the composed layout as a PNG. onCreate wires the toolbar
 * buttons to onClick, fills the emoji asset lists on a background thread, builds the background
 * and frame strips from FrameDbHelper's magazine records, and requests the list of downloadable
 * frames from a server. Choosing a frame starts two Glide loads, one for the mask and one for the
 * frame, and whichever finishes second runs composeFrame or composeScaledFrame, which punches the
 * mask out of a blurred photo or a bundled background. Downloads go through the static
 * PipDownloader, which updates the progress dialog through static view fields. Saving draws
 * captureLayout into a bitmap, writes it to disk and opens AlbumActvity with its Uri.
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
import android.os.Handler;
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

public class MagZineEditing extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * AdMob interstitial, replaced by a new instance on every loadInterstitialAd call; its
	 * listener shows it as soon as it loads.
	 */
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	/**
	 * Only one of these two strips is visible at a time, because showRecycler always shows one and
	 * hides the other.
	 */
	private RecyclerView frameRecycler,backgroundRecycler;
	/**
	 * The view that saveCapture draws into the saved PNG; clicks and touches on it also take the
	 * current sticker out of edit mode.
	 */
	private RelativeLayout captureLayout;
	DrawView drawView;
	/**
	 * frameItems backs the frame strip adapter and grows in place when a frame is downloaded,
	 * while frameList is cleared and reloaded from the database. Click positions from the strip
	 * are used to index frameList.
	 */
	ArrayList<FrameRecord> frameItems;
	ArrayList<FrameRecord> frameList;
	FrameDbHelper frameStore;
	private PipFrameAdapter frameAdapter;
	private BackgroundAdapter backgroundAdapter;
	/**
	 * Position of the frame last tapped in the strip, so a later background choice reuses that
	 * frame's mask and frame URLs.
	 */
	int frameIndex=0;
	/**
	 * Holds the last PNG written by saveCapture; it is static, so it outlives this activity
	 * instance.
	 */
	public static File savedFile;
	ImageView previewImageView,movImageView,frameThumbView, pipEffectButton,emojiButton,backgroundButton;
	ImageView textStickerButton, saveButton,morePipButton;

	private LinearLayout optionsLayout;
	int screenHeight,screenWidth;
	Global appGlobal;
	/**
	 * Read from the "chked" extra; the value "complete" makes the frame strip scroll to its end.
	 * When extras exist they must carry this key, since setupFrameList calls equals on the value.
	 */
	String checkedState="";
	private ImageView maskOverlayView,frameOverlayView;
	private RecyclerView downloadRecycler;
	/**
	 * Server frames not yet stored locally; shown in the download dialog and shrunk by one entry
	 * for each download.
	 */
	private ArrayList<PipDownloadItem> downloadItems;
	private ArrayList<PipDownloadItem> serverItems;
	private ImageView downloadPreview;
	Dialog pipDialog;
	private Activity activity;
	private Dialog emojiDialog;
    Uri emojiUri;
    ProgressDialog progressDialog;
    private FrameLayout stickerLayout;
    /**
     * Working bitmaps for composition: the mask scaled to a screen-width square, the raw frame,
     * the blurred photo, an empty canvas, the chosen background drawable and its scaled copy, and
     * the scaled copy of the photo.
     */
    Bitmap  maskBitmap,rawFrameBitmap,blurredBitmap,canvasBitmap,resourceBitmap,scaledResourceBitmap,editBitmap;
    Bitmap rawMaskBitmap;
    int selectedFrameIndex=0;
    FrameLayout textLayout;
    private FrameLayout touchLayout;
    /**
     * The three counters each cycle through 1 to 10 and trigger an ad on values 1, 5 and 9, so
     * three ads are requested per ten clicks of their button.
     */
    int effectClickCount=1;
    int bgClickCount=1;
    int adCounter=1;


    @Override
    public void onClick(View view)
    {
        // Every toolbar button first takes the sticker in edit mode out of that state.
        clearActiveSticker();
        switch (view.getId())
        {
            case R.id.imgPipEffect:
                showRecycler(frameRecycler, backgroundRecycler);
                optionsLayout.setVisibility(View.VISIBLE);
                tintIcons(pipEffectButton, emojiButton, backgroundButton);

                // An ad is shown on the 1st, 5th and 9th of every ten clicks
                if (isNetworkAvailable()) {
                    if (effectClickCount == 1 || effectClickCount == 5 || effectClickCount == 9) {
                        loadInterstitialAd();
                    }
                }effectClickCount++;
                // The counter is incremented whether or not a network is present. Reaching 11
                // wraps it to 1, so after the tenth click (10 → 11 → 1) the next click requests an
                // ad again.
                if (effectClickCount == 11) {
                    effectClickCount = 1;
                }
			break;
			case R.id.imgEmojie:
				// Opens the emoji picker; a picked emoji comes back through addSticker.
				showEmojiDialog(activity);
			break;
			case R.id.imgBackground:

                // Hides the frame options container before the background strip is shown below.
                optionsLayout.setVisibility(View.GONE);

                if (isNetworkAvailable()) {
                    if (bgClickCount == 1 || bgClickCount == 5 || bgClickCount == 9) {
                        // The background button requests a Facebook interstitial, while the frame
                        // button requests an AdMob one.
                        showFacebookInterstitial();
                    }
                }
                bgClickCount++;
                if (bgClickCount == 11) {
                    bgClickCount = 1;
                }

                showRecycler(backgroundRecycler, frameRecycler);
                tintIcons(backgroundButton, emojiButton, pipEffectButton);
			break;
			case R.id.imgMorePip:
                // downloadItems is empty while the server request is still pending, when it
                // failed, or when every server frame is already stored locally. All of these cases
                // show the same connectivity message.
                if(downloadItems.size()==0)
                {
                    Toast.makeText(appGlobal,"Please Cheked Your Internet Connection.",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    showPipDownloadDialog();
                }
			break;
			case R.id.imgTextSticker:
				// Request code 444 is the one onActivityResult checks before turning the returned
				// text image into a sticker.
				startActivityForResult(new Intent(activity,TextActivity.class), 444);
			break;
			case R.id.imgSaved:
                clearActiveSticker();
                // Edit mode is cleared just before saving, so the capture is drawn with no sticker
                // in edit state.
                saveAndOpen();
			break;
		}
	}

	/**
	 * activeSticker is null until the first sticker is added, so the null check lets this run from
	 * any touch handler at any time.
	 */
	public void clearActiveSticker(){
		if(activeSticker!=null)
			activeSticker.setInEdit(false);
	}

	private void showRecycler(RecyclerView visibleRecycler, RecyclerView goneRecycler){
		visibleRecycler.setVisibility(View.VISIBLE);
		goneRecycler.setVisibility(View.GONE);
	}

	/**
	 * The selected icon gets the icons_selector colour and the other two get the plain icons
	 * colour. SRC_ATOP tints only the opaque pixels of each icon.
	 */
	private void tintIcons(ImageView selectedView, ImageView iconOneView, ImageView iconTwoView){
		selectedView.setColorFilter(getResources().getColor(R.color.icons_selector), PorterDuff.Mode.SRC_ATOP);
		iconOneView.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
		iconTwoView.setColorFilter(getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magzine_editing);
		// Kept as a field so adapters, dialogs and Glide calls inside anonymous classes can use
		// the activity context.
		activity = MagZineEditing.this;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// screenWidth is later used as the side of every square bitmap in the composition, so the
		// preview is always a screen-width square.
		screenHeight=metrics.heightPixels;
		screenWidth=metrics.widthPixels;

		Bundle extras = getIntent().getExtras();
		// Without extras checkedState stays empty, so the frame strip keeps its start position.
		if(extras== null) {
			checkedState="";
		} else {
			checkedState= extras.getString("chked");
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("");
		TextView txtTitle = toolbar.findViewById(R.id.txtTitle);
		txtTitle.setText("MAGAZINE");

		ImageView imgsave = toolbar.findViewById(R.id.imgSave);
		imgsave.setVisibility(View.GONE);

		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handle the back button event
                MagZineEditing.this.onBackPressed();
			}
		});
		
        // Started first so the emoji lists can fill on the background thread before the user opens
        // the picker.
        loadEmojiAssets();
		// frameStore must exist before setupFrameList, which reads the magazine records from it.
		frameStore= new FrameDbHelper(this);
		optionsLayout=findViewById(R.id.llPipFrame);
		maskOverlayView=findViewById(R.id.ImgMask);
		frameOverlayView=findViewById(R.id.ImgFrame);
		pipEffectButton= findViewById(R.id.imgPipEffect);
		pipEffectButton.setOnClickListener(this);
		emojiButton= findViewById(R.id.imgEmojie);
		emojiButton.setOnClickListener(this);
		backgroundButton= findViewById(R.id.imgBackground);
		backgroundButton.setOnClickListener(this);
		textStickerButton= findViewById(R.id.imgTextSticker);
		textStickerButton.setOnClickListener(this);
		saveButton= findViewById(R.id.imgSaved);
		saveButton.setOnClickListener(this);
		morePipButton= findViewById(R.id.imgMorePip);
		morePipButton.setOnClickListener(this);

        stickerLayout = findViewById(R.id.frameSticker);

        touchLayout=findViewById(R.id.mFramelayout);

		// These touch listeners return false, so the touch is not consumed and still reaches other
		// handlers after the sticker selection is cleared.
		touchLayout.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearActiveSticker();
				return false;
			}
		});

		captureLayout = findViewById(R.id.mRelativeLayout);
		captureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearActiveSticker();
			}
		});

		captureLayout.setOnTouchListener(new View.OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearActiveSticker();
				return false;
			}
		});

		// The DrawView is created in code and added as a child of the text frame layout.
		drawView= new DrawView(getApplicationContext());
		textLayout=findViewById(R.id.frame_txt);
		textLayout.addView(drawView);

		previewImageView = findViewById(R.id.imageview_id);
		movImageView=findViewById(R.id.mMovImage);
		frameThumbView=findViewById(R.id.mFrameIv);
		appGlobal =(Global) getApplication();
		// Shows the photo held by the application object, which StickerTouchListener then lets the
		// user move by touch.
		movImageView.setImageBitmap(appGlobal.getBitmap());

        movImageView.setOnTouchListener(new StickerTouchListener());
		// Order matters: setupFrameList needs previewImageView and frameStore, and loadServerPips
		// filters its response against the frameItems list built there.
		setupBackgroundList();
		setupFrameList();
		tintIcons(pipEffectButton, emojiButton, backgroundButton);
		loadServerPips();

	}

	private void setupBackgroundList() {

        loadBackgroundIds();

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
                // Recomposes the frame at frameIndex over the chosen drawable. selectedFrameIndex
                // is passed only as the position that loadFrameWithBackground prints.
                loadFrameWithBackground(previewImageView, frameList.get(frameIndex).getMaskImage().toString(), frameList.get(frameIndex).getFrameImage().toString(), selectedFrameIndex, backgroundIds.get(position));
            }
        });
    }

    /**
     * Filled once by loadBackgroundIds with ten drawables, so adapter position n maps to
     * background_(n+1).
     */
    private ArrayList<Integer> backgroundIds = new ArrayList<Integer>();
    private void loadBackgroundIds() {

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

	private void setupFrameList(){

		frameItems = new ArrayList<>();
		frameList = new ArrayList<>();
		// Each list gets its own copy of the records from a separate listMagazines call.
		frameItems.addAll(frameStore.listMagazines());
		frameList.addAll(frameStore.listMagazines());
		frameRecycler = findViewById(R.id.recyclerViewFrame);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		frameRecycler.setLayoutManager(layoutManager);
		frameRecycler.setItemAnimator(new DefaultItemAnimator());
		frameAdapter = new PipFrameAdapter(activity, frameItems);
		frameRecycler.setAdapter(frameAdapter);
		if(checkedState.equals("complete")) {
			// Scrolls to a position one past the last item, which moves the strip to its end.
			frameRecycler.smoothScrollToPosition(frameItems.size());
		}
		frameAdapter.setClickListener(new PipFrameAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				System.out.println("FrameAdapter..............." + frameList.get(position).getFrameImage());
				// Both the selected and the current index are updated, so later background clicks
				// compose over this frame.
				selectedFrameIndex=position;
				loadFrame(previewImageView, frameList.get(position).getMaskImage().toString(), frameList.get(position).getFrameImage().toString(), position);
				frameIndex=position;
			}
		});
		// The first record is composed at start-up, so the database must return at least one
		// magazine or get(0) throws. The position value 1 is only printed.
		loadFrame(previewImageView, frameList.get(0).getMaskImage(), frameList.get(0).getFrameImage(), 1);
	}

    private void loadServerPips() {

        downloadItems = new ArrayList<>();
        serverItems = new ArrayList<>();
        // Volley runs the GET off the main thread and delivers the response and error callbacks on
        // the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://pipframes.example/PiPCameraFolder/pipcamera.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray returns null when "result" is missing. The length call then
                    // throws inside the try, so the lists stay empty and only the message is
                    // printed.
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // The package name is built as "same" plus the server id, for example id
                        // "7" gives "same7"; this is the key compared against local records below.
                        serverItems.add(new PipDownloadItem(object.optString("Thumb"), object.optString("FrameImage"),
                                object.optString("MaskImage"), "same" + object.optString("id")));
                        downloadItems.add(new PipDownloadItem(object.optString("Thumb"), object.optString("FrameImage"),
                                object.optString("MaskImage"), "same" + object.optString("id")));
                    }

                    // Frames that are already stored locally are not offered for download
                    for (int i = 0; i < frameItems.size(); i++) {
                        // Iterating backwards keeps indexes valid after remove(j); a forward loop
                        // would skip the element that slides into the removed slot.
                        for (int j = downloadItems.size() - 1; j >= 0; j--) {
                            if (downloadItems.get(j).getPackageName().equals(frameItems.get(i).getPackageName())) {
                                downloadItems.remove(j);
                            }
                        }
                    }

                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };

        // Each attempt gets a 60000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Rounds dp times density, for example 9 dp at density 2.75 gives 24.75, which rounds to 25
     * px.
     */
    public static int dpToPixels(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp*scale);
    }

	private void showPipDownloadDialog() {

		// The dialog uses the full app theme, so the download grid opens as its own screen.
		pipDialog = new Dialog(activity, R.style.AppTheme);
		pipDialog.setContentView(R.layout.dilog_pipdownload);
		ImageView cancelDialog = pipDialog.findViewById(R.id.imageViewBack);

		cancelDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pipDialog.dismiss();
			}
		});

		downloadPreview = pipDialog.findViewById(R.id.imageView);
		downloadRecycler = pipDialog.findViewById(R.id.recyclerViewPipDownload);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
		// A two-column grid whose spacing is 9 dp converted to pixels for this device.
		GridSpacingDecoration decoration= new GridSpacingDecoration(2, dpToPixels(9, getApplicationContext()),  true);
		downloadRecycler.addItemDecoration(decoration);


		downloadRecycler.setLayoutManager(gridLayoutManager);
		downloadRecycler.setItemAnimator(new DefaultItemAnimator());
		final PipDownloadGridAdapter downloadGridAdapter = new PipDownloadGridAdapter(activity, downloadItems);
		downloadRecycler.setAdapter(downloadGridAdapter);
		downloadGridAdapter.setClickListener(new PipDownloadGridAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Shows the progress dialog with the thumbnail before the three image downloads
				// start.
				showDownloadDialog(downloadItems.get(position).getThumb());
                // frameList is cleared here and refilled from the database below, after
                // findMagazine and startDownload have touched the records.
                frameList.clear();
				// Starts the thumbnail, frame and mask downloads into downloadPreview, and updates
				// the database record for this frame.
				PipDownloader.startDownload(downloadItems.get(position).getThumb(), downloadItems.get(position).getFrameImage(), downloadItems.get(position).getMaskImage(), downloadItems.get(position).getPackageName(), downloadPreview);

                frameStore.findMagazine(downloadItems.get(position).getThumb(), downloadItems.get(position).getFrameImage(),downloadItems.get(position).getMaskImage(),downloadItems.get(position).getPackageName());

				// Appended directly to frameItems, so the strip shows the new entry without
				// reloading from the database.
				frameItems.add(new FrameRecord(downloadItems.get(position).getThumb(), 10, "", downloadItems.get(position).getFrameImage(), downloadItems.get(position).getMaskImage()));
				frameAdapter.notifyDataSetChanged();
				frameRecycler.smoothScrollToPosition(frameItems.size());

                frameList.addAll(frameStore.listMagazines());
				// Removes the chosen entry by the adapter position, so the same frame cannot be
				// downloaded twice from this dialog.
				downloadItems.remove(position);
				downloadGridAdapter.notifyDataSetChanged();

			}
		});

		pipDialog.setCanceledOnTouchOutside(true);
		pipDialog.show();
	}



	/**
	 * The single sticker currently in edit mode, or null before any sticker exists; addSticker and
	 * setActiveSticker swap it.
	 */
	private StickerView activeSticker;
    private ArrayList<View> stickerViews = new ArrayList<>();
	/**
	 * Touches that no child consumes are taken here, and they clear sticker edit mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		clearActiveSticker();
		return true;
	}




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only the text request code, a RESULT_OK result and an extras bundle holding
        // "text_path"; anything else is ignored.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && null != data && data.getExtras() != null && data.getExtras().containsKey("text_path")) {
            String textPath = data.getStringExtra("text_path");
            if (textPath != null && textPath.length() != 0)
            {
                Bitmap textBitmap;
                try {
                    // decodeFile returns null for a file it cannot read or decode, and then no
                    // sticker is added.
                    textBitmap = BitmapFactory.decodeFile(textPath);
                    if (textBitmap != null ) {
                        System.out.println("TestdecodeFile getHeight is " + textBitmap.getHeight());
                        System.out.println("TestdecodeFile getHeight is " + textBitmap.getWidth());
                        addSticker(textBitmap);
                    }
                }
                catch (Exception e)
                {
                    System.out.println("" + e.toString());
                }
            }
        }
    }

    /**
     * These views are static so the static nested PipDownloader can update them; they always point
     * to the views of the most recent download dialog.
     */
    static TextView downloadingText;

    static LinearLayout loadingLayout, loadingViewLayout;


    private void showDownloadDialog(String url) {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
        // Title, divider, message and dialog colours are all fully transparent, so only the custom
        // layout is visible.
        dialog.withTitle(null)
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

        ImageView imgicon = dialog.findViewById(R.id.imageViewDownload);
        SpinKitView spinKitView = dialog.findViewById(R.id.spin_kit);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.values()[9]));

        loadingLayout = dialog.findViewById(R.id.llLoding);
        loadingViewLayout = dialog.findViewById(R.id.llLodingView);
        downloadingText = dialog.findViewById(R.id.tvDownloading);
        // Tapping the downloading text closes both this progress dialog and the download grid
        // dialog.
        downloadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pipDialog.dismiss();

            }
        });

        //image load
        Glide.with(activity).load(url).into(imgicon);
    }

    /**
     * Static download entry point. It creates its instance lazily and keeps progress in static
     * fields shared by every download.
     */
    public static class PipDownloader {

        public static PipDownloader instance;

        public static boolean allDownloaded;

        /**
         * Resets the progress state, queues the three image loads in parallel, then increments the
         * record's seen count in the database. The database update runs right away, not after the
         * images finish.
         */
        public static void startDownload(String thumb, String frameImage,
                                         String maskImage, String frameName, ImageView preview) {

            allDownloaded = false;
            // Each of the three loads adds one on completion, so the count goes 1 → 2 → 3 → 4.
            downloadCount = 1;
            if (instance == null) {
                instance = new PipDownloader();
            }
            instance.downloadImage(thumb, preview);
            instance.downloadImage(frameImage, preview);
            instance.downloadImage(maskImage, preview);
            // A fresh FrameDbHelper is built from the preview view's context, because this static
            // method has no activity reference.
            FrameDbHelper db = new FrameDbHelper(preview.getContext());

            FrameRecord record = db.getOrInsertMagazine(thumb, frameImage,maskImage,frameName);
            record.incrementTimesSeen();
            db.updateMagazine(record);
        }

        // Starts at 1 and reaches 4 once all three images have been loaded
        public static int downloadCount;

        protected void downloadImage(String urlString, ImageView preview) {
            new BitmapLoader(preview).execute(new String[]{urlString});
        }

        /**
         * A raw AsyncTask: doInBackground fetches and decodes the image off the main thread, and
         * onPostExecute hands it to showBitmap on the main thread.
         */
        public class BitmapLoader extends AsyncTask {

            private ImageView imageView;

            public BitmapLoader(ImageView imageView) {
                this.imageView = imageView;
            }

            /**
             * Only the first URL is used. An IOException yields null, and decodeStream also
             * returns null for data it cannot decode.
             */
            protected Bitmap decodeUrl(String... urls) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(urls[0]);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    bitmap = null;
                }
                return bitmap;
            }

            /**
             * Runs on the main thread. The bitmap is set even when it is null, and the counter
             * still advances, so completion is reported after three finished loads whether or not
             * they succeeded.
             */
            protected void showBitmap(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                try {
                    imageView.setImageBitmap(bitmap);
                    downloadCount += 1;
                    System.out.println("Downloading Complete......................" + downloadCount);
                    // On the third completion the count reaches 4: the flag is set, the loading
                    // layout is recoloured, the completion text is shown and the spinner view is
                    // hidden.
                    if (downloadCount == 4) {
                        PipDownloader.allDownloaded = true;
                        loadingLayout.setBackgroundColor(Color.parseColor("#e19627"));
                        System.out.println("Downloading Complete......................");
                        downloadingText.setText("Congratulations! Downloding Complete");
                        loadingViewLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return decodeUrl((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showBitmap((Bitmap) result);
            }
        }



    }

    @Override
	protected void onDestroy() {

		// Views drop their bitmaps before the shared photo is recycled, so none of them draws a
		// recycled bitmap.
		previewImageView.setImageBitmap(null);
		frameThumbView.setImageBitmap(null);
		movImageView.setImageBitmap(null);
		// If the application holds no bitmap, the recycle call throws and the exception is
		// printed; the reference is then not cleared.
		try {
			appGlobal.getBitmap().recycle();
			appGlobal.setBitmap(null);
		}catch (Exception e){
			e.printStackTrace();
		}
		System.gc();

		super.onDestroy();
	}

	/**
	 * Hides both the background strip and the frame options.
	 */
	public void onClickEmojie (View v){
		backgroundRecycler.setVisibility(View.GONE);
		optionsLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the background strip and hides the frame options.
	 */
	public void onClickBackground(View v) {
		backgroundRecycler.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the frame options and hides the background strip.
	 */
	public void selectframe(View v) {
		backgroundRecycler.setVisibility(View.GONE);
		optionsLayout.setVisibility(View.VISIBLE);
	}

    /**
     * Any previous emoji dialog is dismissed and discarded, so at most one exists.
     */
    public void showEmojiDialog(Context context) {
        if (emojiDialog != null) {
            emojiDialog.dismiss();
            emojiDialog = null;
        }
        emojiDialog = new Dialog(context);
        Window window = emojiDialog.getWindow();
        emojiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emojiDialog.setContentView(R.layout.dialog_sticker);
        // The dialog window is transparent and fills the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        emojiDialog.setCanceledOnTouchOutside(false);
        RecyclerView recyclerView = window.findViewById(R.id.recyclerViewEmojie);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addItemDecoration(new comm.camera.pipnew.SelectImage.view.GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Side padding of half the inline spacing is added next to the spacing decoration.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        // The adapter starts on emojiList6, but setStickers below switches it to emojiList1 before
        // the dialog is shown.
        final StickerAdapter adpater = new StickerAdapter(activity, emojiList6);
        recyclerView.setAdapter(adpater);
        adpater.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(View btn, int postion) {

                // Every sticker tap requests an AdMob interstitial, without the counter used by
                // the toolbar buttons.
                loadInterstitialAd();
                // emojiTab selects which list the tapped position indexes; it must match the list
                // set on the adapter, which the tab click handlers below keep in sync.
                if(emojiTab==1) {
                    emojiUri = Uri.parse("file:///android_asset/" + emojiList1.get(postion).assetPath);
                }else if(emojiTab==2) {
                    emojiUri = Uri.parse("file:///android_asset/" + emojiList2.get(postion).assetPath);
                }else if(emojiTab==3) {
                    emojiUri = Uri.parse("file:///android_asset/" + emojiList3.get(postion).assetPath);
                }else if(emojiTab==4) {
                    emojiUri = Uri.parse("file:///android_asset/" + emojiList4.get(postion).assetPath);
                }else if(emojiTab==5) {
                    emojiUri = Uri.parse("file:///android_asset/" + emojiList5.get(postion).assetPath);
                }
                // The asset is decoded as a bitmap by Glide; when it is ready it becomes a sticker
                // and the dialog closes.
                Glide.with(MagZineEditing.this.getApplicationContext()).load(emojiUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        addSticker(resource);
                        emojiDialog.dismiss();

                    }

                });
            }
        });
        window.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiDialog.dismiss();

            }
        });
        RelativeLayout rlEmoji1 = window.findViewById(R.id.rlEmoji1);
        RelativeLayout rlEmoji2 = window.findViewById(R.id.rlEmoji2);
        RelativeLayout rlEmoji3 = window.findViewById(R.id.rlEmoji3);
        RelativeLayout rlEmoji4 = window.findViewById(R.id.rlEmoji4);
        RelativeLayout rlEmoji5 = window.findViewById(R.id.rlEmoji5);
        adpater.setStickers(emojiList1);
        // Each opening of the dialog starts on tab 1, whatever tab was used last time.
        emojiTab = 1;
        rlEmoji1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adpater.setStickers(emojiList1);
                emojiTab = 1;
            }
        });
        rlEmoji2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiTab = 2;
                adpater.setStickers(emojiList2);
            }
        });
        rlEmoji3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiTab = 3;
                adpater.setStickers(emojiList3);
            }
        });
        rlEmoji4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiTab = 4;
                adpater.setStickers(emojiList4);
            }
        });
        rlEmoji5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                emojiTab = 5;
                adpater.setStickers(emojiList5);
            }
        });
        emojiDialog.show();
    }

    /**
     * Filled by loadEmojiAssets on a background thread; tabs 1 to 5 read lists 1 to 5.
     */
    ArrayList<AssetImageItem> emojiList1 = new ArrayList();
    ArrayList<AssetImageItem> emojiList2 = new ArrayList();
    ArrayList<AssetImageItem> emojiList3 = new ArrayList();
    ArrayList<AssetImageItem> emojiList4 = new ArrayList();
    ArrayList<AssetImageItem> emojiList5 = new ArrayList();
    ArrayList<AssetImageItem> emojiList6 = new ArrayList();
    ArrayList<AssetImageItem> emojiList7 = new ArrayList();
    /**
     * Current emoji tab, from 1 to 5, set by the tab click handlers.
     */
    int emojiTab = 1;

    /**
     * The lists are filled on a worker thread and read by the dialog on the main thread. If the
     * dialog opens before loading ends, it can show partly filled lists.
     */
    private void loadEmojiAssets()
    {
        new AsyncTask<Void, Void, Void>() {

            protected Void loadEmojiLists(Void... params) {
                try {

                    String assetList1[] = getAssets().list("emoji1");
                    String assetList2[] = getAssets().list("emoji2");
                    String assetList3[] = getAssets().list("emoji3");
                    String assetList4[] = getAssets().list("emoji4");
                    String assetList5[] = getAssets().list("emoji5");
                    // The emoji6 listing is requested, but its result is not stored.
                    getAssets().list("emoji6");
                    // Each list is cleared before filling, so running the task again does not
                    // duplicate entries.
                    emojiList1.clear();
                    for(String path: assetList1) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji1/" + path;
                        emojiList1.add(item);
                    }

                    emojiList2.clear();
                    for(String path: assetList2) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji2/" + path;
                        emojiList2.add(item);
                    }

                    emojiList3.clear();
                    for(String path: assetList3) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji3/" + path;
                        emojiList3.add(item);
                    }

                    emojiList4.clear();
                    for(String path: assetList4) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji4/" + path;
                        emojiList4.add(item);
                    }
                    emojiList5.clear();
                    for(String path: assetList5) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji5/" + path;
                        emojiList5.add(item);
                    }

                    // The sixth list is filled from the emoji5 assets as well
                    emojiList6.clear();
                    for(String path: assetList5) {
                        AssetImageItem item = new AssetImageItem();
                        item.assetPath = "emoji5/" + path;
                        emojiList6.add(item);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void finishEmojiLoad(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return loadEmojiLists(voids);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                finishEmojiLoad(aVoid);
            }
        }.execute();
    }

    /**
     * Scales editBitmap uniformly, choosing the factor from its shorter side. For example,
     * 1000×2000 with height 800 gives 0.8 and 800×1600, and 2000×1000 with width 800 gives 0.8 and
     * 1600×800. The field is replaced by the scaled copy.
     */
    public Bitmap scaleEditBitmap(int width, int height){
        int originalWidth = editBitmap.getWidth();
        int originalHeight = editBitmap.getHeight();
        float scaleRatio;
        if(originalWidth<originalHeight){
            scaleRatio = (float)height / originalWidth;
        }else{
            scaleRatio = (float)width / originalHeight;
        }

        Matrix m = new Matrix();
        m.postScale(scaleRatio, scaleRatio);

        editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, originalWidth, originalHeight, m, false);
        return editBitmap;
    }

	/**
	 * Runs once both loads of loadFrame are ready. It resets the flags so the next frame again
	 * waits for both callbacks, then draws the blurred photo into a screen-width square.
	 */
	private void composeFrame(ImageView frameHolder){

        frameLoaded = false;
        maskLoaded = false;
        System.out.println("createBitmap........F.." + rawFrameBitmap.getWidth() + "....." + rawFrameBitmap.getHeight());
        System.out.println("createBitmap........M.." + rawMaskBitmap.getWidth() + "....." + rawMaskBitmap.getHeight());
        // An empty ARGB bitmap of the mask's size, scaled to a screen-width square, gives the
        // mutable target the Canvas draws into.
        canvasBitmap = Bitmap.createBitmap(rawMaskBitmap.getWidth(), rawMaskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap targetBitmap = Bitmap.createScaledBitmap(canvasBitmap, screenWidth, screenWidth, false);
        editBitmap = appGlobal.getBitmap();
        // The photo is first scaled using the raw mask size, then blurred with radius 22, then
        // stretched to the screen square so it lines up with maskBitmap.
        blurredBitmap = BitmapBlur.blur(scaleEditBitmap(rawMaskBitmap.getWidth(), rawMaskBitmap.getHeight()), 22);
        Bitmap scaledBlurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, screenWidth, screenWidth, false);

        // The mask cuts the pip window out of the blurred photo
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps the destination only where the source is transparent, so opaque mask
        // pixels become holes in the blurred layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledBlurredBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        previewImageView.setImageBitmap(targetBitmap);
        // frameHolder only receives a scale type; the composed image always goes to
        // previewImageView.
        frameHolder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

    /**
     * Shared by loadFrame and loadFrameWithBackground: each Glide callback sets its own flag, and
     * the one that finds both set runs the composition.
     */
    boolean frameLoaded = false;
    boolean maskLoaded=false;

    /**
     * Starts the mask and frame loads in parallel. The mask, scaled to a screen-width square, is
     * shown in frameOverlayView, and the scaled frame in frameThumbView. The position is only
     * printed.
     */
    public void loadFrame(final ImageView frameHolder, String maskUrl, String frameUrl, final int position) {

        System.out.println("createBitmap.........." + maskUrl + ".....F......" + frameUrl + "....P..." + position);
        Glide.with(activity).load(maskUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                rawMaskBitmap = resource;
                maskBitmap = Bitmap.createScaledBitmap(rawMaskBitmap, screenWidth, screenWidth, false);
                frameOverlayView.setImageBitmap(maskBitmap);
                maskLoaded = true;
                if (frameLoaded && maskLoaded) {
                    composeFrame(frameHolder);
                }
            }
        });

        Glide.with(activity).load(frameUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                rawFrameBitmap = resource;
                Bitmap scaledFrameBitmap = Bitmap.createScaledBitmap(rawFrameBitmap, screenWidth, screenWidth, false);
                frameThumbView.setImageBitmap(scaledFrameBitmap);
                frameLoaded = true;
                if (frameLoaded && maskLoaded) {
                    composeFrame(frameHolder);
                }
            }
        });
    }

    /**
     * Same steps as composeFrame, but the base layer drawn is the chosen background drawable
     * rather than the blurred photo.
     */
    private void composeScaledFrame(ImageView frameHolder){

        frameLoaded = false;
        maskLoaded = false;
        canvasBitmap = Bitmap.createBitmap(screenWidth,screenWidth, Bitmap.Config.ARGB_8888);
        Bitmap targetBitmap = Bitmap.createScaledBitmap(canvasBitmap, screenWidth, screenWidth, false);
        editBitmap = appGlobal.getBitmap();
        blurredBitmap = BitmapBlur.blur(scaleEditBitmap(screenWidth,screenWidth), 22);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(scaledResourceBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        previewImageView.setImageBitmap(targetBitmap);
        frameHolder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public  void loadFrameWithBackground(final ImageView frameHolder, String maskUrl, String frameUrl, final int position, int resourceId) {

        System.out.println("createBitmap.........." + maskUrl + ".....F......" + frameUrl + "....P..." + position);
        // The background drawable is decoded and scaled at once on the main thread, so
        // scaledResourceBitmap is ready before either Glide callback can compose.
        resourceBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        scaledResourceBitmap = Bitmap.createScaledBitmap(resourceBitmap, screenWidth, screenWidth, false);
        Glide.with(activity).load(maskUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                rawMaskBitmap = resource;
                maskBitmap = Bitmap.createScaledBitmap(rawMaskBitmap, screenWidth, screenWidth, false);
                frameOverlayView.setImageBitmap(maskBitmap);
                maskLoaded = true;
                if (frameLoaded && maskLoaded) {
                    composeScaledFrame(frameHolder);
                }
            }
        });

        Glide.with(activity).load(frameUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                rawFrameBitmap = resource;
                Bitmap scaledFrameBitmap = Bitmap.createScaledBitmap(rawFrameBitmap, screenWidth, screenWidth, false);
                frameThumbView.setImageBitmap(scaledFrameBitmap);
                frameLoaded = true;
                if (frameLoaded && maskLoaded) {
                    composeScaledFrame(frameHolder);
                }
            }
        });
    }

    boolean editedFlag = false;

    /**
     * A null bitmap is ignored. Otherwise a StickerView filling stickerLayout and centred in it is
     * added, recorded in stickerViews and made the active sticker.
     */
    public void addSticker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                editedFlag = true;
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerRemoved() {
                        // Removal drops the sticker from both the tracking list and the layout.
                        stickerViews.remove(stickerView);
                        stickerLayout.removeView(stickerView);
                    }

                    @Override
                    public void onStickerSelected(StickerView selectedSticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = selectedSticker;
                        editedFlag = true;
                        activeSticker.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerLayout.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                setActiveSticker(stickerView);
                return;
            } catch (Exception e) {
                System.out.println("" + e.toString());
                return;
            }
        }
    }

    /**
     * Turns off edit mode on the previous sticker before enabling it on the new one, so only one
     * sticker is in edit mode.
     */
    private void setActiveSticker(StickerView stickerView) {
        try {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            activeSticker = stickerView;
            activeSticker.setInEdit(true);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }


    /**
     * True only when an active network exists and reports itself both available and connected;
     * with no active network it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable() && conManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    public void showFacebookInterstitial() {

        if (isNetworkAvailable()) {
            // A new Facebook interstitial is built for each call, using the placement id from
            // resources.
            final InterstitialAd interstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            interstitial.setAdListener(new InterstitialAdListener() {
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
                public void onAdLoaded(Ad ad) {
                    // Shows the ad only once it reports loaded; error and the other callbacks do
                    // nothing.
                    if (interstitial != null && interstitial.isAdLoaded()) {
                        interstitial.show();
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitial.loadAd();
        }

    }

    public void loadInterstitialAd() {
        // Each call creates, loads and then shows a new AdMob interstitial with the unit id from
        // resources.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();

            }
        });
    }

    /**
     * Requests an ad on save counts 1, 5 and 9, shows a progress dialog, and after a 1000 ms delay
     * saves the capture on the main thread and opens the album.
     */
    public void saveAndOpen() {
        if (isNetworkAvailable()) {
            if (adCounter == 1 || adCounter == 5 || adCounter == 9) {
                loadInterstitialAd();
            }
        }
        adCounter++;
        if (adCounter == 11){
            adCounter = 1;
        }

        // A one-element array lets the anonymous Runnable store the Uri, since captured locals
        // must be effectively final.
        final Uri[] imageUri = new Uri[1];
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = saveCapture();
                    imageUri[0] = Uri.fromFile(file);
                } catch (Throwable e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return;
                }
                Intent i = new Intent(activity, AlbumActvity.class);
                // The Uri is passed to the album as its string form under the key "URI".
                i.putExtra("URI", "" + String.valueOf(imageUri[0]));
                activity.startActivity(i);
                progressDialog.dismiss();
            }
        }, 1000);
    }

    private File saveCapture(){
        Calendar c = Calendar.getInstance();
        // The bitmap matches captureLayout's current size. A layout not yet measured has width 0,
        // and createBitmap then throws.
        Bitmap capture = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        captureLayout.draw(canvas);
        // The output folder comes from a string resource and is created with its parents if
        // absent.
        File dir = new File(getResources().getString(R.string.app_file_path));
        dir.mkdirs();
        // The name is "image", then the current time in milliseconds, then ".png"; for example
        // 123456 ms gives image123456.png.
        String imagename = "image" + c.getTimeInMillis() + ".png";
        savedFile = new File(dir, imagename);
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            // A false result from compress becomes an IOException, which is wrapped in a
            // RuntimeException for saveAndOpen to catch.
            if (!capture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written");
            }
            out.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Asks the media scanner to index the new file so other apps can find it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{savedFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String str, Uri uri) {
            }
        });
        // Returns the same file that is also stored in the static savedFile field.
        return savedFile;
    }

}
