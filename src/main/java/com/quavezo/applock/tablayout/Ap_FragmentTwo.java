/*
 * A tab fragment that shows installed apps, filtered by lock state, in a RecyclerView.
 * onCreateView takes the full app list from the host activity and passes it through checkedvalues
 * with the static requiredAppsType. It then hands the result to Ap_ApplicationListAdapter.
 * checkedvalues sorts apps by whether their package name is in the locked names read from
 * Ap_SharedPreference. getListOfInstalledApp builds Ap_AppInfo records from PackageManager.
 */
package com.quavezo.applock.tablayout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavezo.applock.R;
import com.quavezo.applock.adapter.Ap_ApplicationListAdapter;
import com.quavezo.applock.data.Ap_AppInfo;
import com.quavezo.applock.utils.Ap_SharedPreference;

import java.util.ArrayList;
import java.util.List;

public class Ap_FragmentTwo extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    Ap_SharedPreference hbkpSharedPreference;
    private Context context;
    /**
     * Static, so it is shared by every instance; each checkedvalues call overwrites it with its
     * argument, and onCreateView uses whatever value was stored last.
     */
    static String requiredAppsType = "locked";
    /**
     * After checkedvalues this refers to the caller's list itself, not a copy.
     */
    List<Ap_AppInfo> installedApps = new ArrayList<Ap_AppInfo>();
    List<Ap_AppInfo> passvales = new ArrayList<Ap_AppInfo>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_apps, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout.
        mRecyclerView.setHasFixedSize(true);

         /* LayoutManager */
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

       // Throws ClassCastException if the fragment is hosted by any other activity.
       Ap_ActivityFragment activity = (Ap_ActivityFragment) getActivity();
        List<Ap_AppInfo> myDataset = checkedvalues(activity.getListOfInstalledApp(getActivity()), getActivity(), requiredAppsType);

        mAdapter = new Ap_ApplicationListAdapter(myDataset, getActivity(), requiredAppsType);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Refills the passed-in list in place and returns that same object. With apps A, B and C
     * installed and B stored as locked, "locked" leaves [B] and "unlocked" leaves [A, C]. Any
     * other type returns the list unchanged.
     */
    public List<Ap_AppInfo> checkedvalues(List<Ap_AppInfo> value, Context context, String requiredAppsTypevalue){

        installedApps = value;
        this.context = context;
        requiredAppsType = requiredAppsTypevalue;
        hbkpSharedPreference = new Ap_SharedPreference();
        List<Ap_AppInfo> lockedItemsList = new ArrayList<Ap_AppInfo>();
        List<Ap_AppInfo> unlockedItemsList = new ArrayList<Ap_AppInfo>();
        boolean nonLockedApplication = false;

        // matches needs the whole string to match, and these patterns are plain letters, so it
        // behaves like equals here.
        if (requiredAppsTypevalue.matches("locked") || requiredAppsTypevalue.matches("unlocked")){
            for (int i = 0; i < installedApps.size(); i++) {
                // Each app is assumed unlocked until a stored name matches it.
                nonLockedApplication = true;
                ArrayList<String> tempList = hbkpSharedPreference.getLocked(context);
                // A null store means no app is locked, so every app goes to the unlocked list.
                if(tempList != null) {
                    for (int j = 0; j < hbkpSharedPreference.getLocked(context).size(); j++) {
                        // The stored package name is compared as plain text, so its dots match
                        // only dots. The store holds each name once, so an app is added to the
                        // locked list once.
                        if (installedApps.get(i).getPackageName().equals(hbkpSharedPreference.getLocked(context).get(j))) {
                            lockedItemsList.add(installedApps.get(i));
                            // Clearing the flag keeps a locked app out of the unlocked list.
                            nonLockedApplication = false;

                        }
                    }
                }
                if (nonLockedApplication) {
                    unlockedItemsList.add(installedApps.get(i));
                }
            }

            if (requiredAppsTypevalue.matches("locked")) {
                // The two buckets are separate lists, so clearing the input first loses nothing;
                // the caller's list object is refilled.
                installedApps.clear();
                installedApps.addAll(lockedItemsList);
            } else if (requiredAppsTypevalue.matches("unlocked")) {
                installedApps.clear();
                installedApps.addAll(unlockedItemsList);
            }
        }

        return installedApps;
    }

    /**
     * Returns null rather than an empty list when PackageManager reports no packages. Otherwise it
     * adds one entry per package whose ApplicationInfo lookup succeeds; a package that fails the
     * lookup is logged and skipped.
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
                // The result is discarded; the call only checks that the package still exists and
                // throws NameNotFoundException if it does not.
                packageManager.getApplicationInfo(packageInfo.packageName, 0);

                Ap_AppInfo appInfo = new Ap_AppInfo();
                // loadLabel and loadIcon resolve the user-visible name and drawable through
                // PackageManager.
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
