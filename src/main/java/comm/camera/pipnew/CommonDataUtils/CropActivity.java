/*
 * Crops one image, given by the "image" intent extra, inside a CropView that the user can rotate
 * and switch between free and 1:1 aspect. onCreate loads the bitmap with the screen size as
 * target, adds the CropView to the layout and wires the controls. save starts SaveImageTask, which
 * reads the cropped PNG on the UI thread, decodes it in the background, then ends the activity
 * with RESULT_OK. The results are left in static fields that outlive the activity. cancel ends it
 * with RESULT_CANCELED.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import comm.camera.pipnew.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 图片裁剪页面
 */
public class CropActivity extends Activity {

    private CropView cropView;
    private Bitmap sourceBitmap;

    private DisplayMetrics displayMetrics;
    private RadioButton freeAspectRadio;
    private RadioButton oneByOneRadio;

    private ImageButton rotateLeftButton;
    private ImageButton rotateRightButton;


    /**
     * Written by SaveImageTask on each save and kept until the next save overwrites them.
     */
    public static Bitmap croppedBitmap;
    public static String croppedPath;
    public static int cropWidth, cropHeight;

    private void findViews() {
        freeAspectRadio = findViewById(R.id.freeAspectRatioRadioButton);
        oneByOneRadio = findViewById(R.id.oneXoneAspectRatioRadioButton);
        rotateLeftButton = findViewById(R.id.cropRotateLeftImageButton);
        rotateRightButton = findViewById(R.id.cropRotateRightImageButton);
    }

    private void setupRotateListeners() {
        // Rotates once per press on ACTION_DOWN; returning false leaves the event to the button's
        // own handling, such as its pressed state.
        rotateLeftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateLeft();
                }
                return false;
            }
        });

        rotateRightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateRight();
                }
                return false;
            }
        });
    }

    private void rotateRight() {
        cropView.rotateRight();
    }

    private void rotateLeft() {
        cropView.rotateLeft();
    }

    public void cancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_crop);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        findViews();

        setupRotateListeners();

        displayMetrics = new DisplayMetrics();
        // The screen width and height in pixels become the target size passed to loadBitmap.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        sourceBitmap = CommonUtils.loadBitmap(getIntent().getStringExtra("image"), displayMetrics.widthPixels,
            displayMetrics.heightPixels);

        // The view is built in code around the already loaded bitmap and placed inside the
        // layout's cropViewLayout container.
        cropView= new CropView(getApplicationContext(), sourceBitmap);
        LinearLayout croplayout = findViewById(R.id.cropViewLayout);
        croplayout.addView(cropView);


        // These two listeners keep the radios exclusive by unchecking the other one by hand. Free
        // aspect sets 0 and 1:1 sets 1 on the crop view.
        freeAspectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
                // Only the checked event acts; unchecking the other radio fires that radio's
                // listener with false, which does nothing.
                if (isChecked) {
                    oneByOneRadio.setChecked(false);
                    cropView.setAspectRatio(0);
                }
            }
        });

        oneByOneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
                if (isChecked) {
                    freeAspectRadio.setChecked(false);
                    cropView.setAspectRatio(1);
                }
            }
        });

        freeAspectRadio.setChecked(true);
        // Set explicitly because setChecked(true) fires no change event when the radio is already
        // checked, so the listener might never run.
        cropView.setAspectRatio(0);
    }

    public void save(View v) {
        new SaveImageTask().execute();
    }

    class SaveImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the UI thread in onPreExecute and read only later in doInBackground.
         */
        private byte[] imageData;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user can't leave while the task is still running.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The crop is taken here, on the UI thread, before background work starts, so the
            // CropView is never read from another thread.
            imageData = cropView.getCroppedPng();
        }

        @Override
        protected Void doInBackground(Void... params) {
           // Decodes the PNG bytes back into a bitmap to get its width and height for cropWidth
           // and cropHeight.
           croppedBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            cropWidth = croppedBitmap.getWidth();
            cropHeight = croppedBitmap.getHeight();
            try {
                FileOutputStream out = new FileOutputStream(CropActivity.this.getFilesDir());
                try {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                }
            }catch (FileNotFoundException e){}
            // The crop was already captured as bytes, so the source bitmap is no longer needed
            // here.
            sourceBitmap.recycle();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before finish so it isn't left showing after the activity
            // closes.
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
            croppedPath = CommonUtils.saveBitmapToFile(croppedBitmap, CropActivity.this.getFilesDir(), getApplicationContext());
            super.onPostExecute(result);
        }
    }
}
