package com.mo.apps.flowerframes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: opens the editor on a photo and drives it with touches and taps.
 */
final class Editor {
    static final String PHOTO = "stickers/sticker_00005.png";

    static File photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test-photo.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO);
             FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    static EditActivity open() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("image", photo().getAbsolutePath());
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    static Bitmap asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Lets the screen lay out what was just shown, then delivers one touch. */
    static void touch(View view, int action, float x, float y) {
        shadowOf(Looper.getMainLooper()).idle();
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up on the middle of the view. */
    static void tap(View view) {
        drag(view, 0, 0);
    }

    /** A finger down on the middle of the view, moved by dx, dy and lifted. */
    static void drag(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idle();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        if (dx != 0 || dy != 0) touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * In the open colour picker, touches the top right of the colour square (full saturation and
     * brightness of the current hue) and taps OK.
     */
    static void pickBrightColor() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the stickers panel, taps the sticker at position and returns the overlay it adds. */
    static ClipArt addSticker(EditActivity editor, int position) {
        editor.stickers.performClick();
        pickCell(editor, position);
        return (ClipArt) editor.root.getChildAt(editor.root.getChildCount() - 1);
    }

    /** Taps the grid cell at position in the open asset panel. */
    static void pickCell(EditActivity editor, int position) {
        GridView grid = editor.stickersGridView;
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iconLayout).performClick();
    }
}
