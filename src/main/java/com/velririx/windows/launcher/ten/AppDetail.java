/*
 * Holds the data for one launcher tile. HomeActivity's tile grid draws its color, icon and label,
 * and launch uses its package name and optional intent.
 */
package com.velririx.windows.launcher.ten;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppDetail {

    public int color;
    public int accentColor;
    public int badge;
    public String packageName;
    public Drawable icon;
    public String label;
    public boolean systemApp;
    /**
     * The constructor never sets this. When it is null, launch asks the package manager for the
     * package's launch intent instead.
     */
    public Intent intent;

    public AppDetail(int color, int accentColor, int badge, String packageName, Drawable icon, String label, boolean systemApp) {
        this.color = color;
        this.accentColor = accentColor;
        this.badge = badge;
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
        this.systemApp = systemApp;
    }
}
