/*
 * Robolectric tests of the save screen opened by the editor's save button: the preview size,
 * writing a JPEG into the public Pictures folder with a media store entry, the rate prompt and how
 * each answer is kept in the "appdata" preferences, and the two share buttons. openSaveScreen
 * idles the looper so the dialog is showing before it is fetched. saveUntilRatePrompt repeats
 * saves because the prompt appears only by chance.
 */
package com.mo.apps.flowerframes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private static Dialog openSaveScreen(EditActivity editor) {
        editor.save.performClick();
        // Runs posted work so the save dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveScreenPreviewsThePictureAndCancelCloses() throws Exception {
        EditActivity editor = Editor.open();
        Dialog screen = openSaveScreen(editor);
        assertTrue(screen.isShowing());
        Bitmap preview = Editor.shown(screen.findViewById(R.id.image_save));
        // The preview is a capture at exactly the size of outputLayout.
        assertEquals(editor.outputLayout.getWidth(), preview.getWidth());
        assertEquals(editor.outputLayout.getHeight(), preview.getHeight());
        screen.findViewById(R.id.cancelSave).performClick();
        assertFalse(screen.isShowing());
    }

    @Test
    public void savePicWritesJpegAndRegistersIt() throws Exception {
        EditActivity editor = Editor.open();
        // A rateCount of 1 is what stops the rate prompt in the test below, so this single save
        // runs without it.
        editor.prefs.edit().putInt("rateCount", 1).commit();
        openSaveScreen(editor).findViewById(R.id.savePic).performClick();

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Flower Frames");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The file name is IMG-, eight digits, a dash, six digits and .jpg.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG-\\d{8}-\\d{6}\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Image Saved Successfully.", ShadowToast.getTextOfLatestToast());
        // The saved picture is also registered in the media store under the title "Flower Frames".
        try (Cursor entry = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.TITLE + " = ?", new String[]{"Flower Frames"}, null)) {
            assertEquals(1, entry.getCount());
        }
    }

    /** Saves until the rate prompt shows; each save shows it with a chance of one half. */
    private static AlertDialog saveUntilRatePrompt(Dialog screen) {
        // With a chance of one half per save, all 60 saves miss the prompt with a probability of 2
        // to the power -60, so a null return means the prompt is switched off.
        for (int i = 0; i < 60; i++) {
            screen.findViewById(R.id.savePic).performClick();
            // The showing check is needed because a dismissed prompt stays the latest dialog.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        return null;
    }

    private static void answer(AlertDialog prompt, int which) {
        // Idles the looper so the button's posted dismissal and its preference write complete.
        prompt.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptStopsOnRateNowAndNeverButNotLater() throws Exception {
        EditActivity editor = Editor.open();
        SharedPreferences prefs = editor.getSharedPreferences("appdata", 0);
        Dialog screen = openSaveScreen(editor);

        // The negative answer leaves no rateCount, so prompts keep coming.
        answer(saveUntilRatePrompt(screen), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("rateCount"));

        // The neutral answer stores rateCount 1, after which 60 saves bring no prompt.
        answer(saveUntilRatePrompt(screen), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, prefs.getInt("rateCount", 0));
        assertNull(saveUntilRatePrompt(screen));

        // Clearing the preferences brings the prompt back for the positive-answer case.
        prefs.edit().clear().commit();
        AlertDialog prompt = saveUntilRatePrompt(screen);
        assertEquals("Rate Now", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        answer(prompt, DialogInterface.BUTTON_POSITIVE);
        // Rate Now opens the app's store page with ACTION_VIEW and also stores rateCount 1.
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mo.apps.flowerframes", store.getDataString());
        assertEquals(1, prefs.getInt("rateCount", 0));
    }

    @Test
    public void shareSendsThePictureToChooserOrInstalledApp() throws Exception {
        EditActivity editor = Editor.open();
        Dialog screen = openSaveScreen(editor);
        // General share wraps an ACTION_SEND that carries the picture stream inside a chooser.
        screen.findViewById(R.id.shareGeneral).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Without the target app installed, its share button only shows a toast and starts
        // nothing.
        screen.findViewById(R.id.shareInstagram).performClick();
        assertEquals("Install application first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // After the shadow package manager records the package as installed, the send goes
        // straight to that package with the picture stream.
        shadowOf(editor.getPackageManager()).installPackage(instagram);
        screen.findViewById(R.id.shareInstagram).performClick();
        send = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
