/*
 * Runs the photo editing screen. The photo named by the launching intent is shown between a frame
 * layer behind it and a copy of the same frame on top, and can be dragged, pinched and rotated by
 * touch. Frames, sparkles, artwork and stickers come from asset grids, and text comes from an
 * input dialog; every added item is attached to root as a ClipArt or TextClipArt child.
 * stickersDialogCount records which asset grid is open, so each toolbar button works as a toggle.
 * Styling panels are rebound to the selected clip by loadTextData or loadColorData, and the save
 * dialog captures the layout as a bitmap to write, register with the image store or share.
 */
package com.mo.apps.flowerframes;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.naz013.colorslider.ColorSlider;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements OnTouchListener only for the photo view: onCreate registers this activity as the
 * touch listener of image_selected and of no other view, so onTouch always receives that
 * ImageView.
 */
public class EditActivity extends AppCompatActivity implements View.OnTouchListener{
    /**
     * image_background and image_over both receive the current frame bitmap and sit behind and
     * above the photo held in image_selected. The remaining views are toolbar and text-style
     * buttons; disableButtons swaps the five toolbar icons back to their off drawables.
     */
    ImageView back,
    save,
    frames,
    sparkles,
    stickers,
    artwork,
    addText,
    image_background,
    image_over,
    image_selected,
    textType,
    textColor,
    textSize,
    textAlign,
    textBoldItalic,
    textShadow,
    textRotation;
    /**
     * root is the parent that every added clip is attached to, so disableAll walks its children.
     * outputLayout is the layout that getBitmap captures for the preview and for sharing, and a
     * tap on body clears all panels and selections.
     */
    RelativeLayout root,
            body,
            stickersDialog,
            textTypeDialog,
            textSizeDialog,
            outputLayout;
    /**
     * textAlignDialog, the three LinearLayouts below and the two text RelativeLayouts above are
     * the sub-panels of the text toolbar. disableTextDialogs hides all six so that one can then be
     * made visible on its own.
     */
    HorizontalScrollView textAlignDialog;
    LinearLayout textBoldItalicDialog,
            textShadowDialog,
            textRotationDialog;
    GridView stickersGridView;
    /**
     * Horizontal list of font samples. mAdapter is rebuilt each time a text clip is created or
     * tapped, so font taps reach the clip most recently selected.
     */
    RecyclerView fontsRecyclerView;
    private RecyclerViewAdapter mAdapter;
    View textDialog,
            stickersColorsDialog;
    /**
     * Font file names inside the assets fonts folder; a position in this array is the adapter
     * position, so reordering it changes which font each row shows and applies.
     */
    String[] alFont;
    /**
     * Next view id to assign to an added clip. It starts at 1000 and each createText call or
     * sticker pick takes the current value and increments it, so clips in one activity instance
     * get distinct ids.
     */
    int count = 1000;
    /**
     * URI string taken from the launching intent's "image" extra. The intent must carry extras,
     * because getExtras() returning null would make onCreate throw before the photo is shown.
     */
    String mainPath;
    Dialog saveDialog;
    /**
     * prefs and editor open the same private "appdata" file; the only key used here is
     * "rateCount", where 1 means the rating prompt is no longer shown.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Copy of the stored "rateCount" value, refreshed from prefs after each successful save and
     * passed straight to randomlyShowRateDialog.
     */
    int rateCount;
    /**
     * Rebuilt at the end of every touch event by drawing image_selected into a new RGB_565 bitmap
     * of the view's size.
     */
    private Bitmap bmap;
    /**
     * matrix is the live transform of the photo. savedMatrix is a snapshot taken when a gesture
     * starts, and each move event restarts from that snapshot, so offsets are computed from the
     * gesture start instead of piling up event by event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Gesture states: NONE between gestures, DRAG after the first finger goes down, ZOOM once a
     * second finger lands at least 10 pixels from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * start is where the first finger went down, used for the drag offset. mid is the midpoint of
     * the two fingers at pointer-down and is the fixed pivot for scaling during that gesture.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing at the second pointer-down; a later spacing divided by it gives the scale
     * factor, so 200 then 300 pixels scales by 1.5.
     */
    private float oldDist = 1f;
    /**
     * Angles in degrees from rotation(). oldRot is the angle of the finger pair at pointer-down
     * and newRot the latest angle; their difference is the rotation applied.
     */
    private float oldRot = 0f;
    private float newRot = 0f;
    /**
     * Holds the two finger coordinates captured at pointer-down. Only whether it is null is read,
     * as part of the test for applying rotation; it is cleared on down and up events.
     */
    private float[] lastEvent = null;
    /**
     * Which asset grid is open: 0 none, 1 frames, 2 sparkles, 3 artwork, 4 stickers. A button
     * whose number is already stored closes the grid instead of reopening it, and the back key
     * reads 0 as nothing left to close.
     */
    int stickersDialogCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, because the window rejects
        // feature requests once content is set. The action bar is then hidden and the window made
        // fullscreen.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // The ad SDK is initialised before the layout is set, and its splash and automatic
        // interstitials are switched off, so ads appear only where displayInterstitialAd is
        // called.
        StartAppSDK.init(this, getString(R.string.start_app_id), false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_edit);
        // The same preferences file is opened twice: once for reading and once to obtain the
        // editor that the rating dialog buttons write through.
        prefs = this.getSharedPreferences("appdata", Context.MODE_PRIVATE);
        editor = this.getSharedPreferences("appdata", Context.MODE_PRIVATE).edit();
        // Applies the toast library's default configuration before any of the success, warning or
        // error toasts used below are shown.
        Toasty.Config.getInstance().apply();
        image_background = (ImageView) this.findViewById(R.id.image_background);
        image_over = (ImageView) this.findViewById(R.id.image_over);
        image_selected = (ImageView) this.findViewById(R.id.image_selected);
        body = (RelativeLayout) this.findViewById(R.id.body);
        outputLayout = (RelativeLayout) this.findViewById(R.id.outputLayout);
        root = (RelativeLayout) this.findViewById(R.id.root);
        back = (ImageView) this.findViewById(R.id.back);
        save = (ImageView) this.findViewById(R.id.save);
        // These two panels are kept as plain View because only their visibility is ever changed.
        textDialog = this.findViewById(R.id.textDialog);
        stickersColorsDialog = this.findViewById(R.id.stickersColorsDialog);
        stickersDialog = (RelativeLayout) this.findViewById(R.id.stickersDialog);
        stickersGridView = (GridView) this.findViewById(R.id.stickersGridView);
        textType = (ImageView) this.findViewById(R.id.type);
        textColor = (ImageView) this.findViewById(R.id.color);
        textSize = (ImageView) this.findViewById(R.id.size);
        textAlign = (ImageView) this.findViewById(R.id.align);
        textBoldItalic = (ImageView) this.findViewById(R.id.boldItalic);
        textShadow = (ImageView) this.findViewById(R.id.shadow);
        textRotation = (ImageView) this.findViewById(R.id.rotate);
        textTypeDialog = (RelativeLayout) this.findViewById(R.id.textTypeDialog);
        textSizeDialog = (RelativeLayout) this.findViewById(R.id.textSizeDialog);
        textAlignDialog = (HorizontalScrollView) this.findViewById(R.id.textAlignDialog);
        textBoldItalicDialog = (LinearLayout) this.findViewById(R.id.textBoldItalicDialog);
        textShadowDialog = (LinearLayout) this.findViewById(R.id.textShadowDialog);
        textRotationDialog = (LinearLayout) this.findViewById(R.id.textRotationDialog);


