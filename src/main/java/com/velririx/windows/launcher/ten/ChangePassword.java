/*
 * Screen for entering a new lock-screen password. On save it refuses empty text with a toast and
 * stays open; otherwise it stores the text through Settings.setPassword and finishes with result
 * code 3333.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nokia.theme.windows.launcher.R;

public class ChangePassword extends Activity {

    EditText newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        newPassword = (EditText) findViewById(R.id.new_password);

        findViewById(R.id.save_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPassword.getText().toString();
                // Only the empty string is refused; text made only of spaces is stored as typed.
                if (password.isEmpty()) {
                    Toast.makeText(ChangePassword.this, "Enter a password", Toast.LENGTH_SHORT).show();
                    return;
                }
                Settings.setPassword(password, ChangePassword.this);
                // SettingsFragment.onActivityResult waits for 3333
                setResult(3333);
                finish();
            }
        });
    }
}
