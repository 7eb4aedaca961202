/*
 * Robolectric tests that drive the launcher's screens and service from the outside. They click
 * views, read the intents the shadows record as started, and check the stored Settings. start
 * builds a fresh HomeActivity that reads the same preferences, so calling it twice in one test
 * checks what persists. onlyResolves switches the shadow package manager so that unresolvable
 * intents throw, as on a device; this lets the store and web fallbacks be reached.
 */
package com.velririx.windows.launcher.ten;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nokia.theme.windows.launcher.R;
import com.velririx.windows.launcher.ten.background.BackgroundSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    /**
     * The shared application: its shadow records the activities started by any screen, and its
     * preferences back Settings.
     */
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<HomeActivity> controller;
    HomeActivity home;

    /**
     * setup runs create, start and resume. Calling it again makes a new activity, while the old
     * one stays alive and keeps the same preferences.
     */
    void start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    GridView tiles(int page) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so this finds the fragment for a page.
        String tag = "android:switcher:" + R.id.home_pager + ":" + page;
        // The tile grid is read as the first child of the fragment's view.
        return (GridView) ((ViewGroup) home.getSupportFragmentManager().findFragmentByTag(tag).getView()).getChildAt(0);
    }

    void click(int id) {
        home.findViewById(id).performClick();
    }

    boolean checked(int id) {
        return ((ToggleButton) home.findViewById(id)).isChecked();
    }

    String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Takes the oldest started intent that has not been read yet, or null when there is none.
     */
    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    // As on a device: an intent that no activity takes throws, but for this one
    void onlyResolves(String uri) {
        // After this call, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity resolves.
        shadowOf(app).checkActivities(true);
        // Registers a handler for this one ACTION_VIEW URI, so it alone resolves among the view
        // intents that were not set up earlier.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    /**
     * Gives the pixel width of the bitmap an ImageView shows, which tells a picked 7-pixel image
     * apart from the 90-pixel default.
     */
    int shownWidth(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Encodes a blank bitmap of the given size as PNG bytes, used as a valid picked image.
     */
    byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // Home screen

    @Test
    public void homeShowsBothTilePagesAndTheSettingsPage() {
        start();
        // Each tile page holds 15 apps, and tile 3 of page 0 is labelled "Play".
        assertEquals(15, tiles(0).getAdapter().getCount());
        assertEquals(15, tiles(1).getAdapter().getCount());
        TextView label = (TextView) tiles(0).getAdapter().getView(3, null, tiles(0)).findViewById(R.id.tile_label);
        assertEquals("Play", label.getText().toString());
        // The settings title is already shown, because the offscreen limit of 2 builds every page
        // at start.
        assertTrue(home.findViewById(R.id.textViewTitle).isShown());
    }

    @Test
    public void tappingATileStartsTheAppOrOpensItsStorePage() {
        // Registers a launcher activity for this package so getLaunchIntentForPackage finds it and
        // the tile opens the app itself.
        ComponentName viber = new ComponentName("com.viber.voip", "com.viber.voip.WelcomeActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viber);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viber, launcher);
        start();
        // Tile 1 is the installed package and starts its registered activity.
        tiles(0).performItemClick(null, 1, 1);
        assertEquals(viber, nextStarted().getComponent());
        // Tile 6's package has no launch intent, so launch opens its market page.
        tiles(0).performItemClick(null, 6, 6);
        assertEquals("market://details?id=com.skype.raider", nextStarted().getDataString());
        // Tile 2 carries its own intent, whose action is returned unchanged.
        tiles(0).performItemClick(null, 2, 2);
        assertEquals("com.android.settings", nextStarted().getAction());
        // Once only the market URI resolves, tile 2's own intent throws and launch falls back to
        // the store app page.
        onlyResolves("market://details?id=com.android.settings");
        tiles(0).performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.android.settings", nextStarted().getDataString());
        // Here neither the launch intent nor the market URI resolves, so the second fallback opens
        // the web store page.
        onlyResolves("https://play.google.com/store/apps/details?id=com.skype.raider");
        tiles(0).performItemClick(null, 6, 6);
        assertEquals("https://play.google.com/store/apps/details?id=com.skype.raider", nextStarted().getDataString());
    }

    @Test
    public void pageAnimationTurnsToTheNextStyleAndIsUsedAtNextStart() throws Exception {
        start();
        // The first press steps style 0 to 1, named Zoom.
        click(R.id.view_pager_setting);
        assertEquals("Zoom", ShadowToast.getTextOfLatestToast());
        // A new activity reads the stored style 1 and applies the Zoom transformer.
        start();
        // ViewPager has no getter for its transformer, so the private field is read by reflection.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertSame(HomeActivity.PAGE_STYLES[1], transformer.get(home.findViewById(R.id.home_pager)));
        click(R.id.view_pager_setting);
        // The next press wraps 1 back to 0, named Slide.
        assertEquals("Slide", ShadowToast.getTextOfLatestToast());
    }

    // Settings page

    @Test
    public void settingsPageOpensWithTheBoldFontAndTheDefaultBackground() {
        start();
        // The settings title uses a typeface other than the default one.
        assertNotEquals(Typeface.DEFAULT, ((TextView) home.findViewById(R.id.textViewTitle)).getTypeface());
        // With no picked image, the settings page shows the default background, whose bitmap is 90
        // pixels wide.
        assertEquals(90, shownWidth(home, R.id.img_background));
    }

    @Test
    public void lockScreenToggleIsKeptAndStartsAndStopsMyService() {
        start();
        // The lock screen is off by default, so a fresh start launches no service.
        assertNull(shadowOf(home).getNextStartedService());
        click(R.id.toggle_enable);
        // Turning the toggle on starts MyService.
        assertEquals(MyService.class.getName(), target(shadowOf(home).getNextStartedService()));
        start();
        // After a restart the toggle comes back on, the passcode row is visible, and the service
        // is started again.
        assertTrue(checked(R.id.toggle_enable) && home.findViewById(R.id.layoutPasscode).isShown());
        assertEquals(MyService.class.getName(), target(shadowOf(home).getNextStartedService()));
        // Turning it off stops the service and clears the stored flag.
        click(R.id.toggle_enable);
        assertEquals(MyService.class.getName(), target(shadowOf(home).getNextStoppedService()));
        assertFalse(Settings.getLockscreen(app));
    }

    @Test
    public void soundAndVibrationTogglesAreShownAgainAtNextStart() {
        start();
        click(R.id.toggle_sound);
        click(R.id.toggle_vibrate);
        // A restarted home reads both flags back from the preferences.
        start();
        assertTrue(checked(R.id.toggle_sound) && checked(R.id.toggle_vibrate));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStoreWebPage() {
        start();
        // The rate button opens the store app's market page for this app's package first.
        click(R.id.rateBtn);
        assertEquals("market://details?id=com.nokia.theme.windows.launcher", nextStarted().getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.nokia.theme.windows.launcher";
        // When only the web URI resolves, rate falls back to the store web page.
        onlyResolves(web);
        click(R.id.rateBtn);
        assertEquals(web, nextStarted().getDataString());
    }

    @Test
    public void moreAppsAndShareOpenTheirPages() {
        start();
        // More apps opens the developer's store page.
        click(R.id.moreBtn);
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", nextStarted().getDataString());
        // Without the Facebook app installed, share opens the web sharer with the app's store
        // link.
        click(R.id.shareBtn);
        assertTrue(nextStarted().getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=https://play"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the Facebook package is installed, share sends an ACTION_SEND intent aimed at that
        // package.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        click(R.id.shareBtn);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
    }

    // Lock screen

    @Test
    public void myServiceShowsTheLockScreenWhenTheScreenGoesOff() {
        // Creating the service registers its screen-off receiver.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it is run before checking for a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = nextStarted();
        assertEquals(LockScreen.class.getName(), target(lock));
        // The lock screen must be started in a new task, since it comes from a service.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Destroying the service unregisters the receiver, so the next screen-off starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void lockScreenUnlocksOnlyWithThePasswordAndVibratesWhenAsked() {
        // The shadow vibrator records the duration of the last vibration, and 0 when it has not
        // vibrated.
        Vibrator vibrator = (Vibrator) app.getSystemService(Activity.VIBRATOR_SERVICE);
        LockScreen open = Robolectric.buildActivity(LockScreen.class).setup().get();
        // The passcode is off by default, so the password field is hidden.
        assertFalse(open.findViewById(R.id.lock_password).isShown());
        // Back is ignored and leaves the lock screen open.
        open.onBackPressed();
        assertFalse(open.isFinishing());
        // With no passcode, the button alone unlocks.
        open.findViewById(R.id.unlock_button).performClick();
        assertTrue(open.isFinishing());
        // Vibration is off by default, so unlocking does not vibrate.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        Settings.setPasscode(true, app);
        Settings.setPassword("1234", app);
        Settings.setVibrate(true, app);
        // A new lock screen reads the passcode, password and vibrate settings just stored.
        LockScreen locked = Robolectric.buildActivity(LockScreen.class).setup().get();
        EditText field = (EditText) locked.findViewById(R.id.lock_password);
        // A wrong password keeps the screen open and clears the field.
        field.setText("4321");
        locked.findViewById(R.id.unlock_button).performClick();
        assertFalse(locked.isFinishing());
        assertEquals("", field.getText().toString());
        field.setText("1234");
        // The matching password unlocks and vibrates for 50 ms.
        locked.findViewById(R.id.unlock_button).performClick();
        assertTrue(locked.isFinishing());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void passcodeToggleStaysOnOnlyWithASavedPassword() {
        start();
        // Turning the passcode toggle on first asks ChangePassword for a result.
        click(R.id.toggle_passcode);
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ChangePassword.class.getName(), target(ask));
        // A cancelled result leaves both the toggle and the stored passcode off.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertFalse(checked(R.id.toggle_passcode) || Settings.getPasscode(app));

        click(R.id.toggle_passcode);
        ask = shadowOf(home).getNextStartedActivityForResult().intent;
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, ask).setup().get();
        // Saving with an empty field is refused, so the screen stays open.
        change.findViewById(R.id.save_password).performClick();
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.new_password)).setText("1234");
        change.findViewById(R.id.save_password).performClick();
        // A valid password finishes with code 3333.
        assertEquals(3333, shadowOf(change).getResultCode());
        // Passing 3333 back to home turns the toggle and the stored passcode on.
        shadowOf(home).receiveResult(ask, 3333, null);
        assertTrue(checked(R.id.toggle_passcode) && Settings.getPasscode(app));
    }

    // Background

    void pick(Uri picked) {
        // Drives a whole pick. The change-background button opens BackgroundSelection, which opens
        // the picker, and the picker's result is fed back. A null uri stands for a cancelled pick.
        click(R.id.textViewChangeBackground);
        Intent open = nextStarted();
        assertEquals(BackgroundSelection.class.getName(), target(open));
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class, open).setup().get();
        Intent picker = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(selection).receiveResult(picker, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
        // BackgroundSelection finishes whether the pick was kept, cancelled or unreadable.
        assertTrue(selection.isFinishing());
    }

    Uri file(byte[] content) throws Exception {
        // A temporary file gives the picker result a file uri that the content resolver can open.
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), content);
        return Uri.fromFile(file);
    }

    @Test
    public void pickedBackgroundIsStoredAndShown() throws Exception {
        start();
        // A 7 by 5 PNG is picked, so a shown width of 7 proves the new image is on screen.
        pick(file(png(7, 5)));
        assertTrue(new File(Settings.getBackgroundImagePath(app)).exists());
        // Home is paused and resumed so the settings page shows the newly stored background.
        controller.pause().resume();
        assertEquals(7, shownWidth(home, R.id.img_background));
        // A new lock screen decodes the same stored file.
        assertEquals(7, shownWidth(Robolectric.buildActivity(LockScreen.class).setup().get(), R.id.lock_background));
    }

    @Test
    public void cancelledOrUnreadablePickKeepsTheOldBackground() throws Exception {
        start();
        // The old path is only a stored string; its file need not exist for this check.
        Settings.setBackgroundImagePath("/old/background.png", app);
        // A cancelled pick changes nothing.
        pick(null);
        assertEquals("/old/background.png", Settings.getBackgroundImagePath(app));
        // Three bytes that are not an image decode to null, so the toast shows and the old path
        // stays.
        pick(file(new byte[] {1, 2, 3}));
        assertEquals("Unable to read this image", ShadowToast.getTextOfLatestToast());
        assertEquals("/old/background.png", Settings.getBackgroundImagePath(app));
    }
}
