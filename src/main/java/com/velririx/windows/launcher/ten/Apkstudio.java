/*
 * Builds the launcher's fixed tile catalogue. The constructor calls getAppListFirstFrag and then
 * getAppListSecFrag, and each one replaces its list with a new ArrayList of AppDetail entries.
 * Each entry is made, in a set order, from color values, a package name, a drawable, a label and a
 * boolean. Most entries pass colors[0] followed by two zeros, and a few pass one explicit ARGB
 * value twice. The Settings and Camera entries in appsA also get an Intent. Every drawable is
 * loaded through the context's resources while the object is being built.
 */
package com.velririx.windows.launcher.ten;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.nokia.theme.windows.launcher.R;

import java.util.ArrayList;
import java.util.Random;

public class Apkstudio {

    /**
     * Image capture intent created while appsA is filled; it becomes the Camera tile's intent.
     */
    private Intent cameraIntent;
    private Context context;

    /**
     * Tiles without their own color pass element 0 of this table as their first argument.
     */
    int colors[] = {0x33373737, 0xe8, 0x3, 0x17, 0xe9, 0x4, 0x22, 0x3, 0x20, 0x35, 0x21f, 0x36, 0x23, 0x1b3, 0x1b3, 0x1b3, 0x1b3, 0x1b3, 0x159, 0x159, 0x22, 0x216, 0x05, 0xd5f, 0x108a, 0x4};
    /**
     * Each getAppList method replaces its list with a fresh one, so calling either method again
     * throws away any entries added to the old list.
     */
    public ArrayList<AppDetail> appsA;
    public ArrayList<AppDetail> appsB;
    public ArrayList<AppDetail> appsC;


    /**
     * Both lists are fully built before the constructor returns, so callers can read appsA and
     * appsB right away.
     */
    public Apkstudio(Context c) {
        context = c;
        getAppListFirstFrag();
        getAppListSecFrag();
    }

