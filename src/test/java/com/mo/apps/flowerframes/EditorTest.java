/*
 * Robolectric tests of the main editing flow: opening a picked photo, moving, zooming and turning
 * it by touch, the frames panel, a tap on the workspace, and the back key with its exit prompt.
 * Each test builds an EditActivity through Editor.open, except the first, which follows the
 * launcher's real pick-and-copy path. twoFingers and twoPointer build the multi-touch events that
 * the photo gestures need, and answer works the exit prompt.
 */
package com.mo.apps.flowerframes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    public void pickedPhotoOpensInEditorUnderFirstFrame() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The shadow records the intents the launcher starts, so the pick request and the editor
        // intent can be read back.
        ShadowActivity launcher = shadowOf(main);
        Intent pick = launcher.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An invented uri is served by the shadow content resolver with the test photo's bytes, so
        // the copy in onActivityResult reads them.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new FileInputStream(Editor.photo()));
        launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent edit = launcher.getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Builds the editor from the exact intent the launcher started, so the "image" extra is
        // the path MainActivity wrote.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        String path = edit.getStringExtra("image");
        // The photo is 160 px square, the frame 600.
        assertEquals(160, Editor.shown(editor.image_selected).getWidth());
        // The cache copy must match the photo byte for byte.
        assertArrayEquals(Files.readAllBytes(Editor.photo().toPath()), Files.readAllBytes(Paths.get(path)));
        // Before any frame is chosen, frame_00001 is shown both over and behind the photo.
        assertTrue(Editor.shown(editor.image_over).sameAs(Editor.asset("frames/frame_00001.png")));
        assertTrue(Editor.shown(editor.image_background).sameAs(Editor.asset("frames/frame_00001.png")));
    }

    @Test
    public void photoGesturesMoveZoomAndTurnIt() throws Exception {
        EditActivity editor = Editor.open();
        View photo = editor.image_selected;
        float[] values = new float[9];

        // The drag starts at the view's centre, and matrix values 2 and 5 are the x and y
        // translation, here 30 and 40.
        Editor.drag(photo, 30, 40);
        editor.image_selected.getImageMatrix().getValues(values);
        assertEquals(30f, values[2], 0.01f);
        assertEquals(40f, values[5], 0.01f);

        // Two fingers 100 px apart spread to 200 px: twice the size.
        twoFingers(photo, new float[]{100, 100, 200, 100}, new float[]{50, 100, 250, 100});
        editor.image_selected.getImageMatrix().getValues(values);
        // Value 0 is the x scale: a finger spacing of 100 px that grows to 200 px gives a scale of
        // 2.
        assertEquals(2f, values[0], 0.01f);

        // Two fingers at the same spacing turned a quarter.
        twoFingers(photo, new float[]{100, 100, 200, 100}, new float[]{150, 50, 150, 150});
        editor.image_selected.getImageMatrix().getValues(values);
        // After a quarter turn, the cosine term is 0 and the sine term carries the earlier scale
        // of 2, so the absolute value is checked because the sign depends on the turn's direction.
        assertEquals(0f, values[0], 0.01f);
        assertEquals(2f, Math.abs(values[1]), 0.01f);
    }

    /**
     * from and to hold x1, y1, x2, y2. The first finger goes down alone, the second joins as
     * pointer index 1 (encoded in the action through ACTION_POINTER_INDEX_SHIFT), both move in one
     * event, then the second and the first lift in turn.
     */
    private static void twoFingers(View view, float[] from, float[] to) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        Editor.touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        view.dispatchTouchEvent(twoPointer(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, from));
        view.dispatchTouchEvent(twoPointer(MotionEvent.ACTION_MOVE, ids, to));
        view.dispatchTouchEvent(twoPointer(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, to));
        Editor.touch(view, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /**
     * Builds one event with both pointers at the given coordinates, precision 1 and every other
     * field 0.
     */
    private static MotionEvent twoPointer(int action, MotionEvent.PointerProperties[] ids, float[] xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void framesPanelSwapsTheFrameAndClosesOnSecondTap() throws Exception {
        EditActivity editor = Editor.open();
        // The first tap opens the shared asset panel with the frame icon on and 50 frames in the
        // grid.
        editor.frames.performClick();
        assertEquals(View.VISIBLE, editor.stickersDialog.getVisibility());
        assertEquals(R.drawable.ic_action_frame_on, Editor.resourceOf(editor.frames));
        assertEquals(50, editor.stickersGridView.getAdapter().getCount());

        // Cell 5 is the sixth cell, and assets are numbered from 1, so it shows frame_00006.
        // Picking it also closes the panel and turns the icon off.
        Editor.pickCell(editor, 5);
        assertTrue(Editor.shown(editor.image_over).sameAs(Editor.asset("frames/frame_00006.png")));
        assertTrue(Editor.shown(editor.image_background).sameAs(Editor.asset("frames/frame_00006.png")));
        assertEquals(View.GONE, editor.stickersDialog.getVisibility());
        assertEquals(R.drawable.ic_action_frame_off, Editor.resourceOf(editor.frames));

        // A second tap on the button closes the panel it opened, so two taps leave the panel gone.
        editor.frames.performClick();
        editor.frames.performClick();
        assertEquals(View.GONE, editor.stickersDialog.getVisibility());
        assertEquals(R.drawable.ic_action_frame_off, Editor.resourceOf(editor.frames));
    }

    @Test
    public void tapOnWorkspaceClosesPanelsAndDeselects() throws Exception {
        EditActivity editor = Editor.open();
        // A newly added sticker starts selected, and the sparkles panel is then opened over it.
        ClipArt sticker = Editor.addSticker(editor, 0);
        editor.sparkles.performClick();

        // A tap on the workspace must close the panel, turn the sparkles icon off and hide the
        // sticker's delete handle.
        editor.body.performClick();
        assertEquals(View.GONE, editor.stickersDialog.getVisibility());
        assertEquals(R.drawable.ic_action_sparkles_off, Editor.resourceOf(editor.sparkles));
        assertEquals(View.INVISIBLE, sticker.delete.getVisibility());
    }

    @Test
    public void backClosesPanelElseAsksBeforeExit() throws Exception {
        EditActivity editor = Editor.open();
        // With a panel open, back only closes the panel and shows no dialog.
        editor.artwork.performClick();
        back(editor);
        assertEquals(View.GONE, editor.stickersDialog.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With nothing open, back asks before exiting, and "No" keeps the activity alive.
        back(editor);
        answer("No");
        assertFalse(editor.isFinishing());

        // The on-screen back button shows the same prompt, and "Yes" finishes the activity.
        editor.back.performClick();
        answer("Yes");
        assertTrue(editor.isFinishing());
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Checks the prompt's message and the chosen button's label, clicks the button, idles the
     * looper so the dismissal runs, then checks that the prompt has closed.
     */
    private static void answer(String button) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Are you sure you want to exit?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        int which = button.equals("Yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        assertEquals(button, prompt.getButton(which).getText().toString());
        prompt.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }
}
