/*
 * Lets the user style one line of text and hands the chosen style back to the calling activity as
 * result extras. onCreate finds the views, sets default style values, fills the font, shader and
 * gradient pickers and wires the controls, so the populate methods must run after the views and
 * screen width are set. Each picker writes into shared fields (fontPath, textColor, textAlpha, the
 * shadow values, shaderType) and applies the change at once to the preview TextView. Panel buttons
 * slide panels in and out, and onAnimationEnd hides a panel only after its slide-out ends, using
 * the name left in currentPanel. The done button packs the fields into the result intent and
 * finishes.
 */
package best.live_wallpapers.allah_4d_live_wallpaper_2015.love_add_text;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import best.live_wallpapers.allah_4d_live_wallpaper_2015.ColorPickerSeekBar;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.R;
import best.live_wallpapers.allah_4d_live_wallpaper_2015.color_picker.ColorPickerDialog;

import java.io.File;
import java.util.Random;

/**
 * Acts as the listener for the animations loaded in onCreate, so one onAnimationEnd decides which
 * panel to hide once a slide-out ends.
 */
public class FontMania extends Activity implements Animation.AnimationListener {
    /**
     * Asset path of the selected font. It starts as the first fontFiles entry, is sent back as the
     * textfont extra, and is compared by string to decide upper-casing.
     */
    private String fontPath;
    private TextView mainText;
    EditText changeText;
    /**
     * Plain text color, set from the vertical slider or the custom color dialog and returned as
     * textcolor even while a shader is active.
     */
    int textColor;
    private int shadowColor;
    /**
     * Opacity from 0 to 255, taken from the opacity seek bar and capped at 255; the preview itself
     * uses progress divided by the bar's maximum.
     */
    private int textAlpha;
    /**
     * Shadow blur radius, taken directly from the radius seek bar progress; while it is zero the
     * shadow color bar is ignored.
     */
    private int shadowRadius;
    /**
     * Horizontal shadow offset, stored as the x seek bar progress minus 10, so progress 0 gives
     * -10, 10 gives 0 and 15 gives 5.
     */
    private int shadowDx;
    /**
     * Vertical shadow offset, derived from the y seek bar in the same way as shadowDx.
     */
    private int shadowDy;
    // panel whose hide animation is running; read in onAnimationEnd
    String currentPanel;
    /**
     * Which fill the text uses, as the handlers here set it: 0 for a bitmap shader, 1 for a
     * gradient, 2 for a plain color with no shader. It is returned as shadervall.
     */
    private int shaderType = 2;
    ImageView pickerImage;

    ColorPickerDialog colorDialog;


    /**
     * Font assets in picker order. Each preview view gets its index as its id and the click
     * handler indexes this array with that id, so reordering changes which font a preview selects.
     * The first entry matches the default fontPath set in onCreate.
     */
    String[] fontFiles = {"fonts/lovefont8.ttf",
            "fonts/lovefont2.ttf", "fonts/lovefont3.ttf",
            "fonts/lovefont4.ttf", "fonts/lovefont5.ttf",
            "fonts/lovefont6.ttf", "fonts/lovefont7.ttf",
            "fonts/lovefont1.ttf","fonts/lovefont9.ttf",
            "fonts/lovefont10.ttf","fonts/lovefont11.ttf",
            "fonts/lovefont12.ttf","fonts/lovefont13.ttf",
            "fonts/lovefont14.ttf","fonts/lovefont15.ttf",
            "fonts/lovefont16.ttf","fonts/lovefont17.ttf",
            "fonts/lovefont18.ttf","fonts/lovefont19.ttf",
            "fonts/lovefont20.ttf","fonts/lovefont21.ttf",
            "fonts/lovefont22.ttf","fonts/lovefont23.ttf",
            "fonts/lovefont24.ttf","fonts/lovefont25.ttf",
            "fonts/lovefont26.ttf","fonts/lovefont27.ttf",
            "fonts/lovefont28.ttf","fonts/lovefont29.ttf",
            "fonts/lovefont30.ttf","fonts/lovefont31.ttf",
             "fonts/lovefont32.ttf",
             "fonts/lovefont33.ttf",
                           "fonts/font1.ttf",
            "fonts/font2.ttf", "fonts/font3.ttf",
            "fonts/font4.ttf", "fonts/font5.ttf",
            "fonts/font6.ttf", "fonts/font7.ttf",
            "fonts/font8.ttf", "fonts/font9.ttf",
            "fonts/font10.ttf", "fonts/font11.ttf",
            "fonts/font12.ttf", "fonts/font13.ttf",
            "fonts/font14.ttf", "fonts/font15.ttf",
            "fonts/font16.ttf", "fonts/font17.ttf",
            "fonts/font18.ttf", "fonts/font19.ttf",
            "fonts/font20.ttf",
            "fonts/font21.ttf"
    };