    /**
     * Picks a uniform int from min to max inclusive. nextInt(max - min + 1) yields 0 to max - min,
     * and adding min shifts that range; randInt(3, 6) calls nextInt(4), gets 0 to 3 and returns 3
     * to 6. max must be at least min, because a bound of zero or less makes nextInt throw
     * IllegalArgumentException, and the span must fit in an int. A new Random is created on each
     * call.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Rebuilds appsA with fifteen tiles; the order of the add calls is the order of the list.
     */
    public void getAppListFirstFrag() {
        appsA = new ArrayList<AppDetail>();

        AppDetail app = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.apps.messaging", context.getResources().getDrawable(R.drawable.sms),"Messages",true);
        appsA.add(app);
        AppDetail app1 = new AppDetail(colors[0x0], 0x0, 0x0, "com.viber.voip", context.getResources().getDrawable(R.drawable.viber),"Viber",false);
        appsA.add(app1);

        AppDetail app2 = new AppDetail(colors[0x0], 0x0, 0x0, "com.android.settings", context.getResources().getDrawable(R.drawable.settings),"Settings", true);
        // Only this tile and Camera receive an explicit intent in this list; this one uses the
        // action string com.android.settings.
        app2.intent = new Intent("com.android.settings");
        appsA.add(app2);

        // Play, Internet, Files and Player pass the same ARGB value as both of their first two
        // arguments, where the default tiles pass colors[0] and 0.
        AppDetail app3 = new AppDetail(0xee007c00, 0xee007c00, 0x0, "com.android.vending", context.getResources().getDrawable(R.drawable.store),"Play", true);
        appsA.add(app3);
        AppDetail app4 = new AppDetail(colors[0x0], 0x0, 0x0, "com.facebook.katana", context.getResources().getDrawable(R.drawable.facebook),"Facebook", false);
        appsA.add(app4);
        AppDetail app5 = new AppDetail(0xee003ebb, 0xee003ebb, 0x0, "com.android.chrome", context.getResources().getDrawable(R.drawable.browser),"Internet", true);
        appsA.add(app5);
        AppDetail app6 = new AppDetail(colors[0x0], 0x0, 0x0, "com.skype.raider", context.getResources().getDrawable(R.drawable.skype),"Skype", false);
        appsA.add(app6);
        AppDetail app7 = new AppDetail(colors[0x0], 0x0, 0x0, "com.whatsapp", context.getResources().getDrawable(R.drawable.whatsapp),"Whatsapp", false);
        appsA.add(app7);
        AppDetail app8 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.talk", context.getResources().getDrawable(R.drawable.hangouts),"Hangouts", true);
        appsA.add(app8);
        AppDetail app9 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.apps.photos", context.getResources().getDrawable(R.drawable.photo),"Album", true);
        appsA.add(app9);
        // Camera is built here but added only after its intent is set below, which keeps it as the
        // eleventh entry (index 10).
        AppDetail app10 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.GoogleCamera", context.getResources().getDrawable(R.drawable.camera),"Camera", true);

        // Camera app gets the image capture intent
        PackageManager pm;
        ResolveInfo mInfo;
        try {
            // cameraIntent is assigned before the inner try, so the Camera tile still gets the
            // ACTION_IMAGE_CAPTURE intent even if looking up a handler fails.
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {

                pm = context.getPackageManager();
                // resolveActivity returns null when no activity handles image capture. Reading
                // mInfo.activityInfo then throws NullPointerException, which the inner catch
                // prints, and list building carries on.
                mInfo = pm.resolveActivity(cameraIntent, 0);
                Intent i = new Intent();
                i.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                i.setAction(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        app10.intent = cameraIntent;
        appsA.add(app10);
        AppDetail app11 = new AppDetail(colors[0x0], 0x0, 0x0, "com.santasticapps.santatorch", context.getResources().getDrawable(R.drawable.torch),"Torch", false);
        appsA.add(app11);
        AppDetail app12 = new AppDetail(0xeeff5608, 0xeeff5608, 0x0, "com.sparkplanet.win.file.manager", context.getResources().getDrawable(R.drawable.file_manager),"Files", false);
        appsA.add(app12);
        AppDetail app13 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.deskclock", context.getResources().getDrawable(R.drawable.clock),"Clock", true);
        appsA.add(app13);
        AppDetail app14 = new AppDetail(0xeef9df0d, 0xeef9df0d, 0x0, "com.mxtech.videoplayer.ad", context.getResources().getDrawable(R.drawable.player),"Player", false);
        appsA.add(app14);




    }

    /**
     * Rebuilds appsB with fifteen tiles. The variable numbers do not follow the order (app17 is
     * added before app16), so the list order comes from the add calls, not the names.
     */
    public void getAppListSecFrag() {
        appsB = new ArrayList<AppDetail>();

        AppDetail app15 = new AppDetail(colors[0x0], 0x0, 0x0, "com.imo.android.imoim", context.getResources().getDrawable(R.drawable.imo_icon),"IMO", false);
        appsB.add(app15);
        AppDetail app17 = new AppDetail(colors[0x0], 0x0, 0x0, "com.facebook.orca", context.getResources().getDrawable(R.drawable.facebook_chat),"FB Chat", false);
        appsB.add(app17);
        AppDetail app16 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.music", context.getResources().getDrawable(R.drawable.music), "Music", true);
        appsB.add(app16);
        AppDetail app18 = new AppDetail(colors[0x0], 0x0, 0x0, "com.twitter.android", context.getResources().getDrawable(R.drawable.twitter),"Twitter", false);
        appsB.add(app18);
        AppDetail app19 = new AppDetail(colors[0x0], 0x0, 0x0, "com.real.basketball.street.dunk.six", context.getResources().getDrawable(R.drawable.xbox),"Games", false);
        appsB.add(app19);
        AppDetail app20 = new AppDetail(colors[0x0], 0x0, 0x0, "jp.naver.line.android", context.getResources().getDrawable(R.drawable.line),"Line", false);
        appsB.add(app20);
        AppDetail app21 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.gm", context.getResources().getDrawable(R.drawable.mail),"Mail", true);
        appsB.add(app21);
        AppDetail app22 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.youtube", context.getResources().getDrawable(R.drawable.youtube),"Youtube", true);
        appsB.add(app22);
        AppDetail app23 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.apps.docs", context.getResources().getDrawable(R.drawable.drive),"Drive", true);
        appsB.add(app23);
        AppDetail app24 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.apps.plus", context.getResources().getDrawable(R.drawable.google_plus),"Plus", true);
        appsB.add(app24);
        AppDetail app25 = new AppDetail(colors[0x0], 0x0, 0x0, "com.dropbox.android", context.getResources().getDrawable(R.drawable.dropbox),"Dropbox", true);
        appsB.add(app25);
        AppDetail app26 = new AppDetail(colors[0x0], 0x0, 0x0, "com.google.android.apps.maps", context.getResources().getDrawable(R.drawable.maps),"Maps", true);
        appsB.add(app26);
        AppDetail app27 = new AppDetail(colors[0x0], 0x0, 0x0, "com.android2.calculator3", context.getResources().getDrawable(R.drawable.calculator),"Calculator", true);
        appsB.add(app27);
        AppDetail app28 = new AppDetail(colors[0x0], 0x0, 0x0, "com.adobe.reader", context.getResources().getDrawable(R.drawable.adobea_acrobat_reader),"PDF", false);
        appsB.add(app28);
        AppDetail app29 = new AppDetail(colors[0x0], 0x0, 0x0, "com.android.providers.downloads.ui", context.getResources().getDrawable(R.drawable.downloads),"Downloads", false);
        appsB.add(app29);



    }


}