        frames = (ImageView) this.findViewById(R.id.frames);
        sparkles = (ImageView) this.findViewById(R.id.sparkles);
        stickers = (ImageView) this.findViewById(R.id.stickers);
        artwork = (ImageView) this.findViewById(R.id.artwork);
        addText = (ImageView) this.findViewById(R.id.addText);
        fontsRecyclerView = (RecyclerView) this.findViewById(R.id.fontsRecyclerView);
        // Horizontal, non-reversed layout, so the fonts scroll sideways in the same order as
        // alFont.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        fontsRecyclerView.setLayoutManager(linearLayoutManager);
        alFont = new String[]{"A Love of Thunder.ttf", "Age.otf",
                "Airplane.ttf", "Alex Brush.otf", "Always Forever.ttf", "Amelian Script.otf",
                "Blackout Two AM.ttf", "Burnstown Dam.otf", "Cake Sans.otf", "Comfortaa-Bold.ttf",
                "Crystal Castles.ttf", "FFF Tusj.ttf", "Flyer Wonderful.otf", "Fressh.ttf",
                "Garage Gothic.otf", "Grand Hotel.otf", "Great Vibes.otf",
                "Grota Sans Rounded.otf", "Heyzilla.otf", "Jackalope.otf",
                "Kaufmann.otf", "Kautiva.otf", "Komika Axis.ttf",
                "Langdon.otf", "Learning Curve.otf", "Love Potion Ornaments.otf",
                "Lunchbox Bold.otf", "Lunchbox Light.otf", "Masana Grata.otf",
                "Masana Propia.otf", "Mathlete.otf", "Maven.otf", "Metropolis 1920.otf",
                "Molot.otf", "Monoton.ttf", "National.otf", "Neo Retro Draw.ttf", "Only You.otf",
                "Orbits Thin.otf", "Ostrich Rounded.ttf", "Ostrich.ttf", "Peax.ttf",
                "Pista.ttf", "Questa Grande.otf", "Quicksand.otf", "Quirky Nots.otf", "Roboto-Light.ttf",
                "Rochester.otf", "Sandman Fill.otf", "Sequi.otf", "Smoothy.otf", "So Brush.ttf",
                "Theano Didot.ttf", "Thunder Pants.otf", "Trend Handmade.otf",
                "Trend Ornaments.otf", "Trend Slab.otf", "Venera.otf", "Vetka.otf",
                "Vindence.otf", "Windsong.ttf", "Yanone Kaffeesatz.otf", "Yonder.otf"};
        // Frame 1 is loaded twice, once into the back layer through setBackgroundImage, which also
        // sizes that view by the frame's aspect ratio, and once into the overlay. Picking a frame
        // from the grid later replaces both layers in the same way.
        setBackgroundImage(image_background,getBitmapFromAssets("frames/frame_00001.png"));
        image_over.setImageBitmap(getBitmapFromAssets("frames/frame_00001.png"));
        // Loads the user's photo by URI and makes it respond to drag, pinch and rotate through
        // onTouch.
        Bundle bundle = getIntent().getExtras();
        mainPath = bundle.getString("image");
        Uri u = Uri.parse(mainPath);
        image_selected.setImageURI(u);
        image_selected.setOnTouchListener(this);
        // A tap on the empty canvas is the general reset: no grid is open, every toolbar icon is
        // off, all panels are hidden and every clip's selection controls are turned off.
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();/* disable all the dialogs shown */
                disableAll();/* disable edit boxes of images or text selected */
            }
        });
        // The font panel is the text sub-panel opened by default; disableTextDialogs first hides
        // any other sub-panel so only one is visible.
        textType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                textTypeDialog.setVisibility(View.VISIBLE);
            }
        });
        // A no-op click listener makes each of these panels clickable, so a tap on the panel
        // itself is consumed there instead of reaching a view behind it such as body, whose click
        // would hide everything.
        textSizeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        textShadowDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        textRotationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        stickersColorsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // Toggle for the frames grid. From a closed state, for example count 0, one tap sets 1 and
        // fills the grid; a second tap sees 1 and takes the else branch, which sets 0 and hides
        // everything.
        frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stickersDialogCount!=1) {
                    stickersDialogCount = 1;
                    disableButtons();
                    frames.setImageResource(R.drawable.ic_action_frame_on);
                    disableDialogs();
                    stickersDialog.setVisibility(View.VISIBLE);
                    // Full-size frames and their thumbnails are parallel lists of 50 entries;
                    // GridResources pairs them by index, so both must keep the same length and
                    // order.
                    String[] pathFull = {"frames/frame_00001.png", "frames/frame_00002.png",
                            "frames/frame_00003.png", "frames/frame_00004.png", "frames/frame_00005.png",
                            "frames/frame_00006.png", "frames/frame_00007.png", "frames/frame_00008.png",
                            "frames/frame_00009.png", "frames/frame_00010.png", "frames/frame_00011.png",
                            "frames/frame_00012.png", "frames/frame_00013.png", "frames/frame_00014.png",
                            "frames/frame_00015.png", "frames/frame_00016.png", "frames/frame_00017.png",
                            "frames/frame_00018.png", "frames/frame_00019.png", "frames/frame_00020.png",
                            "frames/frame_00021.png", "frames/frame_00022.png", "frames/frame_00023.png",
                            "frames/frame_00024.png", "frames/frame_00025.png", "frames/frame_00026.png",
                            "frames/frame_00027.png", "frames/frame_00028.png", "frames/frame_00029.png",
                            "frames/frame_00030.png", "frames/frame_00031.png", "frames/frame_00032.png",
                            "frames/frame_00033.png", "frames/frame_00034.png", "frames/frame_00035.png",
                            "frames/frame_00036.png", "frames/frame_00037.png", "frames/frame_00038.png",
                            "frames/frame_00039.png", "frames/frame_00040.png", "frames/frame_00041.png",
                            "frames/frame_00042.png", "frames/frame_00043.png", "frames/frame_00044.png",
                            "frames/frame_00045.png", "frames/frame_00046.png", "frames/frame_00047.png",
                            "frames/frame_00048.png", "frames/frame_00049.png", "frames/frame_00050.png"};

                    String[] pathSample = {"frames/thumb_frame_00001.png", "frames/thumb_frame_00002.png",
                            "frames/thumb_frame_00003.png", "frames/thumb_frame_00004.png", "frames/thumb_frame_00005.png",
                            "frames/thumb_frame_00006.png", "frames/thumb_frame_00007.png", "frames/thumb_frame_00008.png",
                            "frames/thumb_frame_00009.png", "frames/thumb_frame_00010.png", "frames/thumb_frame_00011.png",
                            "frames/thumb_frame_00012.png", "frames/thumb_frame_00013.png", "frames/thumb_frame_00014.png",
                            "frames/thumb_frame_00015.png", "frames/thumb_frame_00016.png", "frames/thumb_frame_00017.png",
                            "frames/thumb_frame_00018.png", "frames/thumb_frame_00019.png", "frames/thumb_frame_00020.png",
                            "frames/thumb_frame_00021.png", "frames/thumb_frame_00022.png", "frames/thumb_frame_00023.png",
                            "frames/thumb_frame_00024.png", "frames/thumb_frame_00025.png", "frames/thumb_frame_00026.png",
                            "frames/thumb_frame_00027.png", "frames/thumb_frame_00028.png", "frames/thumb_frame_00029.png",
                            "frames/thumb_frame_00030.png", "frames/thumb_frame_00031.png", "frames/thumb_frame_00032.png",
                            "frames/thumb_frame_00033.png", "frames/thumb_frame_00034.png", "frames/thumb_frame_00035.png",
                            "frames/thumb_frame_00036.png", "frames/thumb_frame_00037.png", "frames/thumb_frame_00038.png",
                            "frames/thumb_frame_00039.png", "frames/thumb_frame_00040.png", "frames/thumb_frame_00041.png",
                            "frames/thumb_frame_00042.png", "frames/thumb_frame_00043.png", "frames/thumb_frame_00044.png",
                            "frames/thumb_frame_00045.png", "frames/thumb_frame_00046.png", "frames/thumb_frame_00047.png",
                            "frames/thumb_frame_00048.png", "frames/thumb_frame_00049.png", "frames/thumb_frame_00050.png"};
                    // Choice 1 tells GridResources that picking an item replaces the frame layers
                    // instead of adding a movable clip.
                    stickersGridView.setAdapter(new GridResources(EditActivity.this, pathSample, pathFull, 1));
                    disableAll();
                }else{
                    stickersDialogCount=0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                }
            }
        });
        sparkles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the frames button, keyed on 2, with 85 paired sparkle images
                // loaded into the grid.
                if(stickersDialogCount!=2) {
                    stickersDialogCount = 2;
                    disableButtons();
                    sparkles.setImageResource(R.drawable.ic_action_sparkles_on);
                    disableDialogs();
                    stickersDialog.setVisibility(View.VISIBLE);
                    String[] pathFull = {"sparkles/sparkle_00001.png", "sparkles/sparkle_00002.png", "sparkles/sparkle_00003.png", "sparkles/sparkle_00004.png", "sparkles/sparkle_00005.png", "sparkles/sparkle_00006.png", "sparkles/sparkle_00007.png", "sparkles/sparkle_00008.png", "sparkles/sparkle_00009.png", "sparkles/sparkle_00010.png", "sparkles/sparkle_00011.png", "sparkles/sparkle_00012.png", "sparkles/sparkle_00013.png", "sparkles/sparkle_00014.png", "sparkles/sparkle_00015.png", "sparkles/sparkle_00016.png", "sparkles/sparkle_00017.png", "sparkles/sparkle_00018.png", "sparkles/sparkle_00019.png", "sparkles/sparkle_00020.png", "sparkles/sparkle_00021.png", "sparkles/sparkle_00022.png", "sparkles/sparkle_00023.png", "sparkles/sparkle_00024.png", "sparkles/sparkle_00025.png", "sparkles/sparkle_00026.png", "sparkles/sparkle_00027.png", "sparkles/sparkle_00028.png", "sparkles/sparkle_00029.png", "sparkles/sparkle_00030.png", "sparkles/sparkle_00031.png", "sparkles/sparkle_00032.png", "sparkles/sparkle_00033.png", "sparkles/sparkle_00034.png", "sparkles/sparkle_00035.png", "sparkles/sparkle_00036.png", "sparkles/sparkle_00037.png", "sparkles/sparkle_00038.png", "sparkles/sparkle_00039.png", "sparkles/sparkle_00040.png", "sparkles/sparkle_00041.png", "sparkles/sparkle_00042.png", "sparkles/sparkle_00043.png", "sparkles/sparkle_00044.png", "sparkles/sparkle_00045.png", "sparkles/sparkle_00046.png", "sparkles/sparkle_00047.png", "sparkles/sparkle_00048.png", "sparkles/sparkle_00049.png", "sparkles/sparkle_00050.png", "sparkles/sparkle_00051.png", "sparkles/sparkle_00052.png", "sparkles/sparkle_00053.png", "sparkles/sparkle_00054.png", "sparkles/sparkle_00055.png", "sparkles/sparkle_00056.png", "sparkles/sparkle_00057.png", "sparkles/sparkle_00058.png", "sparkles/sparkle_00059.png", "sparkles/sparkle_00060.png", "sparkles/sparkle_00061.png", "sparkles/sparkle_00062.png", "sparkles/sparkle_00063.png", "sparkles/sparkle_00064.png", "sparkles/sparkle_00065.png", "sparkles/sparkle_00066.png", "sparkles/sparkle_00067.png", "sparkles/sparkle_00068.png", "sparkles/sparkle_00069.png", "sparkles/sparkle_00070.png", "sparkles/sparkle_00071.png", "sparkles/sparkle_00072.png", "sparkles/sparkle_00073.png", "sparkles/sparkle_00074.png", "sparkles/sparkle_00075.png", "sparkles/sparkle_00076.png", "sparkles/sparkle_00077.png", "sparkles/sparkle_00078.png", "sparkles/sparkle_00079.png", "sparkles/sparkle_00080.png", "sparkles/sparkle_00081.png", "sparkles/sparkle_00082.png", "sparkles/sparkle_00083.png", "sparkles/sparkle_00084.png", "sparkles/sparkle_00085.png"};
                    String[] pathSample = {"sparkles/thumb_sparkle_00001.png", "sparkles/thumb_sparkle_00002.png", "sparkles/thumb_sparkle_00003.png", "sparkles/thumb_sparkle_00004.png", "sparkles/thumb_sparkle_00005.png", "sparkles/thumb_sparkle_00006.png", "sparkles/thumb_sparkle_00007.png", "sparkles/thumb_sparkle_00008.png", "sparkles/thumb_sparkle_00009.png", "sparkles/thumb_sparkle_00010.png", "sparkles/thumb_sparkle_00011.png", "sparkles/thumb_sparkle_00012.png", "sparkles/thumb_sparkle_00013.png", "sparkles/thumb_sparkle_00014.png", "sparkles/thumb_sparkle_00015.png", "sparkles/thumb_sparkle_00016.png", "sparkles/thumb_sparkle_00017.png", "sparkles/thumb_sparkle_00018.png", "sparkles/thumb_sparkle_00019.png", "sparkles/thumb_sparkle_00020.png", "sparkles/thumb_sparkle_00021.png", "sparkles/thumb_sparkle_00022.png", "sparkles/thumb_sparkle_00023.png", "sparkles/thumb_sparkle_00024.png", "sparkles/thumb_sparkle_00025.png", "sparkles/thumb_sparkle_00026.png", "sparkles/thumb_sparkle_00027.png", "sparkles/thumb_sparkle_00028.png", "sparkles/thumb_sparkle_00029.png", "sparkles/thumb_sparkle_00030.png", "sparkles/thumb_sparkle_00031.png", "sparkles/thumb_sparkle_00032.png", "sparkles/thumb_sparkle_00033.png", "sparkles/thumb_sparkle_00034.png", "sparkles/thumb_sparkle_00035.png", "sparkles/thumb_sparkle_00036.png", "sparkles/thumb_sparkle_00037.png", "sparkles/thumb_sparkle_00038.png", "sparkles/thumb_sparkle_00039.png", "sparkles/thumb_sparkle_00040.png", "sparkles/thumb_sparkle_00041.png", "sparkles/thumb_sparkle_00042.png", "sparkles/thumb_sparkle_00043.png", "sparkles/thumb_sparkle_00044.png", "sparkles/thumb_sparkle_00045.png", "sparkles/thumb_sparkle_00046.png", "sparkles/thumb_sparkle_00047.png", "sparkles/thumb_sparkle_00048.png", "sparkles/thumb_sparkle_00049.png", "sparkles/thumb_sparkle_00050.png", "sparkles/thumb_sparkle_00051.png", "sparkles/thumb_sparkle_00052.png", "sparkles/thumb_sparkle_00053.png", "sparkles/thumb_sparkle_00054.png", "sparkles/thumb_sparkle_00055.png", "sparkles/thumb_sparkle_00056.png", "sparkles/thumb_sparkle_00057.png", "sparkles/thumb_sparkle_00058.png", "sparkles/thumb_sparkle_00059.png", "sparkles/thumb_sparkle_00060.png", "sparkles/thumb_sparkle_00061.png", "sparkles/thumb_sparkle_00062.png", "sparkles/thumb_sparkle_00063.png", "sparkles/thumb_sparkle_00064.png", "sparkles/thumb_sparkle_00065.png", "sparkles/thumb_sparkle_00066.png", "sparkles/thumb_sparkle_00067.png", "sparkles/thumb_sparkle_00068.png", "sparkles/thumb_sparkle_00069.png", "sparkles/thumb_sparkle_00070.png", "sparkles/thumb_sparkle_00071.png", "sparkles/thumb_sparkle_00072.png", "sparkles/thumb_sparkle_00073.png", "sparkles/thumb_sparkle_00074.png", "sparkles/thumb_sparkle_00075.png", "sparkles/thumb_sparkle_00076.png", "sparkles/thumb_sparkle_00077.png", "sparkles/thumb_sparkle_00078.png", "sparkles/thumb_sparkle_00079.png", "sparkles/thumb_sparkle_00080.png", "sparkles/thumb_sparkle_00081.png", "sparkles/thumb_sparkle_00082.png", "sparkles/thumb_sparkle_00083.png", "sparkles/thumb_sparkle_00084.png", "sparkles/thumb_sparkle_00085.png"};
                    // Choice 2 makes a pick create a ClipArt on root instead of changing the
                    // frame.
                    stickersGridView.setAdapter(new GridResources(EditActivity.this, pathSample, pathFull, 2));
                    disableAll();
                }else{
                    stickersDialogCount=0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                }
            }
        });
        artwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle keyed on 3. Both artwork lists omit number 15 at the same position,
                // which keeps thumbnail and full image aligned at each index.
                if(stickersDialogCount!=3) {
                    stickersDialogCount = 3;
                    disableButtons();
                    artwork.setImageResource(R.drawable.ic_action_artwork_on);
                    disableDialogs();
                    stickersDialog.setVisibility(View.VISIBLE);
                    String[] pathFull = {"texts/text_00001.png", "texts/text_00002.png", "texts/text_00003.png", "texts/text_00004.png", "texts/text_00005.png", "texts/text_00006.png", "texts/text_00007.png", "texts/text_00008.png", "texts/text_00009.png", "texts/text_00010.png", "texts/text_00011.png", "texts/text_00012.png", "texts/text_00013.png", "texts/text_00014.png", "texts/text_00016.png", "texts/text_00017.png", "texts/text_00018.png", "texts/text_00019.png", "texts/text_00020.png", "texts/text_00021.png", "texts/text_00022.png", "texts/text_00023.png", "texts/text_00024.png", "texts/text_00025.png", "texts/text_00026.png", "texts/text_00027.png", "texts/text_00028.png", "texts/text_00029.png", "texts/text_00030.png", "texts/text_00031.png", "texts/text_00032.png", "texts/text_00033.png", "texts/text_00034.png", "texts/text_00035.png", "texts/text_00036.png", "texts/text_00037.png", "texts/text_00038.png", "texts/text_00039.png", "texts/text_00040.png", "texts/text_00041.png", "texts/text_00042.png", "texts/text_00043.png", "texts/text_00044.png", "texts/text_00045.png", "texts/text_00046.png", "texts/text_00047.png", "texts/text_00048.png", "texts/text_00049.png", "texts/text_00050.png", "texts/text_00051.png", "texts/text_00052.png", "texts/text_00053.png", "texts/text_00054.png", "texts/text_00055.png", "texts/text_00056.png", "texts/text_00057.png", "texts/text_00058.png", "texts/text_00059.png", "texts/text_00060.png", "texts/text_00061.png", "texts/text_00062.png", "texts/text_00063.png", "texts/text_00064.png", "texts/text_00065.png", "texts/text_00066.png", "texts/text_00067.png", "texts/text_00068.png", "texts/text_00069.png", "texts/text_00070.png", "texts/text_00071.png", "texts/text_00072.png", "texts/text_00073.png", "texts/text_00074.png", "texts/text_00075.png", "texts/text_00076.png", "texts/text_00077.png", "texts/text_00078.png", "texts/text_00079.png", "texts/text_00080.png", "texts/text_00081.png", "texts/text_00082.png", "texts/text_00083.png", "texts/text_00084.png", "texts/text_00085.png", "texts/text_00086.png", "texts/text_00087.png", "texts/text_00088.png", "texts/text_00089.png", "texts/text_00090.png", "texts/text_00091.png", "texts/text_00092.png", "texts/text_00093.png", "texts/text_00094.png", "texts/text_00095.png", "texts/text_00096.png", "texts/text_00097.png", "texts/text_00098.png", "texts/text_00099.png", "texts/text_00100.png", "texts/text_00101.png", "texts/text_00102.png", "texts/text_00103.png", "texts/text_00104.png", "texts/text_00105.png", "texts/text_00106.png", "texts/text_00107.png", "texts/text_00108.png", "texts/text_00109.png", "texts/text_00110.png", "texts/text_00111.png", "texts/text_00112.png", "texts/text_00113.png", "texts/text_00114.png", "texts/text_00115.png", "texts/text_00116.png", "texts/text_00117.png", "texts/text_00118.png", "texts/text_00119.png", "texts/text_00120.png", "texts/text_00121.png", "texts/text_00122.png", "texts/text_00123.png", "texts/text_00124.png", "texts/text_00125.png", "texts/text_00126.png", "texts/text_00127.png", "texts/text_00128.png", "texts/text_00129.png", "texts/text_00130.png", "texts/text_00131.png", "texts/text_00132.png", "texts/text_00133.png", "texts/text_00134.png", "texts/text_00135.png", "texts/text_00136.png", "texts/text_00137.png", "texts/text_00138.png", "texts/text_00139.png", "texts/text_00140.png", "texts/text_00141.png", "texts/text_00142.png", "texts/text_00143.png", "texts/text_00144.png", "texts/text_00145.png", "texts/text_00146.png", "texts/text_00147.png", "texts/text_00148.png", "texts/text_00149.png", "texts/text_00150.png", "texts/text_00151.png", "texts/text_00152.png", "texts/text_00153.png", "texts/text_00154.png", "texts/text_00155.png", "texts/text_00156.png", "texts/text_00157.png", "texts/text_00158.png", "texts/text_00159.png"};
                    String[] pathSample = {"texts/thumb_text_00001.png", "texts/thumb_text_00002.png", "texts/thumb_text_00003.png", "texts/thumb_text_00004.png", "texts/thumb_text_00005.png", "texts/thumb_text_00006.png", "texts/thumb_text_00007.png", "texts/thumb_text_00008.png", "texts/thumb_text_00009.png", "texts/thumb_text_00010.png", "texts/thumb_text_00011.png", "texts/thumb_text_00012.png", "texts/thumb_text_00013.png", "texts/thumb_text_00014.png", "texts/thumb_text_00016.png", "texts/thumb_text_00017.png", "texts/thumb_text_00018.png", "texts/thumb_text_00019.png", "texts/thumb_text_00020.png", "texts/thumb_text_00021.png", "texts/thumb_text_00022.png", "texts/thumb_text_00023.png", "texts/thumb_text_00024.png", "texts/thumb_text_00025.png", "texts/thumb_text_00026.png", "texts/thumb_text_00027.png", "texts/thumb_text_00028.png", "texts/thumb_text_00029.png", "texts/thumb_text_00030.png", "texts/thumb_text_00031.png", "texts/thumb_text_00032.png", "texts/thumb_text_00033.png", "texts/thumb_text_00034.png", "texts/thumb_text_00035.png", "texts/thumb_text_00036.png", "texts/thumb_text_00037.png", "texts/thumb_text_00038.png", "texts/thumb_text_00039.png", "texts/thumb_text_00040.png", "texts/thumb_text_00041.png", "texts/thumb_text_00042.png", "texts/thumb_text_00043.png", "texts/thumb_text_00044.png", "texts/thumb_text_00045.png", "texts/thumb_text_00046.png", "texts/thumb_text_00047.png", "texts/thumb_text_00048.png", "texts/thumb_text_00049.png", "texts/thumb_text_00050.png", "texts/thumb_text_00051.png", "texts/thumb_text_00052.png", "texts/thumb_text_00053.png", "texts/thumb_text_00054.png", "texts/thumb_text_00055.png", "texts/thumb_text_00056.png", "texts/thumb_text_00057.png", "texts/thumb_text_00058.png", "texts/thumb_text_00059.png", "texts/thumb_text_00060.png", "texts/thumb_text_00061.png", "texts/thumb_text_00062.png", "texts/thumb_text_00063.png", "texts/thumb_text_00064.png", "texts/thumb_text_00065.png", "texts/thumb_text_00066.png", "texts/thumb_text_00067.png", "texts/thumb_text_00068.png", "texts/thumb_text_00069.png", "texts/thumb_text_00070.png", "texts/thumb_text_00071.png", "texts/thumb_text_00072.png", "texts/thumb_text_00073.png", "texts/thumb_text_00074.png", "texts/thumb_text_00075.png", "texts/thumb_text_00076.png", "texts/thumb_text_00077.png", "texts/thumb_text_00078.png", "texts/thumb_text_00079.png", "texts/thumb_text_00080.png", "texts/thumb_text_00081.png", "texts/thumb_text_00082.png", "texts/thumb_text_00083.png", "texts/thumb_text_00084.png", "texts/thumb_text_00085.png", "texts/thumb_text_00086.png", "texts/thumb_text_00087.png", "texts/thumb_text_00088.png", "texts/thumb_text_00089.png", "texts/thumb_text_00090.png", "texts/thumb_text_00091.png", "texts/thumb_text_00092.png", "texts/thumb_text_00093.png", "texts/thumb_text_00094.png", "texts/thumb_text_00095.png", "texts/thumb_text_00096.png", "texts/thumb_text_00097.png", "texts/thumb_text_00098.png", "texts/thumb_text_00099.png", "texts/thumb_text_00100.png", "texts/thumb_text_00101.png", "texts/thumb_text_00102.png", "texts/thumb_text_00103.png", "texts/thumb_text_00104.png", "texts/thumb_text_00105.png", "texts/thumb_text_00106.png", "texts/thumb_text_00107.png", "texts/thumb_text_00108.png", "texts/thumb_text_00109.png", "texts/thumb_text_00110.png", "texts/thumb_text_00111.png", "texts/thumb_text_00112.png", "texts/thumb_text_00113.png", "texts/thumb_text_00114.png", "texts/thumb_text_00115.png", "texts/thumb_text_00116.png", "texts/thumb_text_00117.png", "texts/thumb_text_00118.png", "texts/thumb_text_00119.png", "texts/thumb_text_00120.png", "texts/thumb_text_00121.png", "texts/thumb_text_00122.png", "texts/thumb_text_00123.png", "texts/thumb_text_00124.png", "texts/thumb_text_00125.png", "texts/thumb_text_00126.png", "texts/thumb_text_00127.png", "texts/thumb_text_00128.png", "texts/thumb_text_00129.png", "texts/thumb_text_00130.png", "texts/thumb_text_00131.png", "texts/thumb_text_00132.png", "texts/thumb_text_00133.png", "texts/thumb_text_00134.png", "texts/thumb_text_00135.png", "texts/thumb_text_00136.png", "texts/thumb_text_00137.png", "texts/thumb_text_00138.png", "texts/thumb_text_00139.png", "texts/thumb_text_00140.png", "texts/thumb_text_00141.png", "texts/thumb_text_00142.png", "texts/thumb_text_00143.png", "texts/thumb_text_00144.png", "texts/thumb_text_00145.png", "texts/thumb_text_00146.png", "texts/thumb_text_00147.png", "texts/thumb_text_00148.png", "texts/thumb_text_00149.png", "texts/thumb_text_00150.png", "texts/thumb_text_00151.png", "texts/thumb_text_00152.png", "texts/thumb_text_00153.png", "texts/thumb_text_00154.png", "texts/thumb_text_00155.png", "texts/thumb_text_00156.png", "texts/thumb_text_00157.png", "texts/thumb_text_00158.png", "texts/thumb_text_00159.png"};
                    // Artwork also uses choice 2, so it is added as a movable clip exactly like
                    // sparkles and stickers.
                    stickersGridView.setAdapter(new GridResources(EditActivity.this, pathSample, pathFull, 2));
                    disableAll();
                }else{
                    stickersDialogCount=0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                }
            }
        });
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle keyed on 4. Both sticker lists jump from 10 to 18 at the same
                // position, so the pairs stay aligned.
                if(stickersDialogCount!=4) {
                    stickersDialogCount = 4;
                    disableButtons();
                    stickers.setImageResource(R.drawable.ic_action_stickers_on);
                    disableDialogs();
                    stickersDialog.setVisibility(View.VISIBLE);
                    String[] pathFull = {"stickers/sticker_00001.png", "stickers/sticker_00002.png",
                            "stickers/sticker_00003.png", "stickers/sticker_00004.png", "stickers/sticker_00005.png",
                            "stickers/sticker_00006.png", "stickers/sticker_00007.png", "stickers/sticker_00008.png",
                            "stickers/sticker_00009.png", "stickers/sticker_00010.png", "stickers/sticker_00018.png",
                            "stickers/sticker_00019.png", "stickers/sticker_00020.png", "stickers/sticker_00021.png",
                            "stickers/sticker_00022.png", "stickers/sticker_00023.png", "stickers/sticker_00024.png",
                            "stickers/sticker_00025.png", "stickers/sticker_00026.png", "stickers/sticker_00027.png",
                            "stickers/sticker_00028.png", "stickers/sticker_00029.png", "stickers/sticker_00030.png",
                            "stickers/sticker_00031.png", "stickers/sticker_00032.png", "stickers/sticker_00033.png",
                            "stickers/sticker_00034.png", "stickers/sticker_00035.png", "stickers/sticker_00036.png",
                            "stickers/sticker_00037.png", "stickers/sticker_00038.png", "stickers/sticker_00039.png",
                            "stickers/sticker_00040.png", "stickers/sticker_00041.png", "stickers/sticker_00042.png",
                            "stickers/sticker_00043.png", "stickers/sticker_00044.png", "stickers/sticker_00045.png",
                            "stickers/sticker_00046.png", "stickers/sticker_00047.png", "stickers/sticker_00048.png",
                            "stickers/sticker_00049.png", "stickers/sticker_00050.png", "stickers/sticker_00051.png",
                            "stickers/sticker_00052.png", "stickers/sticker_00053.png", "stickers/sticker_00054.png",
                            "stickers/sticker_00055.png", "stickers/sticker_00056.png", "stickers/sticker_00057.png",
                            "stickers/sticker_00058.png", "stickers/sticker_00059.png", "stickers/sticker_00060.png",
                            "stickers/sticker_00061.png", "stickers/sticker_00062.png", "stickers/sticker_00063.png"};
                    String[] pathSample = {"stickers/thumb_sticker_00001.png", "stickers/thumb_sticker_00002.png",
                            "stickers/thumb_sticker_00003.png", "stickers/thumb_sticker_00004.png", "stickers/thumb_sticker_00005.png",
                            "stickers/thumb_sticker_00006.png", "stickers/thumb_sticker_00007.png", "stickers/thumb_sticker_00008.png",
                            "stickers/thumb_sticker_00009.png", "stickers/thumb_sticker_00010.png", "stickers/thumb_sticker_00018.png",
                            "stickers/thumb_sticker_00019.png", "stickers/thumb_sticker_00020.png", "stickers/thumb_sticker_00021.png",
                            "stickers/thumb_sticker_00022.png", "stickers/thumb_sticker_00023.png", "stickers/thumb_sticker_00024.png",
                            "stickers/thumb_sticker_00025.png", "stickers/thumb_sticker_00026.png", "stickers/thumb_sticker_00027.png",
                            "stickers/thumb_sticker_00028.png", "stickers/thumb_sticker_00029.png", "stickers/thumb_sticker_00030.png",
                            "stickers/thumb_sticker_00031.png", "stickers/thumb_sticker_00032.png", "stickers/thumb_sticker_00033.png",
                            "stickers/thumb_sticker_00034.png", "stickers/thumb_sticker_00035.png", "stickers/thumb_sticker_00036.png",
                            "stickers/thumb_sticker_00037.png", "stickers/thumb_sticker_00038.png", "stickers/thumb_sticker_00039.png",
                            "stickers/thumb_sticker_00040.png", "stickers/thumb_sticker_00041.png", "stickers/thumb_sticker_00042.png",
                            "stickers/thumb_sticker_00043.png", "stickers/thumb_sticker_00044.png", "stickers/thumb_sticker_00045.png",
                            "stickers/thumb_sticker_00046.png", "stickers/thumb_sticker_00047.png", "stickers/thumb_sticker_00048.png",
                            "stickers/thumb_sticker_00049.png", "stickers/thumb_sticker_00050.png", "stickers/thumb_sticker_00051.png",
                            "stickers/thumb_sticker_00052.png", "stickers/thumb_sticker_00053.png", "stickers/thumb_sticker_00054.png",
                            "stickers/thumb_sticker_00055.png", "stickers/thumb_sticker_00056.png", "stickers/thumb_sticker_00057.png",
                            "stickers/thumb_sticker_00058.png", "stickers/thumb_sticker_00059.png", "stickers/thumb_sticker_00060.png",
                            "stickers/thumb_sticker_00061.png", "stickers/thumb_sticker_00062.png", "stickers/thumb_sticker_00063.png"};
                    stickersGridView.setAdapter(new GridResources(EditActivity.this, pathSample, pathFull, 2));
                    disableAll();
                }else{
                    stickersDialogCount=0;
                    disableButtons();
                    disableDialogs();
                    disableAll();
                }
            }
        });
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding text closes any open grid and lights only the text icon. The input dialog
                // cannot be cancelled by back or by an outside tap, so only its two buttons close
                // it.
                stickersDialogCount=0;
                disableButtons();
                addText.setImageResource(R.drawable.ic_action_add_text_on);
                disableDialogs();/* disable all the dialogs shown */
                disableAll();/* disable edit boxes of images or text selected */
                final Dialog dialogA = new Dialog(EditActivity.this);
                dialogA.setContentView(R.layout.dialog_edit_text);
                dialogA.setCancelable(false);
                dialogA.show();
                ImageView saveEdit = (ImageView) dialogA.findViewById(R.id.saveEdit);
                ImageView cancelEdit = (ImageView) dialogA.findViewById(R.id.cancelEdit);
                final EditText editText = (EditText) dialogA.findViewById(R.id.editText);
                TextView titleEdit = (TextView) dialogA.findViewById(R.id.titleEdit);
                titleEdit.setText("Create Text");
                cancelEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling leaves no clip behind and turns the text icon off again.
                        dialogA.cancel();
                        disableButtons();
                    }
                });
                saveEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed, so a text made only of spaces counts as empty; that
                        // case shows an error and leaves the dialog open for another try.
                        String text = editText.getText().toString().trim();
                        if (text.length() == 0) {
                            Toasty.error(EditActivity.this, "New text can't be empty", Toast.LENGTH_SHORT, false).show();
                        } else {
                            // The text toolbar is shown, the clip is built by createText, and only
                            // then is the input dialog closed.
                            textDialog.setVisibility(View.VISIBLE);
                            createText(text);
                            dialogA.cancel();
                        }
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        // Each press builds a new fullscreen save dialog. Clip selection controls are turned off
        // first so they are not drawn into the captured preview.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersDialogCount = 0;
                disableButtons();
                disableDialogs();/* disable all the dialogs shown */
                disableAll();/* disable edit boxes of images or text selected */
                saveDialog = new Dialog(EditActivity.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                saveDialog.setContentView(R.layout.dialog_save);
                saveDialog.show();
                disableDialogs();
                // An interstitial is requested each time the save dialog opens, on top of the one
                // requested after a successful save.
                displayInterstitialAd();
                ImageView savePic = (ImageView) saveDialog.findViewById(R.id.savePic),
                        cancelSave = (ImageView) saveDialog.findViewById(R.id.cancelSave),
                        shareGeneral = (ImageView) saveDialog.findViewById(R.id.shareGeneral),
                        shareFacebook = (ImageView) saveDialog.findViewById(R.id.shareFacebook),
                        shareInstagram = (ImageView) saveDialog.findViewById(R.id.shareInstagram),
                        shareTwitter = (ImageView) saveDialog.findViewById(R.id.shareTwitter),
                        shareWhatsapp = (ImageView) saveDialog.findViewById(R.id.shareWhatsapp),
                        shareMessenger = (ImageView) saveDialog.findViewById(R.id.shareMessenger),
                        shareSnapchat = (ImageView) saveDialog.findViewById(R.id.shareSnapchat),
                        shareVk = (ImageView) saveDialog.findViewById(R.id.shareVk),
                        shareTumblr = (ImageView) saveDialog.findViewById(R.id.shareTumblr),
                        shareGooglePlus = (ImageView) saveDialog.findViewById(R.id.shareGooglePlus),
                        sharePinterest = (ImageView) saveDialog.findViewById(R.id.sharePinterest),
                        imageSave = (ImageView) saveDialog.findViewById(R.id.image_save);
                RelativeLayout saveOutputLayout = (RelativeLayout) saveDialog.findViewById(R.id.saveOutputLayout);
                // The preview is a snapshot of outputLayout taken at this moment; later edits do
                // not update it until the dialog is opened again.
                imageSave.setImageBitmap(getBitmap(outputLayout));
                cancelSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDialog.dismiss();
                    }
                });
                savePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving captures the dialog's own saveOutputLayout, which holds the
                        // preview, and passes 0 so the activity stays open after a successful
                        // save.
                        Bitmap saveBitmap = getBitmap(saveOutputLayout);
                        saveMyImage(saveBitmap, getString(R.string.app_name), 0);
                    }
                });
                shareGeneral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Generic share: each tap inserts a new copy of the current outputLayout
                        // snapshot into the image store and offers its URI through the system
                        // chooser.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), getBitmap(outputLayout), null, null)));
                        startActivity(Intent.createChooser(intent, "Share Via"));
                    }
                });
                shareFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each app-specific share button inserts a fresh copy of the snapshot
                        // through getImageUri and sends it to one package, or shows a warning if
                        // that package is not installed.
                        SharingToSocialMedia("com.facebook.katana", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.twitter.android", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareInstagram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.instagram.android", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareSnapchat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.snapchat.android", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.whatsapp", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareVk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.vkontakte.android", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareTumblr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.tumblr", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                sharePinterest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.pinterest", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareMessenger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.facebook.orca", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
                shareGooglePlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharingToSocialMedia("com.google.android.apps.plus", getImageUri(EditActivity.this, getBitmap(outputLayout)));
                    }
                });
            }
        });
    }
    public void SharingToSocialMedia(String packagename, Uri path) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, path);
        boolean isAppInstalled = checkAppInstall(packagename);
        if (isAppInstalled) {
            sendIntent.setPackage(packagename);
            startActivity(sendIntent);
        } else {
            Toasty.warning(getBaseContext(), "Install application first.", Toast.LENGTH_SHORT, false).show();
        }
    }
    /**
     * Reports whether a package is installed by asking the package manager for its info;
     * NameNotFoundException is the only outcome treated as not installed.
     */
    private boolean checkAppInstall(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Inserts the bitmap into the image store under the title "Title" and turns the returned
     * string into a URI; each call creates a new store entry.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Shows an ad from the SDK set up in onCreate; called when the save dialog opens and again
     * after each successful save.
     */
    public void displayInterstitialAd() {
        StartAppAd.showAd(this);
    }

    /**
     * Turns off the selection controls of every clip on root by calling each one's own disableAll.
     * Children of root that are neither ClipArt nor TextClipArt are skipped.
     */
    public void disableAll() {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) root.getChildAt(i)).disableAll();
            } else if (root.getChildAt(i) instanceof TextClipArt) {
                ((TextClipArt) root.getChildAt(i)).disableAll();
            }
        }
    }
    /**
     * Hides the asset grid, the text toolbar and the sticker colour panel. The text sub-panels
     * keep their own visibility and are reset separately by disableTextDialogs.
     */
    public void disableDialogs() {
        stickersDialog.setVisibility(View.GONE);
        textDialog.setVisibility(View.GONE);
        stickersColorsDialog.setVisibility(View.GONE);
    }

    /**
     * Puts all five toolbar icons into their off state; callers that open a tool then set that one
     * icon back on.
     */
    public void disableButtons() {
        frames.setImageResource(R.drawable.ic_action_frame_off);
        sparkles.setImageResource(R.drawable.ic_action_sparkles_off);
        stickers.setImageResource(R.drawable.ic_action_stickers_off);
        artwork.setImageResource(R.drawable.ic_action_artwork_off);
        addText.setImageResource(R.drawable.ic_action_add_text_off);
    }

    /**
     * Hides every text sub-panel; callers then show the single panel that was asked for.
     */
    public void disableTextDialogs() {
        textTypeDialog.setVisibility(View.GONE);
        textSizeDialog.setVisibility(View.GONE);
        textAlignDialog.setVisibility(View.GONE);
        textBoldItalicDialog.setVisibility(View.GONE);
        textShadowDialog.setVisibility(View.GONE);
        textRotationDialog.setVisibility(View.GONE);
    }

    /**
     * Adds a new text clip to root with the next id. Its click listener repeats the selection
     * steps: reset other clips and panels, show the text toolbar with the font panel, rebind the
     * style controls through loadTextData and attach a new font adapter bound to this clip.
     */
    public void createText(String text) {
        final TextClipArt tca = new TextClipArt(this, EditActivity.this, text, textDialog, addText);
        root.addView(tca);
        tca.setId(count++);
        tca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickersDialogCount=0;
                disableAll();
                disableButtons();
                addText.setImageResource(R.drawable.ic_action_add_text_on);
                disableDialogs();
                textDialog.setVisibility(View.VISIBLE);
                disableTextDialogs();
                textTypeDialog.setVisibility(View.VISIBLE);
                loadTextData(tca);
                mAdapter = new RecyclerViewAdapter(EditActivity.this, alFont, tca);
                fontsRecyclerView.setAdapter(mAdapter);
            }
        });
        // The new clip is selected immediately, with the same adapter, panel and binding steps its
        // click listener uses, so it can be styled without tapping it first.
        mAdapter = new RecyclerViewAdapter(EditActivity.this, alFont, tca);
        fontsRecyclerView.setAdapter(mAdapter);
        disableDialogs();
        textDialog.setVisibility(View.VISIBLE);
        disableTextDialogs();
        textTypeDialog.setVisibility(View.VISIBLE);
        loadTextData(tca);
    }

    /* Font Change event */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * Each adapter is bound to one text clip and applies fonts only to it; the array is shared
         * with the activity's alFont.
         */
        private String[] alFont;
        private TextClipArt tca;
        private Context mContext;

        public RecyclerViewAdapter(Context context, String[] alFont, TextClipArt tca) {
            this.alFont = alFont;
            this.tca = tca;
            mContext = context;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,final int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_font, viewGroup, false);
            return new RecyclerViewAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout fontLayout;
            public TextView textFont;

            public ViewHolder(View itemView) {
                super(itemView);
                fontLayout = (RelativeLayout) itemView.findViewById(R.id.fontLayout);
                textFont = (TextView) itemView.findViewById(R.id.textFont);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder viewHolder, final int i) {
            // The typeface is created from the assets fonts folder every time a row is bound, and
            // that same object is what a tap applies to the clip.
            final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + alFont[i]);
            viewHolder.textFont.setTypeface(typeface);
            viewHolder.textFont.setTag(i);
            viewHolder.fontLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the typeface replaces the whole face, so any bold or italic style
                    // set earlier through the style buttons is not carried over to the new font.
                    tca.text.setTypeface(typeface);
                }
            });
        }

        @Override
        public int getItemCount() {
            return alFont.length;
        }
    }

    /**
     * Binds the shared text controls to one clip. Every listener here is replaced on each call, so
     * after selecting a different clip all edits go to that clip. The alignment icons are also set
     * to match the clip's current gravity.
     */
    private void loadTextData(final TextClipArt tca) {
        final ImageView al1 = (ImageView) this.findViewById(R.id.align_tl), al2 = (ImageView) this.findViewById(R.id.align_tc), al3 = (ImageView) this.findViewById(R.id.align_tr), al4 = (ImageView) this.findViewById(R.id.align_cl), al5 = (ImageView) this.findViewById(R.id.align_center), al6 = (ImageView) this.findViewById(R.id.align_cr), al7 = (ImageView) this.findViewById(R.id.align_bl), al8 = (ImageView) this.findViewById(R.id.align_bc), al9 = (ImageView) this.findViewById(R.id.align_br);
        final ImageView capitalSmall = (ImageView) this.findViewById(R.id.capitalSmall),
                underline = (ImageView) this.findViewById(R.id.underline),
                bold = (ImageView) this.findViewById(R.id.bold),
                italic = (ImageView) this.findViewById(R.id.italic);
        final SeekBar textSizeSeekBar = (SeekBar) this.findViewById(R.id.textSizeSeekBar),
                shadowSizeSeekBar = (SeekBar) this.findViewById(R.id.shadowSizeSeekBar),
                rotX = (SeekBar) this.findViewById(R.id.textRotateX),
                rotY = (SeekBar) this.findViewById(R.id.textRotateY);
        final ImageView setShadowColor = (ImageView) this.findViewById(R.id.setShadowColor);
        // The gravity is compared for exact equality with nine combinations. Gravity.CENTER equals
        // CENTER_VERTICAL | CENTER_HORIZONTAL, so a centred clip lights the middle icon; a gravity
        // matching none of the nine leaves the icons as they were.
        int gravity = tca.text.getGravity(); //check saved position
        /* if found set higlight on that position  */
        if (gravity == (Gravity.TOP | Gravity.LEFT)) {
            al1.setImageResource(R.drawable.ic_align_tl_on);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc_on);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr_on);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl_on);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.CENTER)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center_on);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr_on);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.BOTTOM | Gravity.LEFT)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl_on);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc_on);
            al9.setImageResource(R.drawable.ic_align_br);
        }
        if (gravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
            al1.setImageResource(R.drawable.ic_align_tl);
            al2.setImageResource(R.drawable.ic_align_tc);
            al3.setImageResource(R.drawable.ic_align_tr);
            al4.setImageResource(R.drawable.ic_align_cl);
            al5.setImageResource(R.drawable.ic_align_center);
            al6.setImageResource(R.drawable.ic_align_cr);
            al7.setImageResource(R.drawable.ic_align_bl);
            al8.setImageResource(R.drawable.ic_align_bc);
            al9.setImageResource(R.drawable.ic_align_br_on);
        }
        textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                textSizeDialog.setVisibility(View.VISIBLE); //open text size
                // Converts the pixel size to dp, truncates it, then doubles it for the seek bar.
                // For example, 80 px at density 2.0 gives 40 dp and progress 80.
                textSizeSeekBar.setProgress((int) (tca.text.getTextSize() / getResources().getDisplayMetrics().density) * 2); //load saved text size eg 40 dp as 80
            }
        });
        textAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                textAlignDialog.setVisibility(View.VISIBLE);
            }
        });
        textBoldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                textBoldItalicDialog.setVisibility(View.VISIBLE);
            }
        });
        textShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                textShadowDialog.setVisibility(View.VISIBLE);
                // The shadow bar starts from the radius stored on the clip, truncated to an int.
                shadowSizeSeekBar.setProgress((int) tca.shadowRadius);
            }
        });
        textRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTextDialogs();
                // The rotation bars start from the clip's current X and Y rotation in degrees,
                // truncated to ints.
                rotX.setProgress((int) tca.text.getRotationX());
                rotY.setProgress((int) tca.text.getRotationY());
                textRotationDialog.setVisibility(View.VISIBLE);
            }
        });
        textColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour picker opens on the clip's current text colour, and only OK applies a
                // new one.
                int initialValue = tca.text.getCurrentTextColor();
                AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(EditActivity.this, initialValue, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        tca.text.setTextColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPickerDialogue.show();
            }
        });
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress is halved with integer division before being applied as dp, so the bar
                // moves in half-dp steps and odd values round down: 81 gives 40 dp, the same as
                // 80.
                tca.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, progress / 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The radius is stored on the clip first so later colour changes reuse it. A
                // shadow colour of 0 (transparent) is treated as unset, so the first drag uses the
                // accent colour instead of an invisible shadow.
                tca.shadowRadius = progress;
                if (tca.text.getShadowColor() == 0) {
                    int initialValue = ContextCompat.getColor(EditActivity.this, R.color.colorAccent);
                    tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, initialValue);
                } else {
                    tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, tca.text.getShadowColor());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setShadowColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initialValue;
                // The shadow colour picker opens on the clip's shadow colour, or on the accent
                // colour when that is 0, the same fallback the size bar uses.
                if (tca.text.getShadowColor() == 0) {
                    initialValue = ContextCompat.getColor(EditActivity.this, R.color.colorAccent);
                } else {
                    initialValue = tca.text.getShadowColor();
                }
                AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(EditActivity.this, initialValue, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // A new shadow colour keeps the clip's stored radius and X and Y offsets,
                        // so only the colour changes.
                        tca.text.setShadowLayer(tca.shadowRadius, tca.shadowX, tca.shadowY, color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPickerDialogue.show();
            }
        });
        /*  On Align Button Clicked */
        al1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the nine alignment buttons sets one gravity on the clip's text and
                // highlights its own icon while resetting the other eight, matching the highlight
                // rules applied when the clip was loaded.
                tca.text.setGravity(Gravity.TOP | Gravity.LEFT);
                al1.setImageResource(R.drawable.ic_align_tl_on);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc_on);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.TOP | Gravity.RIGHT);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr_on);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl_on);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.CENTER);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center_on);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr_on);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl_on);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc_on);
                al9.setImageResource(R.drawable.ic_align_br);
            }
        });
        al9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tca.text.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                al1.setImageResource(R.drawable.ic_align_tl);
                al2.setImageResource(R.drawable.ic_align_tc);
                al3.setImageResource(R.drawable.ic_align_tr);
                al4.setImageResource(R.drawable.ic_align_cl);
                al5.setImageResource(R.drawable.ic_align_center);
                al6.setImageResource(R.drawable.ic_align_cr);
                al7.setImageResource(R.drawable.ic_align_bl);
                al8.setImageResource(R.drawable.ic_align_bc);
                al9.setImageResource(R.drawable.ic_align_br_on);
            }
        });
        capitalSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles all-caps display; the underlying text is not changed, only how it is
                // shown.
                if (tca.text.isAllCaps()) {
                    tca.text.setAllCaps(false);
                } else {
                    tca.text.setAllCaps(true);
                }
            }
        });
        underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Underline is a bit in the paint flags, so it is tested with a mask and cleared
                // or set without touching other flags.
                if ((tca.text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) { // underlined
                    tca.text.setPaintFlags(tca.text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); //remove underline
                } else {
                    tca.text.setPaintFlags(tca.text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // add underline
                }
            }
        });
        bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bold toggles within the current face: NORMAL becomes BOLD, BOLD_ITALIC becomes
                // ITALIC, ITALIC becomes BOLD_ITALIC, and the remaining case, BOLD, returns to
                // NORMAL.
                if (tca.text.getTypeface().getStyle() == Typeface.NORMAL) { //if text is Normal
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD)); // make It Bold
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {//if text is Bold-Italic
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.ITALIC));// make it Italic only
                } else if (tca.text.getTypeface().getStyle() == Typeface.ITALIC) { // if text is Italic
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD_ITALIC)); // make it Bold-Italic
                } else { // if text is Bold
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.NORMAL));// make it Normal
                }
            }
        });
        italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Italic mirrors the bold cycle: NORMAL becomes ITALIC, BOLD_ITALIC becomes BOLD,
                // BOLD becomes BOLD_ITALIC, and the remaining case, ITALIC, returns to NORMAL.
                if (tca.text.getTypeface().getStyle() == Typeface.NORMAL) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.ITALIC));
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD_ITALIC) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD));
                } else if (tca.text.getTypeface().getStyle() == Typeface.BOLD) {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.BOLD_ITALIC));
                } else {
                    tca.text.setTypeface(Typeface.create(tca.text.getTypeface(), Typeface.NORMAL));
                }
            }
        });
        rotX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Seek bar progress is used directly as degrees, so the bar's maximum sets the
                // largest tilt available.
                tca.text.setRotationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tca.text.setRotationY(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows the sticker colour panel and rebinds its slider, picker and rotation bars to one clip,
     * replacing listeners bound to a previous clip. Unlike loadTextData, it does not move the bars
     * to the clip's current values.
     */
    private void loadColorData(final ClipArt ca) {
        stickersColorsDialog.setVisibility(View.VISIBLE);
        final SeekBar rotX = (SeekBar) this.findViewById(R.id.rotateX);
        final SeekBar rotY = (SeekBar) this.findViewById(R.id.rotateY);
        final ImageView setStickerColor = (ImageView) this.findViewById(R.id.setStickerColor);
        ColorSlider cs = (ColorSlider) this.findViewById(R.id.stickersColorSlider);
        cs.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int position, int color) {
                // setColorFilter with a colour int tints in SRC_ATOP mode, and each new colour
                // replaces the previous filter instead of blending with it.
                ca.image.setColorFilter(color);
            }
        });
        setStickerColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the fixed text colour resource each time, not on the
                // sticker's current tint.
                int initialValue = ContextCompat.getColor(EditActivity.this, R.color.colorText);
                AmbilWarnaDialog colorPickerDialogue = new AmbilWarnaDialog(EditActivity.this, initialValue, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        ca.image.setColorFilter(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                colorPickerDialogue.show();
            }
        });
        rotX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                ca.image.setRotationX(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                ca.image.setRotationY(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /* getBitmapFromAssets from assets folder */
    public Bitmap getBitmapFromAssets(String fileName) {
        // Opens an asset file and decodes it. If opening fails the trace is printed and the stream
        // stays null, and decodeStream then returns null, so a missing asset yields a null bitmap
        // rather than an exception.
        AssetManager assetManager = this.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            // The stream is closed only when opening succeeded; a failed close is printed and the
            // decoded bitmap is still returned.
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*
        This will create grid to show Frames, Stickers
*/
    class GridResources extends BaseAdapter {
        /**
         * choice 1 means a pick replaces the frame layers; any other value adds a sticker clip.
         * mydata holds one thumbnail and full-image path pair per grid cell.
         */
        Context context;
        ArrayList<StickerItem> mydata;
        int choice;

        GridResources(Context c, String[] pathSample, String[] pathFull, int ch) {
            context = c;
            choice = ch;
            mydata = new ArrayList<StickerItem>();
            // Pairs are built by index over the thumbnail list, so pathFull must be at least as
            // long; an extra full path is ignored.
            for (int i = 0; i < pathSample.length; i++) mydata.add(new StickerItem(pathSample[i], pathFull[i]));
        }

        @Override
        public int getCount() {
            return mydata.size();
        }

        @Override
        public Object getItem(int position) {
            return mydata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, and the
            // thumbnail is decoded from assets each time a cell is shown.
            convertView = getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
            RelativeLayout iconLayout = (RelativeLayout) convertView.findViewById(R.id.iconLayout);
            ImageView iconImage = (ImageView) convertView.findViewById(R.id.iconImage);
            final StickerItem item = mydata.get(position);
            iconImage.setImageBitmap(getBitmapFromAssets(item.smallPath));
            iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A frame pick replaces the back layer, which also resizes it to the frame's
                    // shape, and the overlay with the same full image, then closes the grid and
                    // clears the toggle state.
                    if (choice == 1) {
                        setBackgroundImage(image_background, getBitmapFromAssets(item.normalPath));
                        image_over.setImageBitmap(getBitmapFromAssets(item.normalPath));
                        disableDialogs();
                        disableButtons();
                        stickersDialogCount = 0;
                    } else {
                        // A sticker pick builds a new clip from the full-size image, adds it to
                        // root so disableAll and layout captures include it, and gives it the next
                        // id.
                        final ClipArt ca = new ClipArt(EditActivity.this, getBitmapFromAssets(item.normalPath), null, 1, stickersColorsDialog);
                        root.addView(ca);
                        ca.setId(count++);
                        ca.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping an existing sticker clears other selections and panels,
                                // then rebinds the colour panel to this clip.
                                disableAll();
                                disableDialogs();
                                disableButtons();
                                stickersDialogCount = 0;
                                loadColorData(ca);
                            }
                        });
                        // The new sticker is selected right away: the grid closes and the colour
                        // panel is bound to it.
                        disableDialogs();
                        disableButtons();
                        stickersDialogCount = 0;
                        loadColorData(ca);
                    }
                }
            });
            return convertView;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes whatever tool is open; only when stickersDialogCount is already 0 does
        // it ask to leave. The key is always consumed, so the default finish never runs directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(stickersDialogCount==0){
                closeWindow();
            }else{
                stickersDialogCount=0;
                disableButtons();
                disableDialogs();
                disableAll();
            }
            return true;
        }
        // Keys other than back are left to default handling.
        return false;
    }

    private void closeWindow() {
        // Asks before leaving so unsaved edits are not lost by accident.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Only Yes finishes the activity; No does nothing, and the dialog closes on
                    // its own.
                    public void onClick(DialogInterface arg0, int arg1) {
                        EditActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
    /**
     * Captures a layout as it is drawn on screen. Clip selection controls are turned off first so
     * they are not captured. The cache bitmap is copied before the cache is disabled, because
     * disabling it releases the cached bitmap.
     */
    public Bitmap getBitmap(RelativeLayout lay) {
        disableAll();
        lay.setDrawingCacheEnabled(true);
        lay.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(lay.getDrawingCache());
        lay.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * for saving
     */
    public void saveMyImage(Bitmap finalBitmap, String title, int completeCommand) {
        // This writes the bitmap as a JPEG under Pictures/<app name>, then registers it with the
        // image store. Any exception from the folder, the stream or the insert lands in the catch
        // below, which prints the trace and tells the user the save failed. In that case the
        // success toast, rating prompt and ad never appear.
        try {
            // The folder is a subfolder named after the app under the shared Pictures directory.
            // The result of mkdirs is not checked, so a folder that cannot be created surfaces as
            // an exception when the stream is opened.
            File myDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), getString(R.string.app_name)
            );
            if (!myDir.exists()) myDir.mkdirs();
            // The file name uses the pattern IMG-yyyyMMdd-HHmmss.jpg at second resolution, so two
            // saves within the same second write the same file and the second replaces the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
                    .format(new Date());
            String fname = "IMG-" + timeStamp + ".jpg";
            File file = new File(myDir.getAbsolutePath() + "/" + fname);
            //output stream
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 keeps no alpha channel, so any transparent pixels in the capture
            // are not preserved in the saved file.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            //image flush
            out.flush();
            //close stream
            out.close();
            // The metadata row is built after the stream is closed, so SIZE reads the final file
            // length. DISPLAY_NAME is the timestamp without the prefix or extension.
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.TITLE, title);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, timeStamp);
            image.put(MediaStore.Images.Media.DESCRIPTION, "Image");
            image.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased folder path and the bucket name is the
            // lowercased folder name, grouping every save from this screen under one album.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.SIZE, file.length());
            ContentResolver cr = getContentResolver();
            // Registers the metadata row so the image is listed by the image store; the returned
            // URI is not kept.
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // The rating prompt, the ad and the success toast all come after the insert, so none
            // of them appear when any earlier step throws into the catch.
            rateCount = prefs.getInt("rateCount", 0);
            randomlyShowRateDialog(rateCount);
            displayInterstitialAd();
            Toasty.info(getBaseContext(), "Image Saved Successfully.", Toast.LENGTH_SHORT, false).show();
            // With 1 the activity closes after saving; the save button passes 0, so editing
            // continues.
            if (completeCommand == 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(getBaseContext(), "Image could not be saved.", Toast.LENGTH_SHORT, false).show();
        }
    }

    /**
     * randomly show rate dialog
     */
    public void randomlyShowRateDialog(int rateCount) {
        // Five independent draws from 1 to 4. The first decides which of the other four becomes
        // randomNumber, and since it always falls in 1 to 4, randomNumber is always replaced and
        // is uniform over 1 to 4.
        final Random random1 = new Random();
        final Random random2 = new Random();
        final Random random3 = new Random();
        final Random random4 = new Random();
        final Random random5 = new Random();
        int randomNumber = 1;
        int randomNumber1 = random1.nextInt(4) + 1;
        int randomNumber2 = random2.nextInt(4) + 1;
        int randomNumber3 = random3.nextInt(4) + 1;
        int randomNumber4 = random4.nextInt(4) + 1;
        int randomNumber5 = random5.nextInt(4) + 1;
        if (randomNumber1 == 1) randomNumber = randomNumber2;
        else if (randomNumber1 == 2) randomNumber = randomNumber3;
        else if (randomNumber1 == 3) randomNumber = randomNumber4;
        else if (randomNumber1 == 4) randomNumber = randomNumber5;
        // The prompt appears only while rateCount is 0, and then with odds of 2 in 4, since it
        // shows for 1 or 3. Rate Now and Never store 1, which stops the prompt; Later stores
        // nothing, so it can appear again on a later save.
        if ((rateCount == 0) && (randomNumber == 1 || randomNumber == 3)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
            builder.setMessage("How was the app?").setTitle("Support us with 5 Stars");
            builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens a view intent on the app's store listing URL built from this app's
                    // package name, then marks the app as rated.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                    editor.putInt("rateCount", 1);
                    editor.apply();
                }
            });
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.setNeutralButton("Never", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    editor.putInt("rateCount", 1);
                    editor.apply();
                }
            });
            builder.show();
        }
    }

    /**
     * set backgroundImage for center frame
     */
    public void setBackgroundImage(ImageView image_back, Bitmap bmp) {
        // Chooses the frame view's layout by shape: wide or only moderately tall frames fill the
        // width and wrap the height, while frames at least 1.5 times as tall as wide fill the
        // height and wrap the width. The params always go to the image_background field; every
        // caller passes that same view as image_back.
        if (widthOrHeight(bmp) == 0) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            image_background.setLayoutParams(param);
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            image_background.setLayoutParams(param);
        }
        image_back.setImageBitmap(bmp);
    }

    /**
     * check width or height of selected frame
     */
    public int widthOrHeight(Bitmap bitmap) {
        // Returns 0 for frames to size by width and 1 for tall ones, using integer halving. For
        // width 100, height 140 gives 150 > 140, so 0; height 150 gives 150 > 150 false, so 1. For
        // width 101, the limit is 101 + 50 = 151.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w >= h) return 0; // if width is full
        else if (w + w / 2 > h) return 0; // if height is more but less than 1.5 times the width
        else return 1; // if height is at least 1.5 times the width
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event on the photo, moves included, also closes open tools and clears clip
        // selections, so editing the photo always takes focus away from the clips.
        image_selected = (ImageView) v;
        stickersDialogCount = 0;
        disableButtons();
        disableDialogs();/* disable all the dialogs shown */
        disableAll();/* disable edit boxes of images or text selected */
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Start of a one-finger drag: the current transform and the touch point are saved
                // so each move rebuilds the transform from this snapshot.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom only when the fingers are more than 10 pixels
                // apart, which avoids dividing by a tiny starting spacing. The angle and
                // coordinates are recorded either way for the rotation step.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                oldRot = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // nothing until a new down event starts a drag.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The drag offset is the total distance from the down point applied to the
                    // saved transform. For example, moving from (100, 100) to (130, 90) translates
                    // by (30, -10) from the snapshot.
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    // Scaling restarts from the snapshot and applies newDist / oldDist around the
                    // midpoint fixed at pointer-down. Spacing of 10 pixels or less leaves the
                    // matrix unchanged for that event.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // By Java precedence the test reads as lastEvent set with exactly two
                    // pointers, or any event with exactly three pointers.
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        // The rotation delta is taken from the angle at pointer-down. The pivot is
                        // the matrix translation (values 2 and 5) plus half the view size times
                        // the X scale (value 0); for example, a translation of (50, 80), scale 2
                        // and a 300 by 200 view give the pivot (350, 280).
                        float r = newRot - oldRot;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (image_selected.getWidth() / 2) * sx;
                        float yc = (image_selected.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        // The new transform is pushed to the view; it takes visible effect only when the view's
        // scale type is MATRIX.
        image_selected.setImageMatrix(matrix);
        // The photo view is redrawn into a fresh RGB_565 bitmap on every event, so this work runs
        // at the rate of move events. Returning true keeps the following events of the gesture
        // coming to this listener.
        bmap = Bitmap.createBitmap(image_selected.getWidth(), image_selected.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bmap);
        image_selected.draw(canvas);
        return true;
    }

    /**
     * Euclidean distance between the first two pointers, for example offsets of 3 and 4 give 5. It
     * needs at least two pointers, because getX(1) throws when there is only one.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointer positions into the given point, so fingers at
     * (100, 200) and (300, 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from the second pointer to the first, in degrees from -180 to 180 via
     * atan2. For example, dx 0 and dy 10 give 90; a turn from 170 to -170 reads as -340 rather
     * than 20.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
}
