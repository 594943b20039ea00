/*
 * Robolectric tests of the overlay panels. Each of the three panel buttons opens the grid for its
 * kind of asset, and picking a cell adds a ClipArt to root. The sticker colour panel then edits
 * whichever overlay was tapped last: tint, colour, rotation, dragging, resizing, hiding edit boxes
 * for a capture, and deletion.
 */
package com.mo.apps.flowerframes;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void eachOverlayPanelAddsTheFullImageAsSelectedOverlay() throws Exception {
        EditActivity editor = Editor.open();
        ImageView[] buttons = {editor.sparkles, editor.artwork, editor.stickers};
        int[] on = {R.drawable.ic_action_sparkles_on, R.drawable.ic_action_artwork_on, R.drawable.ic_action_stickers_on};
        // The arrays are parallel, indexed by i: the grid size of each panel and its first asset
        // file.
        int[] counts = {85, 158, 56};
        String[] firsts = {"sparkles/sparkle_00001.png", "texts/text_00001.png", "stickers/sticker_00001.png"};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(View.VISIBLE, editor.stickersDialog.getVisibility());
            assertEquals(on[i], Editor.resourceOf(buttons[i]));
            assertEquals(counts[i], editor.stickersGridView.getAdapter().getCount());

            Editor.pickCell(editor, 0);
            // Each pass adds exactly one overlay, so the i-th pick is child i of root.
            ClipArt added = (ClipArt) editor.root.getChildAt(i);
            assertTrue(Editor.shown(added.image).sameAs(Editor.asset(firsts[i])));
            assertEquals(View.VISIBLE, added.delete.getVisibility());
            // The overlay wraps its image and edit box, so the photo around it still takes touches.
            shadowOf(Looper.getMainLooper()).idle();
            // The overlay must stay narrower than root, so touches outside it still reach the
            // photo.
            assertTrue(added.getWidth() < editor.root.getWidth());
            assertEquals(View.GONE, editor.stickersDialog.getVisibility());
            // Picking a cell swaps the asset panel for the colour panel.
            assertEquals(View.VISIBLE, editor.stickersColorsDialog.getVisibility());

            buttons[i].performClick();
            buttons[i].performClick();
            assertEquals(View.GONE, editor.stickersDialog.getVisibility());
        }
        assertEquals(3, editor.root.getChildCount());
    }

    @Test
    public void stickerPanelEditsTheTappedOverlay() throws Exception {
        EditActivity editor = Editor.open();
        ClipArt first = Editor.addSticker(editor, 0);
        ClipArt second = Editor.addSticker(editor, 1);
        View slider = editor.findViewById(R.id.stickersColorSlider);
        // A touch near the top middle of the slider tints only the latest overlay, the second one.
        Editor.touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 1);
        assertNotNull(second.image.getColorFilter());
        assertNull(first.image.getColorFilter());

        // A tap on the first points the panel at it, and it alone is selected.
        Editor.tap(first);
        // Tapping the first overlay selects it alone and points the panel at it.
        assertEquals(View.VISIBLE, first.delete.getVisibility());
        assertEquals(View.INVISIBLE, second.delete.getVisibility());
        assertEquals(View.VISIBLE, editor.stickersColorsDialog.getVisibility());
        editor.findViewById(R.id.setStickerColor).performClick();
        Editor.pickBrightColor();
        // The top right of the colour square at the starting hue gives red, applied as an SRC_ATOP
        // filter.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), first.image.getColorFilter());
        ((SeekBar) editor.findViewById(R.id.rotateX)).setProgress(180);
        ((SeekBar) editor.findViewById(R.id.rotateY)).setProgress(90);
        // Seek bar progress becomes the rotation in degrees, 180 and 90, and only the selected
        // overlay turns.
        assertEquals(180f, first.image.getRotationX(), 0f);
        assertEquals(90f, first.image.getRotationY(), 0f);
        assertEquals(0f, second.image.getRotationX(), 0f);

        // The drag of 50 and 60 is past the touch slop and starts from zero margins, so the
        // margins become 50 and 60.
        Editor.drag(first, 50, 60);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) first.getLayoutParams();
        assertEquals(50, place.leftMargin);
        assertEquals(60, place.topMargin);
        int width = first.image.getWidth();
        // Dragging the resize handle 40 px right widens the content by 40, and measuring root
        // applies the new layout params.
        Editor.drag(first.resize, 40, 0);
        editor.root.measure(0, 0);
        assertEquals(width + 40, first.image.getMeasuredWidth());

        // Capturing the output hides the edit box of every overlay.
        editor.getBitmap(editor.outputLayout);
        assertEquals(View.INVISIBLE, first.delete.getVisibility());
        assertEquals(View.INVISIBLE, first.border.getVisibility());

        // A tap reselects the first overlay so its delete handle works. Deleting it leaves only
        // the second overlay and hides the colour panel.
        Editor.tap(first);
        first.delete.performClick();
        assertEquals(1, editor.root.getChildCount());
        assertEquals(second, editor.root.getChildAt(0));
        assertEquals(View.GONE, editor.stickersColorsDialog.getVisibility());
    }
}
