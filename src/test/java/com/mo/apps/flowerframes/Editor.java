package com.mo.apps.flowerframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up on the same spot. */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 2, 2);
        touch(view, MotionEvent.ACTION_UP, 2, 2);
    }

    static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 2, 2);
        touch(view, MotionEvent.ACTION_MOVE, 2 + dx, 2 + dy);
        touch(view, MotionEvent.ACTION_UP, 2 + dx, 2 + dy);
    }

    /** Taps the grid cell at position in the open asset panel. */
    static void pickCell(EditActivity editor, int position) {
        GridView grid = editor.stickersGridView;
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iconLayout).performClick();
    }
}