    /**
     * Drawable ids for the shader previews, indexed by the preview view's id in the same way as
     * fontFiles.
     */
    int[] shaderDrawables = {R.drawable.shader1, R.drawable.shader2,
            R.drawable.shader3, R.drawable.shader4, R.drawable.shader5,
            R.drawable.shader6, R.drawable.shader7, R.drawable.shader8,
            R.drawable.shader9, R.drawable.shader10, R.drawable.shader11,
            R.drawable.shader12, R.drawable.shader13, R.drawable.shader14,
            R.drawable.shader15, R.drawable.shader16, R.drawable.shader17,
            R.drawable.shader18, R.drawable.shader19, R.drawable.shader20,
            R.drawable.shader21, R.drawable.shader22, R.drawable.shader23,
            R.drawable.shader24, R.drawable.shader25, R.drawable.shader26,
            R.drawable.shader27, R.drawable.shader28};

    /**
     * Hex colors parsed with Color.parseColor. The gradient tables below index into it and the
     * auto-gradient button picks two entries at random, so those field initializers depend on this
     * array being declared first.
     */
    String[] presetColors = { "#3F51B5", "#FF4081", "#000000", "#FFFF00",
            "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3",
            "#000080", "#006400", "#00BFFF", "#191970", "#8B4513",
            "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4",
            "#008B8B", "#872657", "#FF1C00", "#002147" };

    /**
     * Start colors of the preset gradients, paired by index with gradientEndColors. Both hold ten
     * entries, and populateGradients loops over this array's length, so the end array must be at
     * least as long.
     */
    private int[] gradientStartColors = { Color.DKGRAY,
            Color.parseColor("#DD5E89"), Color.parseColor("#4CB8C4"),
            Color.parseColor("#1D2B64"), Color.parseColor("#FF512F"),
            Color.parseColor(presetColors[1]),
            Color.parseColor(presetColors[3]),
            Color.parseColor(presetColors[5]),
            Color.parseColor(presetColors[12]),
            Color.parseColor(presetColors[9]) };

    /**
     * End colors matching gradientStartColors index for index; for example index 6 runs from
     * presetColors[3] to presetColors[4].
     */
    private int[] gradientEndColors = { Color.CYAN,
            Color.parseColor("#F7BB97"), Color.parseColor("#3CD3AD"),
            Color.parseColor("#F8CDDA"), Color.parseColor("#F09819"),
            Color.BLACK,
            Color.parseColor(presetColors[4]),
            Color.parseColor(presetColors[6]),
            Color.parseColor(presetColors[8]),
            Color.parseColor(presetColors[10]) };

    /**
     * ltrAnim and bttAnim slide panels in, while rtlAnim and ttbAnim slide them out; only the
     * slide-out ones lead to a visibility change in onAnimationEnd.
     */
    Animation ltrAnim, rtlAnim, zoomInAnim, zoomOutAnim, ttbAnim, mttbAnim,
            bttAnim, mbttAnim;
    ScrollView fontScroll, shaderScroll;
    RelativeLayout gradientLayout, colorLayout, doneLayout;
    LinearLayout fontsLayout, fontButton, colorButton, opacityButton,
            shaderButton, gradientButton, shadowButton, opacityLayout,
            shadersLayout, shadowLayout, gradientsLayout;
    ProgressDialog pdialog;
    ImageView shadowImage;

    /**
     * Shadow offset bars; each progress value is shifted by -10 before use.
     */
    SeekBar xSeekBar, ySeekBar;

    ColorPickerSeekBar shadowColorSeekBar;
    SeekBar radiusSeekBar;
    /**
     * Display size in pixels, read once in onCreate and used to size the color slider, the shader
     * previews and the shadow color bar.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Resized in onCreate to a thin column, screen width over 20 wide and screen height over 1.45
     * tall.
     */
    VerticalSlideColorPicker verticalColorPicker;

    /**
     * Drives textAlpha and the preview's view alpha.
     */
    VerticalSeekBar opacitySeekBar;

