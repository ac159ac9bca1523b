/*
 * Runs the home screen: five square image buttons route through onClick and handleMenuClick to
 * PhotoCollegeEditing, the album, the store rating page and two picture pickers, while a native ad
 * and a horizontal list of other apps load in the background. onCreate sizes and wires the
 * buttons, starts the native ad load, and fetches the app list only when a network is reported.
 * Picked pictures come back in onActivityResult and are handed to an editor. The activity field is
 * set first in onCreate, because setSquareSize, loadApps and the ad code read it.
 */
package comm.camera.pipnew.UI;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.CommonDataUtils.NetworkUtils;
import comm.camera.pipnew.PipCamera.Activity.MagZineEditing;
import comm.camera.pipnew.PipCamera.Activity.PipcameraEditing;
import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.R;
import comm.camera.pipnew.adapter.AppListAdapter;
import comm.camera.pipnew.model.AppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen with square menu buttons, a native ad slot and a horizontal list of other apps
 * fetched from a remote JSON feed. It listens for the native ad itself, so the callbacks below
 * belong to that one ad.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, AdListener {

    private static String TAG = "MainActivity";
    ImageView collegeButton;
    ImageView rateButton;
    ImageView albumButton;
    ImageView pipButton;
    ImageView magazineButton;
    public AppListAdapter adapter;
    private Activity activity;
    /**
     * Side length in pixels last computed by setSquareSize; all five buttons receive the same
     * value.
     */
    int imageSize;
    private NativeAd nativeAd;
    private RecyclerView recyclerView;
    /**
     * Backing list for the app strip, replaced on each loadApps call and indexed by position in
     * the item click handler, so it must be the same list the adapter was built with.
     */
    private ArrayList<AppItem> apps;
    private String nativeAdPlacementId;
    private LinearLayout adView;
    private AdChoicesView adChoicesView;
    /**
     * Latest interstitial created by showInterstitialAd, kept so the next call or onDestroy can
     * destroy it.
     */
    private InterstitialAd albumAd;
    /**
     * Fits four squares and three paddings across the screen width, using integer division: a 1080
     * px wide screen with 12 px padding gives (1080 - 36) / 4 = 261 px for both width and height.
     * The view must already have layout params from the inflated layout, since they are changed in
     * place.
     */
    private void setSquareSize(ImageView img){
        int gridPadding = activity.getResources().getDimensionPixelSize(R.dimen.inline_padding);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        imageSize = (screenWidth-(gridPadding*3))/4;
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        img.setLayoutParams(layoutParams);
    }
    /**
     * Returns true at once below API 23, where storage access is granted at install, or when read
     * access is already granted. Otherwise it starts a request, through a rationale dialog if the
     * system asks for one, and returns false without waiting; the user's answer arrives later
     * under request code 123. The context must be an Activity, because it is cast for the request.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(final Context context) {
        if(Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Explain why the permission is needed before asking again
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The request is only sent if the user taps the positive button; cancelling
                    // the dialog sends none.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("External storage permission is necessary");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    private void handleMenuClick(int viewId) {

        // Cases are view ids, so this only reacts to the buttons registered in onCreate; any
        // other id is ignored.
        switch (viewId) {
            case R.id.imgCollege:
                startActivity(new Intent(activity, PhotoCollegeEditing.class));
                break;
            case R.id.imgRate:
                try {
                    // Opens the store app's page for this package; on a device with no handler for
                    // market links, startActivity throws and a toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgAlbum:
                // The interstitial loads asynchronously, so the album screen starts right away and
                // the ad is shown later, only if loading succeeds.
                showInterstitialAd();
                startActivity(new Intent(activity, AlbumActvity.class));
                break;
            // Request code 1 marks the pip flow and 2 the magazine flow; onActivityResult picks
            // the editor from this code.
            case R.id.imgPip:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
                break;
            case R.id.imgMagazine:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked picture, decoded to the screen's size, goes to the editor through Global.
        if (resultCode == RESULT_OK && data != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ((Global) getApplication()).setBitmap(CommonUtils.loadBitmap(CommonUtils.getPathFromUri(data.getData(), this), metrics.widthPixels, metrics.heightPixels));
            // Any request code other than 1 opens MagZineEditing, so code 2 from the magazine
            // picker, and any other successful result with data, lands there.
            startActivity(new Intent(activity, requestCode == 1 ? PipcameraEditing.class : MagZineEditing.class));
        }
    }
    private void loadApps(){
        apps = new ArrayList<>();
        final RequestQueue queue = Volley.newRequestQueue(activity);
        StringRequest request = new StringRequest(Request.Method.GET, "http://moreapps.example/More_Apps/apps_json.php?dirpath=collage_editer", new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                queue.stop();
                try {

                    System.out.println("response -->  " + result);
                    // optJSONArray returns null when "Sky" is absent or not an array; length()
                    // then throws, the catch logs it, and setupAppsList is never reached, leaving
                    // the strip without an adapter.
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("Sky");
                    System.out.println("jsonArray -->  " + jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so an entry without
                        // a package still becomes an item.
                        apps.add(new AppItem(jsonObject.optString("IMG_URL"),
                                jsonObject.optString("App_Package")));
                    }
                    setupAppsList();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };
        // At most two attempts: the first times out after 60 seconds and a single retry follows.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // A new request queue is created on every call and stopped once its answer arrives.
        queue.add(request);
    }
    /**
     * Runs on the main thread from the Volley response, after apps is filled; the adapter receives
     * the same list that the click handler indexes by position.
     */
    private void setupAppsList() {
        adapter = new AppListAdapter(activity,apps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String appPackage = apps.get(position).getAppPackage();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses the store's web address, which a browser or the store app can open, unlike
                // the market link used for rating.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                startActivity(intent);

            }

        });
    }
    /**
     * Registers this activity as the listener, so a successful load reaches onAdLoaded and
     * inflateAd, while a failed load reaches the empty onError and the ad container stays empty.
     */
    protected void loadNativeAd() {
        nativeAdPlacementId = activity.getString(R.string.fb_native);
        nativeAd = new NativeAd(this, nativeAdPlacementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }
    public  void showInterstitialAd(){
        // A new ad object is made on every call; the one before it is destroyed, the last one
        // with this screen.
        if (albumAd != null) albumAd.destroy();
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        albumAd = interstitialAd;
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Load failures are ignored, so no ad appears and nothing retries.
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad when it's loaded
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Inflate Native Ad into Container
        inflateAd(nativeAd);
    }
    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
    /**
     * Inflates the ad unit with the container as parent but not attached, so it takes the
     * container's layout params, then adds it and fills its views from the loaded ad. The
     * AdChoices view is inserted at index 0 so it becomes the unit's first child.
     */
    private void inflateAd(NativeAd nativeAd) {
        LinearLayout adContainer = findViewById(R.id.ad_container);
        adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pad_unit, adContainer, false);
        adContainer.addView(adView);
        final ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        final TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        final TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        final MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        final TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // The media view receives the whole ad and renders its media itself.
        nativeAdMedia.setNativeAd(nativeAd);
        // Add adChoices icon
        adChoicesView = new AdChoicesView(this, nativeAd, true);
        adView.addView(adChoicesView, 0);
        // Register the whole ad layout to listen for clicks.
        nativeAd.registerViewForInteraction(adView);

    }

    /**
     * Back never returns to an earlier screen: MoreApp is started, this activity is finished, and
     * the slide animation replaces the default transition.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(activity,MoreApp.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }

    @Override
    protected void onDestroy() {
        // Releases the last interstitial; earlier ones were already destroyed by
        // showInterstitialAd.
        if (albumAd != null) albumAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The permission is requested when missing; the menu action runs either way.
        if (checkStoragePermission(this)){
            handleMenuClick(v.getId());
        }else {
            handleMenuClick(v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_main);
        // Must be set before loadNativeAd, setSquareSize and loadApps, which all read this field.
        activity = this;

        loadNativeAd();
        collegeButton = findViewById(R.id.imgCollege);
        setSquareSize(collegeButton);
        collegeButton.setOnClickListener(this);

        rateButton = findViewById(R.id.imgRate);
        setSquareSize(rateButton);
        rateButton.setOnClickListener(this);

        albumButton = findViewById(R.id.imgAlbum);
        setSquareSize(albumButton);
        albumButton.setOnClickListener(this);

        pipButton = findViewById(R.id.imgPip);
        setSquareSize(pipButton);
        pipButton.setOnClickListener(this);

        magazineButton = findViewById(R.id.imgMagazine);
        setSquareSize(magazineButton);
        magazineButton.setOnClickListener(this);


        // The list stays empty until the loadApps response sets the adapter; when offline only a
        // toast is shown and no later retry is made.
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if(NetworkUtils.isConnected(activity)){
            loadApps();
        }else {
            Toast.makeText(activity,"Please cheked your internet connection!!",Toast.LENGTH_SHORT).show();
        }

    }
}
