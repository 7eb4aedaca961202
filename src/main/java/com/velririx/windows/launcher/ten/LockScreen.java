/*
 * Full-screen lock that draws the stored background, or a default drawable when none can be
 * loaded. When the passcode setting is on, it unlocks only if the stored password is typed. On
 * unlock it plays a click and vibrates for 50 ms when those settings are on, then finishes.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.background.Utils;

public class LockScreen extends Activity {

    EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen);

        Utils utils = new Utils(this);
        String path = Settings.getBackgroundImagePath(this);
        // With no stored path the decode is skipped; a stored path whose file is missing or can't
        // be decoded also gives null.
        Bitmap bitmap = path == null ? null : utils.loadImageFromStorage(path, false, R.drawable.wallpapar_blur);
        if (bitmap == null) {
            // With useDefault true the path is ignored and the default drawable resource is
            // decoded instead.
            bitmap = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
        }
        ((ImageView) findViewById(R.id.lock_background)).setImageBitmap(bitmap);

        passwordField = (EditText) findViewById(R.id.lock_password);
        // The field is hidden while no passcode is set, so the button alone unlocks.
        passwordField.setVisibility(Settings.getPasscode(this) ? View.VISIBLE : View.GONE);

        findViewById(R.id.unlock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings are read again on each click and the text must match exactly. With
                // the passcode off, whatever is typed is accepted.
                if (Settings.getPasscode(LockScreen.this)
                        && !passwordField.getText().toString().equals(Settings.getPassword(LockScreen.this))) {
                    Toast.makeText(LockScreen.this, "Wrong password", Toast.LENGTH_SHORT).show();
                    // A wrong entry clears the field and keeps the screen open.
                    passwordField.setText("");
                    return;
                }
                if (Settings.getSound(LockScreen.this)) {
                    ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 1f);
                }
                if (Settings.getVibrate(LockScreen.this)) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                }
                finish();
            }
        });
    }

    // Back does not unlock
    @Override
    public void onBackPressed() {
    }
}
