/*
 * Runs the launcher's settings screen. onCreateView inflates the layout, loads a bold font from
 * assets and passes the view to initialize, which ties each control to a value stored through
 * Settings. Each toggle is set from its stored flag before it gets a listener, so restoring the
 * state does not fire the listener. Later user changes save the flag and show or hide the passcode
 * rows, and the lock screen toggle also starts or stops MyService. The passcode toggle may open
 * ChangePassword, whose result returns through onActivityResult and can undo the toggle.
 * changeImage reloads and blurs the background on creation and on every resume, and the remaining
 * buttons open store pages, the share flow or BackgroundSelection.
 */
package com.velririx.windows.launcher.ten;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.background.BackgroundSelection;
import com.velririx.windows.launcher.ten.background.Utils;

public class SettingsFragment extends Fragment {

    public ViewGroup rootView;
    ToggleButton toggle_sound, toggle_vibrate, toggle_enable, toggle_passcode;
    /**
     * Set to the host activity in onCreateView. The passcode click handler, onActivityResult and
     * createBitmapBlur all read it, and changeImage runs inside initialize, so it must be assigned
     * before initialize runs.
     */
    Context context;
    public ImageView img_background;

    Typeface typefaceBold;
    TextView title, lockScreen, passcode, sound, vibration, animation;
    TextView password, background, feedback;
    RelativeLayout layoutPasscode;
    ImageView seprator, seprator1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container; attaching it here as well would add it twice.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);
        context = getActivity();

        // Typeface.createFromAsset throws a RuntimeException if the font asset is missing. The
        // typeface must exist before initialize applies it to the labels.
        typefaceBold = Typeface.createFromAsset(getActivity().getAssets(), "bold-font.ttf");

        initialize(rootView);

        return rootView;
    }

    /**
     * Runs once per created view: it finds the controls, applies the font, restores each toggle
     * and its dependent rows from Settings, then binds the listeners and buttons.
     */
    private void initialize(ViewGroup rootView) {
        //init
        layoutPasscode = (RelativeLayout) rootView.findViewById(R.id.layoutPasscode);
        password = (TextView) rootView.findViewById(R.id.textViewChangePassword);
        title = (TextView) rootView.findViewById(R.id.textViewTitle);
        lockScreen = (TextView) rootView.findViewById(R.id.textViewLockscreen);
        passcode = (TextView) rootView.findViewById(R.id.textViewPasscode);
        sound = (TextView) rootView.findViewById(R.id.textViewSound);
        vibration = (TextView) rootView.findViewById(R.id.textViewVibration);
        animation = (TextView) rootView.findViewById(R.id.textViewAnimation);
        background = (TextView) rootView.findViewById(R.id.textViewChangeBackground);
        feedback = (TextView) rootView.findViewById(R.id.textViewFeedback);

        //typeface
        password.setTypeface(typefaceBold);
        title.setTypeface(typefaceBold);
        lockScreen.setTypeface(typefaceBold);
        passcode.setTypeface(typefaceBold);
        sound.setTypeface(typefaceBold);
        vibration.setTypeface(typefaceBold);
        animation.setTypeface(typefaceBold);
        background.setTypeface(typefaceBold);
        feedback.setTypeface(typefaceBold);


        toggle_enable = (ToggleButton) rootView.findViewById(R.id.toggle_enable);
        toggle_sound = (ToggleButton) rootView.findViewById(R.id.toggle_sound);
        toggle_vibrate = (ToggleButton) rootView.findViewById(R.id.toggle_vibrate);
        toggle_passcode = (ToggleButton) rootView.findViewById(R.id.toggle_passcode);
        seprator = (ImageView) rootView.findViewById(R.id.seprator);
        seprator1 = (ImageView) rootView.findViewById(R.id.seprator1);
        img_background = (ImageView) rootView.findViewById(R.id.img_background);
        // changeImage needs img_background, so it may only run after that lookup.
        changeImage();

        // With the lock screen on, the passcode row, password row and both separators are shown.
        // The passcode block further down then sets the password row and second separator again
        // from the passcode flag, so their final state depends on both flags.
        if (Settings.getLockscreen(getActivity())) {
            toggle_enable.setChecked(true);
            layoutPasscode.setVisibility(View.VISIBLE);
            password.setVisibility(View.VISIBLE);
            seprator.setVisibility(View.VISIBLE);
            seprator1.setVisibility(View.VISIBLE);
        } else {
            toggle_enable.setChecked(false);
            seprator.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
            layoutPasscode.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
        }

        // Attached after setChecked above, so restoring the saved state neither saves the value
        // again nor starts the service from here.
        toggle_enable.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Enabling saves the flag, shows the passcode row, shows the password row only
                    // if a passcode is already on, and starts MyService. Disabling hides all four
                    // views, saves false and stops the service.
                    Settings.setLockscreen(isChecked, getActivity());
                    layoutPasscode.setVisibility(View.VISIBLE);
                    seprator.setVisibility(View.VISIBLE);
                    if (Settings.getPasscode(getActivity())) {
                        password.setVisibility(View.VISIBLE);
                        seprator1.setVisibility(View.VISIBLE);
                    }
                    getActivity().startService(new Intent(getActivity(), MyService.class));
                } else {
                    layoutPasscode.setVisibility(View.GONE);
                    password.setVisibility(View.GONE);
                    seprator.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    Settings.setLockscreen(isChecked, getActivity());
                    getActivity().stopService(new Intent(getActivity(), MyService.class));
                }
            }
        });

        if (Settings.getSound(getActivity())) {
            toggle_sound.setChecked(true);
        } else {
            toggle_sound.setChecked(false);
        }
        // Both branches store isChecked, so the stored sound flag always matches the toggle.
        toggle_sound.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    Settings.setSound(isChecked, getActivity());
                } else {

                    Settings.setSound(isChecked, getActivity());

                }
            }
        });

        if (Settings.getVibrate(getActivity())) {
            toggle_vibrate.setChecked(true);
        } else {
            toggle_vibrate.setChecked(false);
        }
        // Same pattern as sound: each change writes isChecked to Settings.
        toggle_vibrate.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    Settings.setVibrate(isChecked, getActivity());
                } else {

                    Settings.setVibrate(isChecked, getActivity());

                }
            }
        });

        if (Settings.getPasscode(getActivity())) {
            toggle_passcode.setChecked(true);
            password.setVisibility(View.VISIBLE);
            seprator1.setVisibility(View.VISIBLE);
        } else {
            toggle_passcode.setChecked(false);
            password.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
        }
        // Uses a click listener rather than a checked-change listener and decides from the stored
        // flag, not from the button state. Because of this, the setChecked calls in
        // onActivityResult do not re-enter this handler.
        toggle_passcode.setOnClickListener(new ToggleButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Settings.getPasscode(context)) {
                    password.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    Settings.setPasscode(false, getActivity());

                } else {
                    // With no saved password, ChangePassword opens with request code 2222 and the
                    // flag is set to true at once. onActivityResult clears the flag again unless
                    // the result code is 3333.
                    if (Settings.getPassword(getActivity()).equals("")) {
                        startActivityForResult(new Intent(getActivity(), ChangePassword.class), 2222);
                    }
                    Settings.setPasscode(true, getActivity());
                    password.setVisibility(View.VISIBLE);
                    seprator1.setVisibility(View.VISIBLE);

                }
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChangePassword without a request code, so its result is not handled here.
                getActivity().startActivity(new Intent(getActivity(), ChangePassword.class));
            }
        });

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition has to follow startActivity for the custom animations
                // to apply to that transition.
                getActivity().startActivity(new Intent(getActivity(), BackgroundSelection.class));
                getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
        // Starts MyService whenever the view is built with the lock screen on, not only when the
        // toggle changes. If the service is already running, startService just delivers another
        // start command to it.
        if (Settings.getLockscreen(getActivity())) {
            getActivity().startService(new Intent(getActivity(), MyService.class));
        }

        rootView.findViewById(R.id.rateBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // A market: link needs a store app to handle it. If none does, the
                    // ActivityNotFoundException branch opens the web details page for this package
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        rootView.findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same fallback pattern: if the first developer page cannot be opened, the
                    // second URL is tried.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=OtherSampleDeveloper")));
                }
            }
        });

        rootView.findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares this app's store link. getApplicationInfo().packageName names the same
                // package that the rate button gets from getPackageName.
                shareLink("https://play.google.com/store/apps/details?id=" + getActivity().getApplicationInfo().packageName);
            }
        });
        // The cast expects the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException.
        rootView.findViewById(R.id.view_pager_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((HomeActivity) getActivity()).setViewPaggerStyle();
            }
        });

    }

    /**
     * Loads the background image. With no saved path it calls loadImageFromStorage with true and
     * the wallpapar_blur resource. With a saved path it first calls with false. A non-null result
     * is blurred at radius 24 on API 17 and later, and a null result leads to a retry with true.
     */
    public void changeImage() {
        Utils utils = new Utils(getActivity());
        String path = Settings.getBackgroundImagePath(getActivity());

        Bitmap bitmap = null;
        if (path == null) {
            bitmap = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
        } else {
            bitmap = utils.loadImageFromStorage(path, false, R.drawable.wallpapar_blur);
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // 24 falls within the range ScriptIntrinsicBlur.setRadius accepts (above 0, at
                    // most 25). A value outside that range would make createBitmapBlur return the
                    // image unblurred.
                    bitmap = createBitmapBlur(bitmap, 24f);
                }
            } else
                bitmap = utils.loadImageFromStorage(path, true, R.drawable.wallpapar_blur);
        }
        img_background.setImageBitmap(bitmap);

    }


    /**
     * Reloads the background on every resume, so a path stored while another screen such as
     * BackgroundSelection was in front shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2222, from the passcode toggle, is handled. Result 3333 with a non-empty
        // stored password checks the toggle. Any other result, a cancel included, unchecks it,
        // clears the passcode flag and hides the password row and second separator, which undoes
        // the early enable in the click handler.
        if (requestCode == 2222) {
            if (resultCode == 3333) {
                if (!Settings.getPassword(context).isEmpty()) {
                    toggle_passcode.setChecked(true);
                }

            } else {
                toggle_passcode.setChecked(false);
                Settings.setPasscode(false, getActivity());
                password.setVisibility(View.GONE);
                seprator1.setVisibility(View.GONE);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tries the com.facebook.katana app first. getPackageInfo throws NameNotFoundException when
     * that package is absent, which leaves the flag false. The plain-text send intent is then
     * replaced by an ACTION_VIEW of the web sharer page with the url appended. If neither intent
     * can be started, a toast reports it instead of crashing.
     */
    public void shareLink(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        boolean facebookAppFound = false;
        try {
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent.setPackage("com.facebook.katana");
            facebookAppFound = true;
        } catch (Exception e) {
        }

        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        try {
            startActivityForResult(intent, 6565);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Error: Unable to share", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns a blurred version of src at radius r, or src itself when something fails. The
     * RenderScript allocations wrap src as input and a new ARGB_8888 bitmap of the same size as
     * output, and the blur intrinsic writes output, which is copied into dst. NoClassDefFoundError
     * is caught separately because it is an Error, which the outer catch of Exception would not
     * handle.
     */
    private Bitmap createBitmapBlur(Bitmap src, float r) {
        try {
            //input size
            int w = src.getWidth();
            int h = src.getHeight();
            //script for gaussian filter
            Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            RenderScript rs = null;
            Allocation input = null;
            Allocation output = null;
            ScriptIntrinsicBlur blurScript = null;
            try {
                //使用RenderScript对图片进行高斯模糊处理
                rs = RenderScript.create(context);
                input = Allocation.createFromBitmap(rs, src);
                output = Allocation.createFromBitmap(rs, dst);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return src;
            }
            //API 17以后使用ScriptIntrinsicBlur类实现渲染效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    // Element.U8_4 matches the four 8-bit channels per pixel of an ARGB_8888
                    // bitmap.
                    blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    blurScript.setInput(input);
                    // setRadius rejects an r that is not above 0 and at most 25, and the outer
                    // catch then returns src unblurred.
                    blurScript.setRadius(r);
                    blurScript.forEach(output);
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return src;
                }
            } else {
                dst = src;
            }
            output.copyTo(dst);
            rs.destroy();
            return dst;
        } catch (Exception ex) {

            ex.printStackTrace();
            return src;
        }

    }

    /**
     * Turns base64 text into bytes and then into a Bitmap. Base64.decode throws
     * IllegalArgumentException on malformed input, and BitmapFactory.decodeByteArray returns null
     * when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

}
