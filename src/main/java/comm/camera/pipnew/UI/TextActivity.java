/*
 * Lets the user type a line of text, style it, render it to a PNG and hand that file's path back
 * to the calling screen. onCreate binds the views and the font, colour, shadow-colour and texture
 * galleries, then opens the text dialog at once. The bottom buttons route through onClick, which
 * shows one style panel with showView after fading the other panels out with hideAllViews.
 * Listeners share the style fields (textSize, shadowRadius, shadowOffset, textColor,
 * secondaryTextColor, shadowColor), so a change to one setting is redrawn together with the
 * current values of the others. Saving writes the text container to internal storage and finishes
 * with RESULT_OK and the path under "text_path"; back finishes with RESULT_CANCELED.
 */
package comm.camera.pipnew.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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
import comm.camera.pipnew.PipCamera.adapter.FontStyleAdapter;
import comm.camera.pipnew.adapter.ColorAdapter2;
import comm.camera.pipnew.adapter.TextureAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    private Typeface typeface;
    TextView textView;
    FrameLayout textViewLayout;
    LinearLayout addTextButton, fontButton, textColorButton, shadowColorButton, textColorTab;
    CheckBox colorCheckBox;
    LinearLayout fontLayout;
    LinearLayout colorMultiLayout, textStyleLayout, normalBoldLayout, textColorLayout, boldNormalButton;
    private String textColor, secondaryTextColor, shadowColor;
    ImageView singleColorButton, multiColorButton;
    SeekBar textSizeSeekBar, opacitySeekBar, shadowOffsetSeekBar, shadowRadiusSeekBar;
    /**
     * textSize starts at 30 and also sets the gradient band in applyGradient until the size bar
     * moves. Both shadow values start at 0, so the first shadow colour pick draws an unblurred
     * shadow right under the text.
     */
    private int textSize = 30, shadowOffset = 0, shadowRadius = 0;
    /**
     * Together these two choose what a colour gallery tap changes. Single mode sets the primary
     * colour and paints it alone; multi mode sets the secondary colour and paints a
     * primary-to-secondary gradient.
     */
    private boolean editingPrimaryColor = true, singleColorMode = true;
    TextView normalText, boldText, italicText, boldItalicText;
    ArrayList<String> fontNames = new ArrayList<>(), colors = new ArrayList<>();
    private RecyclerView fontRecycler, colorRecycler, shadowColorRecycler, textureRecycler;
    private Activity activity;
    private ArrayList<String> texturePaths = new ArrayList<String>();
    /**
     * Set as soon as the texture listing is started, so later taps on the texture tab don't list
     * the assets again.
     */
    private boolean texturesLoaded = false;
    /**
     * Assigned in onClick just before saveTextImage runs, because saveTextImage writes to it and
     * returns its path.
     */
    File outputFile;
    private ImageView saveImage;
    private AlertDialog textDialog;

    View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * One listener serves all four sliders and branches on the view id. Each shadow branch passes
     * the other shadow value's last setting, so moving one slider keeps the other.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.seekBarTextSize:
                    // TextView.setTextSize(float) reads the value as scaled pixels, so progress 30
                    // gives 30sp. Progress 0 shrinks the text to nothing.
                    textSize = progress;
                    textView.setTextSize(textSize);
                    break;

                case R.id.shadowRadiosSeekBar:
                    // Integer division in steps of 5: progress 50 gives radius 10, and progress 4
                    // gives 0.
                    shadowRadius = progress / 5;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.shadwoXYSeekBar:
                    // Moves the shadow by the same amount on both axes, centred on zero. Progress
                    // 0 gives -10 (up and left), 50 gives 0, and 75 gives 15 - 10 = 5 (down and
                    // right).
                    shadowOffset = progress / 5 - 10;
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.invalidate();
                    break;
                case R.id.textOpacitySeekBar:
                    try {
                        // Maps progress to alpha in the range 0 to 1, so progress 40 gives 0.4f.
                        // This fades the whole view, shadow included.
                        float textOpacity = progress / 100.0f;
                        textView.setAlpha(textOpacity);
                    } catch (Exception e) {
                        System.out.println("" + e.toString());
                    }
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
     * Gives dialogs a Holo light dialog theme without an action bar on API 11 and above. Older
     * devices get the plain light no-title theme.
     */
    public static ContextThemeWrapper createThemedContext(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(activity, android.R.style.Theme_Light_NoTitleBar);
        }
    }

    /**
     * Tiles the bitmap across the text paint in both directions, so the glyphs show the texture
     * instead of a solid colour. The new shader replaces any gradient set earlier.
     */
    private void setTextureFromBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textView.getPaint().setShader(shader);
                textView.invalidate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lists the asset folder "textures" on a background thread and stores each entry as
     * "textures/<name>". onPostExecute then runs populateTextures on the main thread. If the
     * listing throws, texturePaths stays as it was and the adapter still gets built from it.
     */
    private void loadTextureAssets() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    AssetManager assetManager = getAssets();
                    String[] list = assetManager.list("textures");
                    texturePaths.clear();
                    for (String img : list) {
                        texturePaths.add("textures/" + img);
                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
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
                populateTextures();
            }
        }.execute();
    }

    private void populateTextures() {
        final TextureAdapter textureAdapter = new TextureAdapter(activity, texturePaths);
        textureRecycler.setAdapter(textureAdapter);
        textureAdapter.setOnItemClickListener(new TextureAdapter.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String textureImagePath = texturePaths.get(position);
                Uri imageUri = Uri.parse("file:///android_asset/" + textureImagePath);
                Glide.with(getApplicationContext())
                        .load(imageUri)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                setTextureFromBitmap(bitmap);
                            }
                        });
            }
        });
    }

    /**
     * Lays out the text container at its measured size and takes its drawing cache as the bitmap.
     * That bitmap is written as PNG to outputFile, overwriting any earlier save. PNG is lossless,
     * so the quality argument of 100 has no effect. The absolute path is returned even when the
     * write throws IOException.
     */
    private String saveTextImage() {
        textViewLayout.setDrawingCacheEnabled(true);
        textViewLayout.layout(0, 0, textViewLayout.getMeasuredWidth(), textViewLayout.getMeasuredHeight());

        Bitmap bitmap = textViewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ex) {
            System.out.println("" + ex.toString());
        }

        System.out.println("Robintext_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

    /**
     * Shows a single-line text dialog prefilled with previousText. OK copies the typed text into
     * textView; Cancel only dismisses. Any exception while building the dialog is printed, and
     * then no dialog appears.
     */
    public void showTextInputDialog(String previousText) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(createThemedContext(activity));
            builder.setTitle(R.string.enter_text);
            builder.setCancelable(true);
            final EditText edt = new EditText(activity);
            edt.setHint(R.string.enter_your_text);
            edt.setText("" + previousText);
            edt.setInputType(InputType.TYPE_CLASS_TEXT);
            builder.setView(edt);
            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                                String editTextData = edt.getText().toString();
                                textView.setText("" + editTextData);
                            } catch (Exception e) {
                                System.out.println("" + e.toString());
                            }
                        }
                    });

            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (dialog != null)
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    System.out.println("" + e.toString());
                                }
                        }
                    });
            textDialog = builder.create();
            textDialog.show();
            // AlertDialog creates its buttons only in show(), so getButton must run after show()
            // to recolour them.
            textDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            textDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    /**
     * Paints the text with a vertical linear gradient running from y = textSize to y = 2 ×
     * textSize. With the default size 30, it starts at color1 at y = 30 and reaches color2 at y =
     * 60. CLAMP keeps the end colours beyond that band. Passing the same colour twice gives a
     * solid fill. An unparsable colour string is caught and leaves the paint unchanged.
     */
    public void applyGradient(String color1, String color2) {
        try {
            textView.getPaint().setShader(new LinearGradient(0, 1 * textSize, 0, 2 * textSize, new int[]{Color.parseColor(color1), Color.parseColor(color2)}, new float[]{0, 1}, Shader.TileMode.CLAMP));
            textView.getPaint().setStrokeWidth(5);
            textView.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fades out every visible style panel except sender, so the panel about to be shown isn't
     * faded too. A null sender hides all five panels. The panel fields must be bound before this
     * runs.
     */
    public void hideAllViews(View sender) {
        if (sender != null) {
            if (sender != colorMultiLayout && colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
            }

            if (sender != fontLayout && fontLayout.getVisibility() == View.VISIBLE) {
                hideView(fontLayout);
            }
            if (sender != textStyleLayout && textStyleLayout.getVisibility() == View.VISIBLE) {
                hideView(textStyleLayout);
            }
            if (sender != normalBoldLayout && normalBoldLayout.getVisibility() == View.VISIBLE) {
                hideView(normalBoldLayout);
            }
            if (sender != textColorLayout && textColorLayout.getVisibility() == View.VISIBLE) {
                hideView(textColorLayout);
            }
        } else {
            if (colorMultiLayout.getVisibility() == View.VISIBLE) {
                hideView(colorMultiLayout);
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
     * On API 16 and above, the view fades to alpha 0 over 100 ms and becomes GONE only when the
     * fade ends. On older devices it becomes GONE at once.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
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
     * Closes any open panel and reopens the text dialog with the current text, so editing starts
     * from what is shown.
     */
    public void openTextEditor() {
        hideAllViews(null);
        showTextInputDialog(textView.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 555 with RESULT_OK. The text under "edttext_path" replaces the
        // shown text, and null or empty text is ignored.
        if (requestCode == 555 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("edttext_path")) {
                    String editedText = data.getStringExtra("edttext_path");
                    if (editedText != null && editedText.length() != 0) {
                        try {
                            textView.setText(editedText);
                        } catch (Exception e) {
                            System.out.println("" + e.toString());
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that no image was produced before the activity finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSave:
                // The file name is fixed, so each save overwrites the previous Text_1.png in
                // internal storage. It must be set before saveTextImage, which reads it.
                outputFile = new File(getFilesDir(), "Text_1.png");
                Intent intent = new Intent();
                intent.putExtra("text_path", saveTextImage());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.llAddText:
                openTextEditor();
                break;
            case R.id.llShadowColor:
                // The shadow button opens textStyleLayout, the panel with the shadow and size
                // controls.
                hideAllViews(textStyleLayout);
                showView(textStyleLayout);
                break;
            case R.id.llFont:
                hideAllViews(fontLayout);
                showView(fontLayout);
                break;
            case R.id.btn_textColor:
                hideAllViews(colorMultiLayout);
                showView(colorMultiLayout);
                break;
            case R.id.llTextBoldNormal:
                hideAllViews(normalBoldLayout);
                showView(normalBoldLayout);
                break;
            case R.id.llTextColor:
                try {
                    // Texture assets are listed only on the first visit to this tab. The panel is
                    // shown straight away, and the gallery fills in when the background listing
                    // finishes.
                    if (!texturesLoaded) {
                        loadTextureAssets();
                        texturesLoaded = true;
                    }
                } catch (Exception ex) {
                    System.out.println("" + ex.toString());
                }

                hideAllViews(textColorLayout);
                showView(textColorLayout);
                break;
            case R.id.tvNormal:
                // The current face may be a bold or italic variant, so the plain variant of it is
                // made first; a chosen font is kept.
                textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                textView.invalidate();
                break;
            case R.id.tvBold:
                // The two-argument setTypeface keeps the current font family and asks for the bold
                // variant. When the font has no real bold face, TextView fakes it.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.invalidate();
                break;
            case R.id.tvItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                textView.invalidate();
                break;
            case R.id.tvBItalic:
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                textView.invalidate();
                break;
            case R.id.btn_singleColor:
                // Returns to single-colour mode, so later gallery taps set the primary colour and
                // paint it alone.
                singleColorMode = true;
                editingPrimaryColor = true;
                break;
            case R.id.btn_multiColor:
                // In multi mode each gallery tap sets only the secondary colour. The primary
                // colour keeps its last value, or the default entry 11 if none was picked.
                singleColorMode = false;
                editingPrimaryColor = false;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_textsticker);

        // The transparent window background and full-screen layout let the activity sit over the
        // caller's screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The window fills the screen over its transparent background.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        activity = this;
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        setTitle("");
        TextView toolbarTitle = toolBar.findViewById(R.id.txtTitle);
        // The toolbar title is set on the custom title view, while the action-bar title was
        // emptied just above.
        toolbarTitle.setText("ADD TEXT");

        saveImage = toolBar.findViewById(R.id.imgSave);
        saveImage.setVisibility(View.VISIBLE);
        saveImage.setOnClickListener(this);

        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textViewLayout = findViewById(R.id.textviewLayout);
        textView = findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideAllViews(null);
                    openTextEditor();
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
        });

        addTextButton = findViewById(R.id.llAddText);
        fontButton = findViewById(R.id.llFont);
        textColorButton = findViewById(R.id.btn_textColor);
        shadowColorButton = findViewById(R.id.llShadowColor);
        textColorTab = findViewById(R.id.llTextColor);
        fontLayout = findViewById(R.id.llFontLayout);
        colorMultiLayout = findViewById(R.id.llColorMultiLayout);
        textStyleLayout = findViewById(R.id.textStyleLayout);
        normalBoldLayout = findViewById(R.id.llNormalBoldLayout);
        textColorLayout = findViewById(R.id.llTextColorLayout);
        boldNormalButton = findViewById(R.id.llTextBoldNormal);
        singleColorButton = findViewById(R.id.btn_singleColor);
        multiColorButton = findViewById(R.id.btn_multiColor);

        addTextButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        shadowColorButton.setOnClickListener(this);
        textColorTab.setOnClickListener(this);
        boldNormalButton.setOnClickListener(this);
        singleColorButton.setOnClickListener(this);
        multiColorButton.setOnClickListener(this);

        // Font names
        fontNames.clear();
        String[] fonts = getResources().getStringArray(R.array.FontFamily);
        Collections.addAll(fontNames, fonts);

        // Color values
        colors.clear();
        String[] colorCodes = getResources().getStringArray(R.array.colorArray);
        Collections.addAll(colors, colorCodes);

        // Font Adapter
        fontRecycler = findViewById(R.id.recyclerViewFont);
        LinearLayoutManager mLayoutManagerFont = new LinearLayoutManager(this);
        mLayoutManagerFont.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecycler.setLayoutManager(mLayoutManagerFont);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        final FontStyleAdapter mAdapter = new FontStyleAdapter(activity, fontNames);
        fontRecycler.setAdapter(mAdapter);
        mAdapter.setClickListener(new FontStyleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each font array entry is used as an asset path for Typeface.createFromAsset.
                // Setting the new typeface drops any bold or italic chosen earlier.
                typeface = Typeface.createFromAsset(activity.getAssets(), fontNames.get(position));
                textView.setTypeface(typeface);
            }
        });
        // color gallery
        colorRecycler = findViewById(R.id.recyclerViewColorGallery);
        LinearLayoutManager mLayoutManagerColor = new LinearLayoutManager(this);
        mLayoutManagerColor.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(mLayoutManagerColor);
        colorRecycler.setItemAnimator(new DefaultItemAnimator());
        final ColorAdapter2 mColorAdapter = new ColorAdapter2(activity, colors);
        colorRecycler.setAdapter(mColorAdapter);
        mColorAdapter.setOnColorClickListener(new ColorAdapter2.OnColorClickListener() {
            @Override
            public void onColorClick(View view, int position) {
                // Which colour field is updated depends on editingPrimaryColor; which gradient is
                // drawn depends on singleColorMode. Both flags are set together by the single and
                // multi buttons.
                if (editingPrimaryColor) {
                    textColor = colors.get(position);
                } else {
                    secondaryTextColor = colors.get(position);
                }
                if (singleColorMode) {
                    applyGradient(textColor, textColor);
                } else {
                    applyGradient(textColor, secondaryTextColor);
                }
            }
        });
        // The defaults come from fixed positions in the colour array, so the array must hold at
        // least 13 entries here and 21 for the shadow default below.
        textColor = colors.get(11);
        secondaryTextColor = colors.get(12);

        // shadow color gallery
        shadowColorRecycler = findViewById(R.id.recyclerViewShadowcolorGallery);
        LinearLayoutManager mLayoutManagerShadowColor = new LinearLayoutManager(this);
        mLayoutManagerShadowColor.setOrientation(LinearLayoutManager.HORIZONTAL);
        shadowColorRecycler.setLayoutManager(mLayoutManagerShadowColor);
        shadowColorRecycler.setItemAnimator(new DefaultItemAnimator());
        final ColorAdapter2 mShadowColorAdapter = new ColorAdapter2(activity, colors);
        shadowColorRecycler.setAdapter(mShadowColorAdapter);
        mShadowColorAdapter.setOnColorClickListener(new ColorAdapter2.OnColorClickListener() {
            @Override
            public void onColorClick(View view, int position) {
                try {
                    shadowColor = colors.get(position);
                    // Clearing the shader removes any gradient or texture, so the text falls back
                    // to a solid textColor under the new shadow.
                    textView.getPaint().setShader(null);
                    textView.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, Color.parseColor(shadowColor));
                    textView.setTextColor(Color.parseColor(textColor));
                    textView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A shadow colour must be set before any shadow slider moves, because those branches parse
        // shadowColor without a null check.
        shadowColor = colors.get(20);

        // shader / texture pattern
        textureRecycler = findViewById(R.id.recyclerViewTexturnPattern);
        LinearLayoutManager mLayoutManagerTexture = new LinearLayoutManager(this);
        mLayoutManagerTexture.setOrientation(LinearLayoutManager.HORIZONTAL);
        textureRecycler.setLayoutManager(mLayoutManagerTexture);
        textureRecycler.setItemAnimator(new DefaultItemAnimator());

        textSizeSeekBar = findViewById(R.id.seekBarTextSize);
        textSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar = findViewById(R.id.textOpacitySeekBar);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowOffsetSeekBar = findViewById(R.id.shadwoXYSeekBar);
        shadowOffsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowRadiusSeekBar = findViewById(R.id.shadowRadiosSeekBar);
        shadowRadiusSeekBar.setOnSeekBarChangeListener(seekBarListener);

        colorCheckBox = findViewById(R.id.colorCheckBox);
        colorCheckBox.setOnClickListener(noOpClickListener);

        // Opens the text dialog as soon as the screen appears. It runs after the panel layouts are
        // bound, because hideAllViews reads them. The style labels below are wired after it.
        openTextEditor();

        normalText = findViewById(R.id.tvNormal);
        normalText.setOnClickListener(this);
        boldText = findViewById(R.id.tvBold);
        boldText.setOnClickListener(this);
        italicText = findViewById(R.id.tvItalic);
        italicText.setOnClickListener(this);
        boldItalicText = findViewById(R.id.tvBItalic);
        boldItalicText.setOnClickListener(this);
    }

    /**
     * Animates alpha to 1 over 100 ms and sets VISIBLE only when the animation ends, so a panel
     * that was GONE appears all at once after the delay. Older devices show it at once.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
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
