/*
 * Opens the system image picker when first created. If an image comes back, it decodes it, saves
 * it through Utils and stores the saved file's path in Settings. It finishes after any result.
 */
package com.velririx.windows.launcher.ten.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velririx.windows.launcher.ten.Settings;

import java.io.IOException;
import java.io.InputStream;

// Lets the user pick the background image from the system image picker
public class BackgroundSelection extends Activity {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state bundle is non-null only when the activity is being recreated, for example
        // after rotation. The picker is already open then, so it is not launched a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a missing data intent skips saving and leaves
        // the old path.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream gives null for bytes that are not an image. Throwing here sends
                // that case down the read-error path, so the toast shows and the stored path stays
                // as it was.
                if (bitmap == null) {
                    throw new IOException("not an image: " + data.getData());
                }
                // Utils writes to one fixed file, so each new pick replaces the previous image at
                // the same path.
                Settings.setBackgroundImagePath(new Utils(this).saveToInternalStorage(bitmap), this);
            } catch (IOException e) {
                Toast.makeText(this, "Unable to read this image", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
