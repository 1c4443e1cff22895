/*
 * Process-wide static state: an int position, three app lists and a loader for installed apps. The
 * fields are public and mutable, so every class that reads or writes them shares the same values.
 */
package com.quavezo.applock.tablayout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavezo.applock.data.Ap_AppInfo;

import java.util.ArrayList;
import java.util.List;

public class Ap_Global {


    /**
     * Starts at 0; nothing here changes it.
     */
    public static int position = 0;


    /**
     * All three lists start empty and nothing here fills them.
     */
    public static List<Ap_AppInfo> installedApps = new ArrayList<Ap_AppInfo>();
    public static List<Ap_AppInfo> installedAppslocked = new ArrayList<Ap_AppInfo>();
    public static List<Ap_AppInfo> installedAppsunlocked = new ArrayList<Ap_AppInfo>();

    /**
     * Works the same way as the fragment's loader: null when no packages are reported, and
     * packages that fail the ApplicationInfo lookup are logged and skipped.
     */
    public static List<Ap_AppInfo> getListOfInstalledApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<Ap_AppInfo> appList = new ArrayList<Ap_AppInfo>();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if ((packageInfoList == null) || (packageInfoList.isEmpty())) {
            return null;
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            try {
                packageManager.getApplicationInfo(packageInfo.packageName, 0);

                Ap_AppInfo appInfo = new Ap_AppInfo();
                appInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(packageInfo.packageName);
                appInfo.setVersionName(packageInfo.versionName);
                appInfo.setVersionCode(packageInfo.versionCode);
                appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                appList.add(appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appList;
    }

}