    DisplayMetrics metrics;

    /**
     * Rebuilds the font strip. It clears fontsLayout first, so calling it again adds no
     * duplicates, then adds one "K" preview per font drawn in that font. The index stored as the
     * view id links a tapped preview back to fontFiles, and the Typeface is loaded again on each
     * tap rather than kept.
     */
    public void populateFontList() {

        fontsLayout.removeAllViews();
        for (int i = 0; i < fontFiles.length; i++) {
            TextView myText = new TextView(FontMania.this);
            myText.setPadding(10, 15, 10, 15);
            myText.setId(i);
            myText.setText("K");
            myText.setTextColor(Color.WHITE);
            Typeface myTypeface = Typeface.createFromAsset(getAssets(),
                    fontFiles[i]);
            myText.setTypeface(myTypeface);
            myText.setTextSize(30);
            fontsLayout.addView(myText);
            myText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The id set in the loop is the array index, so this yields the tapped font's
                    // path.
                    fontPath = fontFiles[v.getId()];
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(),
                            fontPath);
                    // This font is shown in upper case, and every other font shows the text as
                    // typed. The same path check appears in onTextChanged and in the done
                    // handler, and all three must keep the same string.
                    String mainString = changeText.getText().toString();
                    if (fontPath.equals("fonts/lovefont5.ttf")) {
                        mainString = mainString.toUpperCase();
                    }
                    // The text is re-read from the edit field rather than taken from mainText, so
                    // the upper-casing decision follows the newly chosen font.
                    mainText.setText(mainString);
                    mainText.setTypeface(myTypeface);

                }
            });

        }

    }


    /**
     * Deletes a file or a whole directory tree depth first: children are removed before their
     * parent, and the first child that fails stops the walk and returns false, leaving the rest in
     * place. A null argument, or a path that is neither a directory nor a file (for example one
     * that does not exist), returns false without deleting anything.
     */
    public boolean deleteRecursive(File fileOrDir) {
        if (fileOrDir != null && fileOrDir.isDirectory()) {
            String[] children = fileOrDir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDir,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory can only be removed once it is empty, which holds here because every
            // child deletion above succeeded.
            return fileOrDir.delete();
        } else if (fileOrDir != null && fileOrDir.isFile()) {
            return fileOrDir.delete();
        } else {
            return false;
        }
    }


    /**
     * Rebuilds the shader strip with one square preview per drawable, each a seventh of the screen
     * width. On a 1080-pixel-wide screen that is 154 by 154 pixels (1080 / 7 with integer
     * division). screenWidth must be set before this runs.
     */
    public void populateShaders() {
        shadersLayout.removeAllViews();
        for (int i = 0; i < shaderDrawables.length; i++) {
            ImageView temp = new ImageView(getApplicationContext());
            temp.setImageResource(shaderDrawables[i]);
            temp.setPadding(5, 5, 5, 5);
            temp.setId(i);

            temp.setAdjustViewBounds(true);
            shadersLayout.addView(temp);

            // Layout params are read after addView because the parent supplies them on adding;
            // before that this view has none to edit.
            ViewGroup.LayoutParams params = temp.getLayoutParams();
            params.width = screenWidth / 7;
            params.height = screenWidth / 7;
            temp.setLayoutParams(params);

            temp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the fill as a bitmap shader, so the done handler reports 0.
                    shaderType = 0;
                    Bitmap canvasBitmap = BitmapFactory.decodeResource(
                            getResources(), shaderDrawables[v.getId()]);
                    // REPEAT on both axes tiles the image across the whole text, however large the
                    // glyphs are drawn. The new shader also replaces any earlier one in the static
                    // bitmapShader field.
                    bitmapShader = new BitmapShader(canvasBitmap,
                            TileMode.REPEAT, TileMode.REPEAT);
                    // The text is moved to a software layer before the shader is attached, as
                    // every shader path in this class does.
                    mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    mainText.getPaint().setShader(bitmapShader);

                }

            });
        }
    }

    /**
     * Last chosen bitmap and gradient shaders. They are static, so they belong to the class and
     * not to one activity instance, and each pick here overwrites them.
     */
    public static BitmapShader bitmapShader;
    public static Shader gradientShader;

    /**
     * Builds one white-backed "K" preview per preset gradient, painted with a vertical two-color
     * LinearGradient from y 0 to y 50 pixels. MIRROR makes the colors run back and forth every 50
     * pixels, so taller glyphs show repeated bands. As with the other strips, the view id is the
     * table index.
     */
    public void populateGradients() {

        gradientsLayout.removeAllViews();
        for (int i = 0; i < gradientStartColors.length; i++) {
            System.out.println("POPPP" + gradientStartColors.length);
            TextView tempText = new TextView(this);
            tempText.setPadding(10, 15, 10, 15);
            tempText.setId(i);
            tempText.setBackgroundColor(Color.WHITE);
            tempText.setText("K");


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            tempText.setLayoutParams(params);
            tempText.setTextColor(Color.WHITE);
            float pos[] = { 0f, 1f };
            int colors[] = { gradientStartColors[i], gradientEndColors[i] };
            // pos {0, 1} puts the start color at the top of the 50-pixel band and the end color at
            // its bottom.
            Shader shader = new LinearGradient(0, 0, 0, 50, colors, pos,
                    TileMode.MIRROR);
            tempText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tempText.getPaint().setShader(shader);
            tempText.setTextSize(50);
            gradientsLayout.addView(tempText);
            tempText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the fill as a gradient, so the done handler reports 1.
                    shaderType = 1;
                    // Index 0 passes null positions, which spreads the colors evenly; with two
                    // colors that equals the explicit 0 and 1 of the other branch, and only this
                    // branch also calls invalidate.
                    if (v.getId() == 0) {
                        int gradientColors[] = { gradientStartColors[v.getId()],
                                gradientEndColors[v.getId()] };
                        gradientShader = new LinearGradient(0, 0, 0, 50,
                                gradientColors, null, TileMode.MIRROR);
                        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mainText.getPaint().setShader(gradientShader);
                        mainText.invalidate();
                    } else {
                        int gradientColors[] = { gradientStartColors[v.getId()],
                                gradientEndColors[v.getId()] };
                        float pos[] = { 0f, 1f };
                        gradientShader = new LinearGradient(0, 0, 0, 50,
                                gradientColors, pos, TileMode.MIRROR);
                        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mainText.getPaint().setShader(gradientShader);
                    }
                }


            });

        }

    }








    /**
     * Deletes the app's cache directory and everything in it. The result of deleteRecursive is
     * ignored and any exception thrown during deletion is swallowed.
     */
    public void clearCache() {
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception e) {
        }
    }



    /**
     * Tapping this area opens a color dialog for the plain text color.
     */
    RelativeLayout customColorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extra goes straight to setRequestedOrientation. Portrait picks the portrait layout;
        // any other value loads the landscape layout.
        int orient = getIntent().getIntExtra("orientationval", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(orient);

        if (orient == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setContentView(R.layout.font_maina);
        } else {
            setContentView(R.layout.font_maina_land);
        }


        // Screen size in pixels, read before any sizing below or in populateShaders uses
        // screenWidth.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        ltrAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.ltr);
        rtlAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.rtl);
        zoomInAnim = AnimationUtils
                .loadAnimation(FontMania.this, R.anim.zoomin);
        zoomInAnim.setAnimationListener(this);
        zoomOutAnim = AnimationUtils.loadAnimation(FontMania.this,
                R.anim.zoomout);
        zoomOutAnim.setAnimationListener(this);
        ttbAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.ttb);
        mttbAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.mttb);
        bttAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.btt);
        mbttAnim = AnimationUtils.loadAnimation(FontMania.this, R.anim.mbtt);

        // Set so the back key cannot cancel the dialog.
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(false);


        // Example for a 1080 by 1920 screen: width 1080 / 20 = 54 and height (int)(1920 / 1.45) =
        // 1324 pixels.
        int width = screenWidth/20;
        int height = (int) (screenHeight/1.45);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        verticalColorPicker = (VerticalSlideColorPicker) findViewById(R.id.color_main_picker);
        verticalColorPicker.setLayoutParams(param);

        // mainText is looked up further down in onCreate; the listener only reads it when a color
        // is chosen later, by which point it is set.
        verticalColorPicker
                .setOnColorChangeListener(new VerticalSlideColorPicker.ColorChangeListener() {

                    @Override
                    public void onColorChanged(int selectedColor) {
                        // A value of 0, fully transparent black, is skipped. Any other color
                        // switches to plain fill: shaderType 2 and the shader removed, so that
                        // setTextColor shows.
                        if (selectedColor != 0) {
                            textColor = selectedColor;
                            shaderType = 2;
                            mainText.getPaint().setShader(null);
                            mainText.setTextColor(textColor);
                        }

                    }
                });

        // All four slide animations report to this activity; onAnimationEnd acts only on rtlAnim
        // and ttbAnim.
        ltrAnim.setAnimationListener(this);
        rtlAnim.setAnimationListener(this);
        ttbAnim.setAnimationListener(this);
        mttbAnim.setAnimationListener(this);
        bttAnim.setAnimationListener(this);
        mbttAnim.setAnimationListener(this);

        mainText = (TextView) findViewById(R.id.maintext);

        doneLayout = (RelativeLayout) findViewById(R.id.done_text_l);
        fontScroll = (ScrollView) findViewById(R.id.textfontscroll);
        shaderScroll = (ScrollView) findViewById(R.id.textshaderscroll);
        gradientLayout = (RelativeLayout) findViewById(R.id.textgradientlayout);
        colorLayout = (RelativeLayout) findViewById(R.id.textcolorlayout);
        gradientsLayout = (LinearLayout) findViewById(R.id.textgradientslayout);
        opacityLayout = (LinearLayout) findViewById(R.id.textopacitylayout);
        shadowLayout = (LinearLayout) findViewById(R.id.textshadowlayout);
        customColorLayout = (RelativeLayout) findViewById(R.id.customcolorselection);

        fontButton = (LinearLayout) findViewById(R.id.textfont);
        colorButton = (LinearLayout) findViewById(R.id.textcolor);
        opacityButton = (LinearLayout) findViewById(R.id.textopacity);
        shaderButton = (LinearLayout) findViewById(R.id.textshader);
        gradientButton = (LinearLayout) findViewById(R.id.textgradient);
        shadowButton = (LinearLayout) findViewById(R.id.textshadow111);

        fontsLayout = (LinearLayout) findViewById(R.id.fontslayout);
        shadersLayout = (LinearLayout) findViewById(R.id.shaderslayout);

        opacitySeekBar = (VerticalSeekBar) findViewById(R.id.textopacityseekbar);



        shadowImage = (ImageView) findViewById(R.id.textshadowimage);


        // Defaults are full opacity, no shadow blur or offset, black text in the first font and
        // plain fill. They are applied to the preview right below, so the preview and the returned
        // extras agree before the user changes anything.
        shadowColor = Color.BLACK;
        textAlpha = 255;
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        fontPath = "fonts/lovefont8.ttf";
        textColor = Color.BLACK;
        shaderType = 2;
        changeText = (EditText) findViewById(R.id.changetext);

        changeText.requestFocus();
        // The text watcher is attached later, so this setText does not reach mainText; the next
        // line sets it by hand.
        changeText.setText("Text");
        mainText.setText("Text");
        mainText.setTextColor(textColor);
        mainText.setTextSize(50);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontPath);
        mainText.setTypeface(myTypeface);
        // 255 / 255f gives 1.0, fully opaque.
        mainText.setAlpha(textAlpha / 255f);
        mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        // Random gradient from two preset colors. Each index is drawn from 0 to 22 (23 entries),
        // and start and end may be equal, which gives one solid color.
        RelativeLayout autoGradient = (RelativeLayout) findViewById(R.id.autogradientselection);
        autoGradient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int start, end;
                Random r = new Random();
                start = r.nextInt(presetColors.length);
                end = r.nextInt(presetColors.length);
                int gradientColors[] = { Color.parseColor(presetColors[start]),
                        Color.parseColor(presetColors[end]) };
                float pos[] = { 0f, 1f };
                // Same outcome as picking a preset gradient: shaderType 1 and the new shader kept
                // in gradientShader.
                shaderType = 1;
                gradientShader = new LinearGradient(0, 0, 0, 50, gradientColors,
                        pos, TileMode.MIRROR);
                mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mainText.getPaint().setShader(gradientShader);
                mainText.invalidate();
            }
        });

        pickerImage = (ImageView) findViewById(R.id.picker2);

        // Opens a color dialog for the shadow color. Unlike the shadow color bar, a color picked
        // here is stored even when shadowRadius is 0.
        pickerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerImage.startAnimation(AnimationUtils.loadAnimation(
                        FontMania.this, R.anim.bounce));

                // The dialog starts at white; dismiss and cancel leave all values unchanged.
                colorDialog = new ColorPickerDialog(FontMania.this, Color.WHITE,
                        false, new ColorPickerDialog.OnColorPickedListener() {

                    @Override
                    public void onDismiss(ColorPickerDialog dialog) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {

                        shadowColor = color;
                        mainText.setShadowLayer(shadowRadius, shadowDx,
                                shadowDy, shadowColor);
                    }
                });

                colorDialog.show();


            }
        });


        // The bar is sized to 80 percent of the screen width, for example 864 pixels on a
        // 1080-pixel-wide screen, by editing its existing layout params.
        shadowColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.sc);
        ViewGroup.LayoutParams params=shadowColorSeekBar.getLayoutParams();
        params.width=(int)(screenWidth*0.8);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius);
        xSeekBar = (SeekBar) findViewById(R.id.x);
        ySeekBar = (SeekBar) findViewById(R.id.y);

        radiusSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // The progress value is used as the radius with no scaling.
                        shadowRadius = progress;
                        mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                                shadowColor);

                    }
                });

        shadowColorSeekBar
                .setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekbarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // At radius 0 the color bar has no effect and shadowColor keeps its value.
                        // Otherwise it clears the shader, so the text goes back to its plain color.
                        if (shadowRadius != 0) {
                            shaderType = 2;
                            mainText.getPaint().setShader(null);
                            // The progress value is taken as the ARGB shadow color itself.
                            shadowColor = progress;
                            mainText.setShadowLayer(shadowRadius, shadowDx,
                                    shadowDy, shadowColor);
                        }

                    }
                });

        xSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Shifting by 10 lets the bar move the shadow both ways; progress 3 gives -7,
                // placing the shadow left of the text.
                shadowDx = progress - 10;
                mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                        shadowColor);

            }
        });

        ySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Same shift as the x bar; a negative value places the shadow above the text.
                shadowDy = progress - 10;
                mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                        shadowColor);

            }
        });

        changeText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field again instead of using s. The result is mirrored into the
                // preview with the same upper-casing rule as the font picker.
                String newText = changeText.getText().toString();
                if (fontPath.equals("fonts/lovefont5.ttf")) {
                    newText = newText.toUpperCase();
                }
                mainText.setText(newText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // These need fontsLayout, shadersLayout, gradientsLayout and screenWidth, all set earlier
        // in onCreate.
        populateFontList();
        populateShaders();
        populateGradients();

        // Each panel button follows one pattern. Every other visible panel gets its slide-out
        // animation and its name in currentPanel; then the button's own panel is shown if GONE, or
        // slid out otherwise. Because currentPanel keeps only the last name set, onAnimationEnd
        // hides the last panel named here.
        shadowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                // The shadow panel moves vertically: bttAnim brings it in and ttbAnim takes it
                // out. It is made VISIBLE before its animation starts, so the slide-in can be
                // seen.
                if (shadowLayout.getVisibility() == View.GONE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowLayout.startAnimation(bttAnim);
                } else {
                    // The name must be set before ttbAnim starts, because onAnimationEnd switches
                    // on currentPanel and a null string there would throw NullPointerException.
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
            }
        });

        // Same pattern for the opacity panel, which slides sideways with ltrAnim and rtlAnim.
        opacityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }

                // Visibility is switched on before the slide-in. Hiding works the other way round:
                // GONE is set only in onAnimationEnd, so the slide-out stays visible while it
                // runs.
                if (opacityLayout.getVisibility() == View.GONE) {
                    opacityLayout.setVisibility(View.VISIBLE);
                    opacityLayout.startAnimation(ltrAnim);
                } else {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
            }
        });

        // Same pattern for the gradient panel.
        gradientButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.GONE) {
                    gradientLayout.setVisibility(View.VISIBLE);
                    gradientLayout.startAnimation(ltrAnim);
                } else {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
            }
        });

        // Same pattern for the shader panel.
        shaderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (shaderScroll.getVisibility() == View.GONE) {
                    shaderScroll.setVisibility(View.VISIBLE);
                    shaderScroll.startAnimation(ltrAnim);
                } else {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
            }
        });

        // Same pattern for the font panel.
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";

                    opacityLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (fontScroll.getVisibility() == View.GONE) {
                    fontScroll.setVisibility(View.VISIBLE);
                    fontScroll.startAnimation(ltrAnim);
                } else {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
            }
        });


        // Same pattern for the color panel.
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    currentPanel = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (colorLayout.getVisibility() == View.GONE) {
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(ltrAnim);
                } else {
                    currentPanel = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
            }
        });

        customColorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                colorDialog = new ColorPickerDialog(FontMania.this, Color.WHITE,
                        false, new ColorPickerDialog.OnColorPickedListener() {

                    @Override
                    public void onDismiss(ColorPickerDialog dialog) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onColorPicked(ColorPickerDialog dialog, int color) {

                        // A picked color switches to plain fill in the same way as the vertical
                        // slider, but here no color value is skipped.
                        textColor = color;
                        shaderType = 2;
                        mainText.getPaint().setShader(null);
                        mainText.setTextColor(textColor);

                    }
                });

                colorDialog.show();


            }
        });

        // Returns the chosen style to the caller, or refuses when either the preview or the edit
        // field is empty.
        doneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mainText.getText().toString().isEmpty()
                        || changeText.getText().toString().isEmpty()) {
                    // Empty input is signalled with a 200 ms vibration and a short toast, and the
                    // activity stays open.
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(200);
                    Toast.makeText(FontMania.this, "Please Enter Something",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // donetext comes from the preview, which already reflects the upper-casing
                    // rule.
                    String donetext = mainText.getText().toString();
                    if (fontPath.equals("fonts/lovefont5.ttf")) {
                        donetext = donetext.toUpperCase();
                    }
                    Intent i = new Intent();

                    // A receiver must match these extra keys exactly: the text, font asset path,
                    // plain color, alpha from 0 to 255, shadow color, radius, x and y offsets, and
                    // shaderType as shadervall. The shader objects are not put in the intent; they
                    // stay in the static bitmapShader and gradientShader fields.
                    i.putExtra("textval", donetext);
                    i.putExtra("textfont", fontPath);
                    i.putExtra("textcolor", textColor);
                    i.putExtra("textalpha", textAlpha);
                    i.putExtra("textshadow", shadowColor);
                    i.putExtra("textintensity", shadowRadius);
                    i.putExtra("textanglex", shadowDx);
                    i.putExtra("textangley", shadowDy);
                    i.putExtra("shadervall", shaderType);
                    // setResult has to come before finish for the result to be delivered.
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });



        opacitySeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // textAlpha takes the raw progress, capped at 255, while the preview uses progress
                // over the bar's maximum. With a maximum of 255, progress 51 gives textAlpha 51
                // and view alpha 0.2.
                textAlpha = progress;
                if (textAlpha >= 255) {
                    textAlpha = 255;
                }
                float alpha = (float) progress / seekBar.getMax();
                mainText.setAlpha(alpha);
            }
        });

    }

    /**
     * Requests finalization and garbage collection, then empties the cache directory before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        clearCache();
        super.onDestroy();

    }

    /**
     * Hides a panel only after its slide-out ends. The name left in currentPanel is first turned
     * into a position, then the position into the view to hide; an unknown name gives -1 and hides
     * nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // hide the panel once its slide-out animation has finished
        if (animation == rtlAnim) {
            // The names matched here are the ones assigned in the button handlers, so a new panel
            // needs a case in both switches and a name in the handlers.
            int currentPosition = -1;
            switch (currentPanel) {
                case "textopacity":
                    currentPosition = 0;
                    break;
                case "textcolor":
                    currentPosition = 1;
                    break;
                case "textfont":
                    currentPosition = 2;
                    break;
                case "textshader":
                    currentPosition = 3;
                    break;
                case "textgradient":
                    currentPosition = 4;
                    break;
                case "textshadoww":
                    currentPosition = 5;
                    break;
                default:
                    break;
            }
            switch (currentPosition) {
                case 0:
                    opacityLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    colorLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    fontScroll.setVisibility(View.GONE);
                    break;
                case 3:
                    shaderScroll.setVisibility(View.GONE);
                    break;
                case 4:
                    gradientLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    shadowLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
        // ttbAnim is used only for the shadow panel, so only its name is handled here.
        if (animation == ttbAnim) {
            int currentPosition = -1;
            switch (currentPanel) {
                case "textshadoww":
                    currentPosition = 0;
                    break;
                default:
                    break;
            }
            switch (currentPosition) {
                case 0:
                    shadowLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Required by AnimationListener; nothing happens on repeat.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    /**
     * Required by AnimationListener; the click handlers make panels visible, not this method.
     */
    @Override
    public void onAnimationStart(Animation animation) {


    }
}
