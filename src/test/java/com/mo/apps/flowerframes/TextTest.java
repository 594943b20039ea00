/*
 * Robolectric tests that drive the editor's text tools through its real views and dialogs. Each
 * test opens an editor activity and adds text clip art through the add-text dialog. It then clicks
 * buttons and moves seek bars, and checks what lands on the selected text view. The shared addText
 * helper fills in and saves the dialog so that tests can chain several additions. Order matters
 * because later assertions read children of editor.root by index, in the order they were added.
 */
package com.mo.apps.flowerframes;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /** Opens the add-text dialog, types the text and taps its save button; returns the dialog. */
    private static Dialog addText(EditActivity editor, String text) {
        // Clicking the add-text button opens a dialog, so getLatestDialog picks up that one rather
        // than any dialog left from an earlier call.
        editor.addText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        // The dialog is returned still open if the save was refused, which lets a caller retype
        // and save again.
        dialog.findViewById(R.id.saveEdit).performClick();
        return dialog;
    }

    @Test
    public void addTextRefusesBlankTextAndAddsRealText() throws Exception {
        EditActivity editor = Editor.open();
        // Three spaces count as blank: the save is refused with a toast, the dialog stays up and
        // nothing is added to root.
        Dialog dialog = addText(editor, "   ");
        assertEquals("Create Text", ((TextView) dialog.findViewById(R.id.titleEdit)).getText().toString());
        assertEquals("New text can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, editor.root.getChildCount());
        assertEquals(R.drawable.ic_action_add_text_on, Editor.resourceOf(editor.addText));

        ((EditText) dialog.findViewById(R.id.editText)).setText(" Hello ");
        dialog.findViewById(R.id.saveEdit).performClick();
        assertFalse(dialog.isShowing());
        TextClipArt added = (TextClipArt) editor.root.getChildAt(0);
        assertEquals("Hello", added.text.getText().toString());
        assertEquals(View.VISIBLE, editor.textDialog.getVisibility());
        assertEquals(View.VISIBLE, editor.textTypeDialog.getVisibility());

        // Cancelling a second dialog must leave the one added text in place while the add-text
        // icon returns to its off state.
        editor.addText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelEdit).performClick();
        assertEquals(1, editor.root.getChildCount());
        assertEquals(R.drawable.ic_action_add_text_off, Editor.resourceOf(editor.addText));

        // Deleting the text hides the text panel and turns the add-text icon off.
        addText(editor, "Gone");
        ((TextClipArt) editor.root.getChildAt(1)).delete.performClick();
        // Only the new text at index 1 is removed; the earlier "Hello" stays, so the count falls
        // back to one.
        assertEquals(1, editor.root.getChildCount());
        assertEquals(View.GONE, editor.textDialog.getVisibility());
        assertEquals(R.drawable.ic_action_add_text_off, Editor.resourceOf(editor.addText));
    }

    @Test
    public void textPanelStylesTheTappedText() throws Exception {
        EditActivity editor = Editor.open();
        addText(editor, "First");
        TextClipArt first = (TextClipArt) editor.root.getChildAt(0);
        addText(editor, "Second");
        TextClipArt second = (TextClipArt) editor.root.getChildAt(1);
        // Tapping selects the first text: only the selected clip shows its delete control, and
        // later style changes must land on it and not on the second.
        Editor.tap(first);
        assertEquals(View.VISIBLE, first.delete.getVisibility());
        assertEquals(View.INVISIBLE, second.delete.getVisibility());
        TextView text = first.text;

        RecyclerView fonts = editor.fontsRecyclerView;
        assertEquals(63, fonts.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = fonts.getAdapter().createViewHolder(fonts, 0);
        // Binding position 9 into a fresh view holder and clicking it applies that row's font;
        // assertSame checks it is the very Typeface object the row displays.
        fonts.getAdapter().bindViewHolder(row, 9);
        row.itemView.performClick();
        assertSame(((TextView) row.itemView.findViewById(R.id.textFont)).getTypeface(), text.getTypeface());

        float size = text.getTextSize();
        editor.textSize.performClick();
        assertEquals(View.VISIBLE, editor.textSizeDialog.getVisibility());
        // Opening the size panel alone must not change the size; only moving the seek bar does,
        // and progress 80 gives a size of 40.
        assertEquals(size, text.getTextSize(), 0f);
        ((SeekBar) editor.findViewById(R.id.textSizeSeekBar)).setProgress(80);
        assertEquals(40f, text.getTextSize(), 0f);

        editor.textAlign.performClick();
        assertEquals(View.VISIBLE, editor.textAlignDialog.getVisibility());
        editor.findViewById(R.id.align_br).performClick();
        // Choosing bottom-right sets both gravity bits, and it swaps that button's icon to its on
        // version while centre keeps its plain icon.
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, text.getGravity());
        assertEquals(R.drawable.ic_align_br_on, Editor.resourceOf(editor.findViewById(R.id.align_br)));
        assertEquals(R.drawable.ic_align_center, Editor.resourceOf(editor.findViewById(R.id.align_center)));

        editor.textBoldItalic.performClick();
        editor.findViewById(R.id.capitalSmall).performClick();
        // capitalSmall turns on all caps; underline toggles the paint flag, so two clicks leave it
        // cleared.
        assertTrue(text.isAllCaps());
        editor.findViewById(R.id.underline).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        editor.findViewById(R.id.underline).performClick();
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        // Bold and italic each toggle their own bit from the current style: from NORMAL, bold
        // gives BOLD, italic adds BOLD_ITALIC, bold again leaves ITALIC, and italic again returns
        // to NORMAL.
        int[] styles = {Typeface.BOLD, Typeface.BOLD_ITALIC, Typeface.ITALIC, Typeface.NORMAL};
        int[] buttons = {R.id.bold, R.id.italic, R.id.bold, R.id.italic};
        for (int i = 0; i < styles.length; i++) {
            editor.findViewById(buttons[i]).performClick();
            assertEquals(styles[i], text.getTypeface().getStyle());
        }

        editor.textShadow.performClick();
        assertEquals(View.VISIBLE, editor.textShadowDialog.getVisibility());
        ((SeekBar) editor.findViewById(R.id.shadowSizeSeekBar)).setProgress(10);
        assertEquals(10f, text.getShadowRadius(), 0f);
        // The shadow starts in the accent colour; picking a colour changes only the colour,
        // keeping the radius of 10.
        assertEquals(ContextCompat.getColor(editor, R.color.colorAccent), text.getShadowColor());
        editor.findViewById(R.id.setShadowColor).performClick();
        Editor.pickBrightColor();
        // The accent colour's hue at full saturation and brightness.
        assertEquals(Color.rgb(255, 0, 87), text.getShadowColor());
        assertEquals(10f, text.getShadowRadius(), 0f);

        editor.textRotation.performClick();
        assertEquals(View.VISIBLE, editor.textRotationDialog.getVisibility());
        ((SeekBar) editor.findViewById(R.id.textRotateX)).setProgress(30);
        ((SeekBar) editor.findViewById(R.id.textRotateY)).setProgress(60);
        // Seek bar progress is used directly as degrees of rotation about each axis.
        assertEquals(30f, text.getRotationX(), 0f);
        assertEquals(60f, text.getRotationY(), 0f);

        editor.textColor.performClick();
        Editor.pickBrightColor();
        // The colour goes only to the selected first text; the second keeps the default text
        // colour.
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(editor, R.color.colorText), second.text.getCurrentTextColor());
    }
}
