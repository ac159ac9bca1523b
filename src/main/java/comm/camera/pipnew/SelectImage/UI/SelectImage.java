/*
 * Shows the photos passed in the "extra_photos_url" extra in a three-column grid, where a tap
 * removes an item and a drag reorders it. Two tabs swap in a square or an original adapter over
 * the same photo list. The Original tab loads an AdMob interstitial and the Square tab a Facebook
 * Audience Network one; each ad is shown as soon as it loads. Tapping the count control loads
 * another Facebook ad and opens PhotoCollegeEditing. Each Facebook ad object created here is kept
 * in fbAds and destroyed in onDestroy.
 */
package comm.camera.pipnew.SelectImage.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.a.OriginalAdapter;
import comm.camera.pipnew.SelectImage.a.SquareAdapter;
import comm.camera.pipnew.SelectImage.c.DragCallback;
import comm.camera.pipnew.SelectImage.c.DragStartListener;
import comm.camera.pipnew.SelectImage.model.PhotoItem;
import comm.camera.pipnew.SelectImage.view.GridSpacingDecoration;
import comm.camera.pipnew.UI.PhotoCollegeEditing;

import java.util.ArrayList;
import java.util.List;

public class SelectImage extends AppCompatActivity implements View.OnClickListener, DragStartListener {
    private static String TAG = "SelectImage";
    private RecyclerView recyclerView;
    /**
     * Static, and rebuilt in onCreate from the photo paths in their starting order; later removals
     * or drags in the grid don't update it.
     */
    public static ArrayList<Uri> selectedUris;
    private TextView titleView;
    ImageView imageCountIcon;
    /**
     * Passed to each adapter the tabs create, so they all draw from the same list instance.
     */
    List<PhotoItem> photos;
    private Activity activity;
    private Typeface typeface;
    private TextView originalTab;
    private TextView squareTab;
    private LinearLayout imageLayout;
    SquareAdapter photoAdapter;
    /**
     * Drag helper bound to a square adapter's callback; startDrag forwards to whichever helper is
     * current.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Replaced by a new ad object on each OriginalClick.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_select_image);
        activity = this;
        // Used only by loadInterstitialAd; loadFbInterstitial reads the same resource again
        // itself.
        fbPlacementId = getResources().getString(R.string.fb_interstitial);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        titleView = toolbar.findViewById(R.id.txtTitle);
        titleView.setText("Selcted Photo");
        titleView.setTypeface(typeface);
        imageCountIcon = toolbar.findViewById(R.id.imgImageCount);
        imageCountIcon.setVisibility(View.VISIBLE);
        imageLayout = toolbar.findViewById(R.id.llImagelayout);
        imageLayout.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
        TextView tvImageSwipeForReorder = findViewById(R.id.tvImagSwipeForReorder);
        tvImageSwipeForReorder.setText(Html.fromHtml("<font color=#FF5722>I</font>mage swipe for reorder..."));

        // The extra must be present: photos.size() below dereferences the result of this unchecked
        // cast.
        photos = (List<PhotoItem>) getIntent().getSerializableExtra("extra_photos_url");
        System.out.println("SelectImage ............." + photos.size());
        imageCountIcon.setOnClickListener(this);
        selectedUris = new ArrayList<>();
        // Each path becomes a URI in list order, so selectedUris and photos line up by index at
        // this point.
        for (int i = 0; i < photos.size(); i++) {
            System.out.println("SelectImageName............" + photos.get(i).path);
            selectedUris.add(Uri.parse(photos.get(i).path));
        }

        recyclerView = findViewById(R.id.recyclerview_selected_photos);

        // Side padding is a fifth of inline_padding, by integer division; for example, 10 px gives
        // 2 px.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        recyclerView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5,
                0,
                getResources().getDimensionPixelSize(R.dimen.inline_padding) / 5,
                0
        );
        // The screen opens with the square adapter and a drag helper bound to it, the same state
        // SquareClick sets up.
        photoAdapter = new SquareAdapter(this, photos, this);
        photoAdapter.setItemClickListener(new SquareAdapter.SquareItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                photoAdapter.removeAt(position);
            }
        });
        recyclerView.setAdapter(photoAdapter);
        // DragCallback wraps this adapter, so drags act on the square adapter shown at start.
        touchHelper = new ItemTouchHelper(new DragCallback(photoAdapter));
        touchHelper.attachToRecyclerView(recyclerView);
        originalTab = findViewById(R.id.tvOriginal);
        originalTab.setTypeface(typeface);
        squareTab = findViewById(R.id.tvSquare);
        squareTab.setTypeface(typeface);
    }

    /**
     * Swaps in an OriginalAdapter but leaves touchHelper as is, still wrapping the previous square
     * adapter's callback.
     */
    public void OriginalClick(View view) {
        final OriginalAdapter photoAdapter = new OriginalAdapter(this, photos, this);
        photoAdapter.setItemClickListener(new OriginalAdapter.OriginalItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                photoAdapter.removeAt(position);
            }
        });
        recyclerView.setAdapter(photoAdapter);
        loadAdmobInterstitial();
    }

    /**
     * Each call detaches the current ItemTouchHelper and attaches a new one bound to the new
     * adapter; touchHelper now points at it.
     */
    public void SquareClick(View view) {
        final SquareAdapter photoAdapter = new SquareAdapter(this, photos, this);
        photoAdapter.setItemClickListener(new SquareAdapter.SquareItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                photoAdapter.removeAt(position);
            }
        });
        DragCallback itemTouchHelperCallback = new DragCallback(photoAdapter);
        // The old helper is detached first, so only one helper handles gestures on the
        // RecyclerView.
        touchHelper.attachToRecyclerView(null);
        touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(photoAdapter);
        // Each tap on the Square tab creates another Facebook ad, which is added to fbAds.
        loadFbInterstitial();
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    public void loadAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad starts loading before the listener is attached, and the listener shows it on
        // onAdLoaded.
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                admobInterstitial.show();
            }
        });
    }

    /**
     * Uses a local ad object, kept in fbAds to be destroyed in onDestroy; the ad is shown from
     * onAdLoaded once loading finishes.
     */
    public void loadFbInterstitial() {
        // Reads the placement ID from the resource directly rather than from fbPlacementId.
        final InterstitialAd fbAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbAds.add(fbAd);
        fbAd.setAdListener(new InterstitialAdListener() {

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
                // Show the ad when it's loaded
                if (fbAd != null && fbAd.isAdLoaded()) {
                    fbAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbAd.loadAd();
    }

    private String fbPlacementId;
    private InterstitialAd interstitialAd;
    /**
     * Holds every Facebook ad object created by loadFbInterstitial and loadInterstitialAd, so that
     * onDestroy can destroy each one.
     */
    private final List<InterstitialAd> fbAds = new ArrayList<>();

    /**
     * Replaces interstitialAd on each call; every one made is kept in fbAds and destroyed in
     * onDestroy.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, fbPlacementId);
        fbAds.add(interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load failure is reported to the user as a long toast carrying the SDK's error
                // message.
                Toast.makeText(
                        SelectImage.this,
                        "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Show the ad as soon as it is loaded
                interstitialAd.show();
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

    @Override
    public void onBackPressed() {
        // Back gives the same reverse slide animation as the toolbar arrow.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // The count icon and its enclosing layout both trigger the same action.
        switch (view.getId()) {
            case R.id.imgImageCount:
            case R.id.llImagelayout:
                // The ad loads in the background; the editing screen opens at once without waiting
                // for it, and no extras are passed to it.
                loadInterstitialAd();
                startActivity(new Intent(SelectImage.this, PhotoCollegeEditing.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Empty when neither the count control nor the Square tab was ever tapped.
        for (InterstitialAd ad : fbAds) {
            ad.destroy();
        }
        super.onDestroy();
    }
}
