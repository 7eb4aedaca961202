package com.velririx.windows.launcher.ten.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    // The resource defaultRes when useDefault is set, else the image stored at path (null when there is none or it can't be read)
    public Bitmap loadImageFromStorage(String path, boolean useDefault, int defaultRes) {
        if (useDefault) {
            return BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }
        return BitmapFactory.decodeFile(path);
    }

    // Stores the bitmap in the app's private storage and gives back its path
    public String saveToInternalStorage(Bitmap bitmap) throws IOException {
        // Always the same file, so each new pick overwrites the previous one.
        File file = new File(context.getDir("background", Context.MODE_PRIVATE), "background.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed even when compress throws.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
