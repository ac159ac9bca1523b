/*
 * Builds a text sticker: the user types text, styles it with a font, bold or italic, a flat color,
 * a two-color gradient, a tiled texture, a shadow, a size and an opacity, then saves it as a PNG.
 * onCreate wires the toolbar, the tab buttons and four horizontal galleries, then opens the text
 * dialog at once. The tab buttons share one onClick, which uses hideAllViews and showView so that
 * at most one option panel is left visible. The fields textColor, secondaryColor, shadowColor,
 * textSize, shadowOffset and shadowRadius hold the current style, because each control redraws the
 * whole effect from them. Save renders the text container to a file and returns its path in the
 * "text_path" result extra.
 */
package comm.camera.pipnew.PipCamera.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import comm.camera.pipnew.R;
import comm.camera.pipnew.PipCamera.StaticDataUtils.Global;
import comm.camera.pipnew.PipCamera.adapter.ColorAdapter2;
import comm.camera.pipnew.PipCamera.adapter.FontStyleAdapter;
import comm.camera.pipnew.adapter.TextureAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Target of saveImage. The save click assigns it just before saveImage runs, and saveImage has
     * no other way to get a path.
     */
    File outputFile;
    private Typeface typeface;
    private Activity activity;
    private RecyclerView fontRecycler, colorRecycler;
    TextView textView;
    FrameLayout textViewLayout;
    LinearLayout addTextLayout, fontButton, colorTabButton, fontLayout, colorLayout;
    LinearLayout shadowColorButton;
    LinearLayout textColorTabButton;
    LinearLayout textStyleLayout, normalBoldLayout, textColorLayout, textBoldNormalButton;
    TextView normalStyleView, boldStyleView, italicStyleView, boldItalicStyleView;
    ImageView singleColorButton, multiColorButton;
    CheckBox colorCheckBox;
    SeekBar textSizeSeekBar, opacitySeekBar, shadowOffsetSeekBar, shadowRadiusSeekBar;
    private ImageView saveButton;
    private RecyclerView textureRecycler;
    private String textColor, secondaryColor, shadowColor;
    private AlertDialog dialog;
    private RecyclerView shadowColorRecycler;
    /**
     * Used both as the TextView size (setTextSize(float) reads it as sp) and as the pixel span of
     * the gradient in applyGradient. It starts at 30 and is replaced by the size seek bar's
     * progress.
     */
    private int textSize = 30;
    /**
     * Shadow dx and dy, always equal. The offset seek bar derives it as progress/5 - 10.
     */
    private int shadowOffset = 0;
    private int shadowRadius = 0;
    /**
     * Chooses which slot a color-gallery tap writes: true writes textColor, false writes
     * secondaryColor. The single and multi color buttons set it together with singleColorMode.
     */
    private boolean primaryColorSelected = true;
    private boolean singleColorMode = true;

    ArrayList<String> fontNames = new ArrayList<>();
    ArrayList<String> colorNames = new ArrayList<>();
    private ArrayList<String> textureFiles = new ArrayList<>();
    /**
     * Set once the first text-color tab tap starts loadTextures, so later taps neither list the
     * assets again nor rebuild the gallery.
     */
    private boolean texturesLoaded = false;

    /**
     * Given to the color check box, so a click there runs no action here beyond the box's own
     * toggle.
     */
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * One listener for all four seek bars, told apart by view id. Each shadow change rebuilds the
     * full shadow layer from the stored radius, offset and color, so moving one bar keeps the
     * other two values.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Maps progress to alpha, for example 50 becomes 0.5f.
                        textView.setAlpha(progress / 100.f);
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                    break;
                case R.id.shadwoXYSeekBar:
                    // Integer division moves the offset in steps of five progress units around a
                    // center of 50. Progress 0 gives -10, 50 gives 0, and 7 gives 1 - 10 = -9.
                    shadowOffset = (progress / 5) - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadowRadiosSeekBar:
                    // Progress 23 becomes a radius of 4. Progress below 5 gives a radius of 0, and
                    // Android then removes the shadow layer.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Picks the Holo light dialog theme on API 11 and above, and the plain light no-title theme
     * below that. showTextDialog builds its AlertDialog on this context.
     */
    public static ContextThemeWrapper createThemedContext(Activity activity) {
        if (Build.VERSION.SDK_INT >= 11) {
            return new ContextThemeWrapper(activity,
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(activity,
                    android.R.style.Theme_Light_NoTitleBar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textsticker);
        // The transparent background and match-parent size make the activity fill the screen
        // without a window backdrop of its own.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        activity = this;

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");

        TextView titleView = toolbar.findViewById(R.id.txtTitle);
        titleView.setText("ADD TEXT");
        saveButton = toolbar.findViewById(R.id.imgSave);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);
        // A tap on the preview text closes any open panel and reopens the dialog with the current
        // text.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TextActivity.this.hideAllViews(null);
                    TextActivity.this.openTextEditor();
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        });

        // tabs
        addTextLayout = findViewById(R.id.llAddText);
        fontButton = findViewById(R.id.llFont);
        colorTabButton = findViewById(R.id.btn_textColor);
        shadowColorButton = findViewById(R.id.llShadowColor);
        textColorTabButton = findViewById(R.id.llTextColor);

        // layouts
        fontLayout = findViewById(R.id.llFontLayout);
        colorLayout = findViewById(R.id.llColorMultiLayout);
        textStyleLayout = findViewById(R.id.textStyleLayout);
        normalBoldLayout = findViewById(R.id.llNormalBoldLayout);
        textColorLayout = findViewById(R.id.llTextColorLayout);

        // buttons
        textBoldNormalButton = findViewById(R.id.llTextBoldNormal);
        singleColorButton = findViewById(R.id.btn_singleColor);
        multiColorButton = findViewById(R.id.btn_multiColor);

        // listeners
        addTextLayout.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        colorTabButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorTabButton.setOnClickListener(this);
        textBoldNormalButton.setOnClickListener(this);
        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        // fonts list
        fontNames.clear();
        // Each entry is used as an asset path for Typeface.createFromAsset when its row is tapped.
        String[] fonts = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(fontNames, fonts);

        // color list
        colorNames.clear();
        String[] colors = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(colorNames, colors);

        // font
        fontRecycler = findViewById(R.id.recyclerViewFont);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TextActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecycler.setLayoutManager(layoutManager);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        FontStyleAdapter fontAdapter = new FontStyleAdapter(activity, fontNames);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setClickListener(new FontStyleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A new Typeface is loaded from assets on every tap. It replaces any bold or
                // italic style set earlier, because no style argument is passed.
                typeface = Typeface.createFromAsset(activity.getAssets(), fontNames.get(position));
                textView.setTypeface(typeface);
            }
        });

        // color
        colorRecycler = findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TextActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter2 colorAdapter = new ColorAdapter2(activity, colorNames);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setClickListener(new ColorAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In multi-color mode primaryColorSelected is false, so a tap changes only the
                // second color. For example, tapping position 3 sets secondaryColor to
                // colorNames[3] and draws a gradient from the unchanged textColor to it.
                if (primaryColorSelected)
                    textColor = colorNames.get(position);
                else
                    secondaryColor = colorNames.get(position);

                // Single-color mode passes the same color twice, so the gradient is uniform. A
                // color is always drawn as a shader, never through setTextColor.
                if (singleColorMode)
                    applyGradient(textColor, textColor);
                else
                    applyGradient(textColor, secondaryColor);
            }
        });

        // init text color
        textColor = colorNames.get(11);
        secondaryColor = colorNames.get(12);

        // shadow color
        shadowColorRecycler = findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager shadowColorLayoutManager = new LinearLayoutManager(TextActivity.this);
        shadowColorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(shadowColorLayoutManager);
        shadowColorRecycler.setItemAnimator(new DefaultItemAnimator());
        ColorAdapter2 shadowColorGalleryAdapter = new ColorAdapter2(activity, colorNames);
        shadowColorRecycler.setAdapter(shadowColorGalleryAdapter);
        shadowColorGalleryAdapter.setClickListener(new ColorAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    shadowColor = colorNames.get(position);
                    // Clearing the shader drops any gradient or texture, so after a shadow color
                    // is picked the text is drawn in the flat textColor with the new shadow.
                    textView.getPaint().setShader(null);
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.setTextColor(Color.parseColor(textColor));
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // init shadow color
        shadowColor = colorNames.get(20);

        // texturing
        textureRecycler = findViewById(R.id.recyclerViewTexturnPattern);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(TextActivity.this);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureRecycler.setLayoutManager(textureLayoutManager);
        // No adapter is set yet. The texture gallery gets its adapter only after loadTextures
        // finishes on the first text-color tab tap.
        textureRecycler.setItemAnimator(new DefaultItemAnimator());

        // seekbars
        textSizeSeekBar = findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar = findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowOffsetSeekBar = findViewById(R.id.shadwoXYSeekBar);
        shadowOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowRadiusSeekBar = findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // color toggle button
        colorCheckBox = findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(emptyClickListener);

        // Must come after the panel layouts are looked up, because openTextEditor calls
        // hideAllViews, which reads all five of them. The dialog therefore appears as soon as the
        // screen opens.
        openTextEditor();

        // styled text
        normalStyleView = findViewById(R.id.tvNormal);
        normalStyleView.setOnClickListener(this);
        boldStyleView = findViewById(R.id.tvBold);
        boldStyleView.setOnClickListener(this);
        italicStyleView = findViewById(R.id.tvItalic);
        italicStyleView.setOnClickListener(this);
        boldItalicStyleView = findViewById(R.id.tvBItalic);
        boldItalicStyleView.setOnClickListener(this);
    }

    /**
     * Tiles the bitmap in both directions across the text paint, replacing any gradient. A null
     * bitmap leaves the paint unchanged.
     */
    private void applyTexture(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textView.getPaint().setShader(bitmapShader);
                textView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the files under the "textures" asset folder off the main thread and prefixes each name
     * with "textures/". The adapter is then built in onPostExecute, back on the main thread. If
     * listing throws, textureFiles keeps its earlier contents, which are empty on the first run.
     */
    private void loadTextures() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String[] files = getAssets().list("textures");
                    textureFiles.clear();
                    for (String file : files) {
                        textureFiles.add("textures/" + file);
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setupTextureGallery();
            }
        }.execute();
    }

    private void setupTextureGallery() {
        TextureAdapter textureAdapter = new TextureAdapter(activity, textureFiles);
        textureRecycler.setAdapter(textureAdapter);
        textureAdapter.setOnItemClickListener(new TextureAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Uri imagePath = Uri.parse("file:///android_asset/" + textureFiles.get(position));
                Glide.with(getApplicationContext())
                        .load(imagePath)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap glideBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                applyTexture(glideBitmap);
                            }
                        });
            }
        });
    }

    /**
     * Forces a layout at the container's measured size, takes its drawing cache and writes it as
     * PNG. PNG is lossless, so the quality argument 100 has no effect. The file is then passed to
     * Global.scanMediaFile and its absolute path is returned. That path is returned even when the
     * write throws, because the IOException is only printed.
     */
    private String saveImage() {
        textViewLayout.setDrawingCacheEnabled(true);
        textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(), textViewLayout.getMeasuredHeight());
        // Captures the whole FrameLayout, so the shadow and any texture or gradient drawn by
        // textView are part of the image.
        Bitmap textBitmap = textViewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(this.outputFile)) {
            textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            System.out.println("" + e.toString());
        }
        ((Global) getApplication()).scanMediaFile(this.outputFile);
        System.out.println("Demotext_path:" + this.outputFile.getAbsolutePath());
        return this.outputFile.getAbsolutePath();
    }

    public void showTextDialog(String currentText) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(createThemedContext(activity));
            builder.setTitle(R.string.enter_text);
            builder.setCancelable(true);
            final EditText editText = new EditText(activity);
            editText.setHint(R.string.enter_your_text);
            // Prefills the field with the current text, so the dialog edits the text rather than
            // starting over.
            editText.setText("" + currentText);
            // A plain single-line text field.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(editText);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The dialog passed in here is the callback's own parameter, not the
                        // activity's dialog field.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String newString = editText.getText().toString();
                        textView.setText("" + newString);
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
                }

            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }
                }

            });
            // Kept in a field so the button colors can be set after show(). AlertDialog.getButton
            // returns null until the dialog is shown.
            this.dialog = builder.create();
            this.dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * The gradient runs vertically from y = textSize to y = 2 * textSize in paint pixels. With the
     * default of 30, that is 30 to 60. CLAMP repeats the end colors above and below that band. A
     * color string that Color.parseColor rejects is caught and printed, and the paint keeps its
     * previous shader.
     */
    public void applyGradient(String primaryColor, String secondaryColor) {
        try {
            textView.getPaint().setShader(new LinearGradient(0.0f, (float) (textSize * 1), 0.0f,
                    (float) (textSize * 2), new int[]{Color.parseColor(primaryColor), Color.parseColor(secondaryColor)}, new float[]{0, 1}, Shader.TileMode.CLAMP));
            textView.getPaint().setStrokeWidth(5f);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a view, hides each of the five option panels that is visible and is not that view, so
     * the panel about to be shown is not animated out. With null, hides every visible panel.
     */
    public void hideAllViews(final View view) {
        if (view != null) {
            if (view != colorLayout && colorLayout.getVisibility() == View.VISIBLE) {
                hideView(colorLayout);
            }
            if (view != fontLayout && fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if (view != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (view != normalBoldLayout && normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if (view != textColorLayout && textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }
        } else {
            if (colorLayout.getVisibility() == View.VISIBLE) {
                hideView(colorLayout);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if (textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if (textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }
        }
    }

    /**
     * Fades the view to transparent over 100 ms and sets GONE only when the fade ends. Below API
     * 16 it sets GONE at once.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.animate().alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Used by onCreate, the preview tap and the add-text tab. It closes every panel and then opens
     * the dialog on the current text.
     */
    public void openTextEditor() {
        hideAllViews(null);
        showTextDialog(textView.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts text only for request code 555 with RESULT_OK and a non-empty "edttext_path"
        // extra. Any other result leaves the text unchanged.
        if (requestCode == 555 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("edttext_path")) {
                String stringExtra = data.getStringExtra("edttext_path");
                if (stringExtra == null || stringExtra.length() == 0) {
                    return;
                }
                try {
                    textView.setText(stringExtra);
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED, so the caller gets no "text_path" when the user leaves without
        // saving.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llTextColor:
                try {
                    // The flag is set right after loadTextures returns, while the listing is still
                    // running in the background.
                    if (!texturesLoaded) {
                        loadTextures();
                        texturesLoaded = true;
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
                hideAllViews(textColorLayout);
                showView(textColorLayout);
                break;
            case R.id.llTextBoldNormal:
                hideAllViews(normalBoldLayout);
                showView(normalBoldLayout);
                break;
            case R.id.tvBItalic:
                // Applies bold italic on top of the current typeface family. The other style
                // buttons below work the same way.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.invalidate();
                break;
            case R.id.tvItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
                break;
            case R.id.tvBold:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
                break;
            case R.id.tvNormal:
                // Builds a NORMAL typeface from the current family first. Passing NORMAL alone to
                // setTypeface would keep an already bold or italic face.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                textView.invalidate();
                break;
            case R.id.btn_textColor:
                hideAllViews(colorLayout);
                showView(colorLayout);
                break;
            case R.id.llFont:
                hideAllViews(fontLayout);
                showView(fontLayout);
                break;
            case R.id.llShadowColor:
                // The shadow tab opens textStyleLayout, the panel that holds the shadow controls.
                hideAllViews(textStyleLayout);
                showView(textStyleLayout);
                break;
            case R.id.llAddText:
                openTextEditor();
                break;
            case R.id.imgSave:
                // Every save writes the same name in internal storage, so a new save overwrites
                // the previous image.
                outputFile = new File(getFilesDir(), "Text_1.png");
                Intent intent = new Intent();
                intent.putExtra("text_path", saveImage());
                // The caller reads the saved path from the "text_path" extra.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_singleColor:
                // These buttons only set modes. The text is redrawn in the new mode on the next
                // color-gallery tap.
                singleColorMode = true;
                primaryColorSelected = true;
                break;
            case R.id.btn_multiColor:
                singleColorMode = false;
                primaryColorSelected = false;
                break;
            default:
                break;
        }
    }

    /**
     * Fades the view to opaque over 100 ms and sets VISIBLE when the fade ends. Below API 16 it
     * sets VISIBLE at once.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.animate().alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
