/*
 * A plain holder filled through setters; any field never set stays null, or 0 for versionCode.
 */
package com.quavezo.applock.data;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app list shows it.
 */
public class Ap_AppInfo {

    private String name;
    /**
     * The package name is the value the list adapter stores in and compares against the locked
     * list, so it identifies the app; name is only the row label.
     */
    private String packageName;
    private String versionName;
    private int versionCode;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
