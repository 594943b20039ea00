/*
 * Shows one button that starts the system image picker, and when a picked photo comes back, copies
 * its bytes into a cache file named "photo" and starts EditActivity with that file's absolute path
 * in the "image" extra. If the copy fails, the stack trace is printed and the editor is not
 * started.
 */
package com.mo.apps.flowerframes;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: picks a photo and opens the editor on it. The photo is copied into the cache and
 * handed on as a plain file path, which EditActivity parses and loads.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back to this activity in onActivityResult.
     */
    static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText(R.string.pick_photo);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
        setContentView(pick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled pick, or a result without a uri ends here, so only a
        // real pick reaches the copy.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // Every pick uses the same cache file name, so a new pick overwrites the previous copy.
        File photo = new File(getCacheDir(), "photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // EditActivity gets the plain cache path, not the content uri from the picker.
        startActivity(new Intent(this, EditActivity.class).putExtra("image", photo.getAbsolutePath()));
    }
}
