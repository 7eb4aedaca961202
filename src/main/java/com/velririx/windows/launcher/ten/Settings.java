/*
 * Static getters and setters over the app's default SharedPreferences, with one key per setting.
 * The home, lock screen, password and background screens all share them. Setters write with apply,
 * which updates the in-memory values at once and saves to disk in the background, so a getter
 * called right after sees the new value.
 */
package com.velririx.windows.launcher.ten;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Every boolean setting defaults to false, so a fresh install has no lock screen, passcode,
     * sound or vibration.
     */
    public static boolean getLockscreen(Context context) {
        return preferences(context).getBoolean("lockscreen", false);
    }

    public static void setLockscreen(boolean value, Context context) {
        preferences(context).edit().putBoolean("lockscreen", value).apply();
    }

    public static boolean getPasscode(Context context) {
        return preferences(context).getBoolean("passcode", false);
    }

    public static void setPasscode(boolean value, Context context) {
        preferences(context).edit().putBoolean("passcode", value).apply();
    }

    public static boolean getSound(Context context) {
        return preferences(context).getBoolean("sound", false);
    }

    public static void setSound(boolean value, Context context) {
        preferences(context).edit().putBoolean("sound", value).apply();
    }

    public static boolean getVibrate(Context context) {
        return preferences(context).getBoolean("vibrate", false);
    }

    public static void setVibrate(boolean value, Context context) {
        preferences(context).edit().putBoolean("vibrate", value).apply();
    }

    public static String getPassword(Context context) {
        return preferences(context).getString("password", "");
    }

    public static void setPassword(String value, Context context) {
        preferences(context).edit().putString("password", value).apply();
    }

    public static String getBackgroundImagePath(Context context) {
        // Null means no background was picked; LockScreen then skips the decode and shows its
        // default drawable.
        return preferences(context).getString("background_image_path", null);
    }

    public static void setBackgroundImagePath(String value, Context context) {
        preferences(context).edit().putString("background_image_path", value).apply();
    }

    public static int getPagerStyle(Context context) {
        // Index into HomeActivity.PAGE_STYLES; the default 0 is Slide.
        return preferences(context).getInt("pager_style", 0);
    }

    public static void setPagerStyle(int value, Context context) {
        preferences(context).edit().putInt("pager_style", value).apply();
    }
}
