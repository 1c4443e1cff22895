/*
 * Shows the All Apps tab. onCreateView takes the launchable, sorted app list from
 * Ap_ActivityFragment.getListOfInstalledApp, passes it through checkedvalues and hands the result
 * to an Ap_ApplicationListAdapter in a vertical RecyclerView. With the type all_apps,
 * checkedvalues returns the list as given, while the types locked and unlocked split it against
 * the names stored through Ap_SharedPreference. The list is rebuilt each time the view is made,
 * and the host activity forces this on every tab selection.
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

public class Ap_FragmentOne extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static, so one value is shared by every instance of this class, and checkedvalues overwrites
     * it with its argument.
     */
    static String requiredAppsType = "all_apps";
    private Context context;
    List<Ap_AppInfo> installedApps = new ArrayList<Ap_AppInfo>();
    List<Ap_AppInfo> passvales = new ArrayList<Ap_AppInfo>();
    Ap_SharedPreference hbkpSharedPreference;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_apps,
                container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // The RecyclerView's own size does not depend on its items, so changes to the items do not
        // force a relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        Ap_ActivityFragment activity = ((Ap_ActivityFragment)getActivity());
        // Each view creation rereads the installed apps and the stored locked names, so the tab
        // shows locks changed on other tabs.
        List<Ap_AppInfo> apps = checkedvalues(Ap_ActivityFragment.getListOfInstalledApp(getActivity()), getActivity(), requiredAppsType);
        mAdapter = new Ap_ApplicationListAdapter(apps,getActivity(),requiredAppsType);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Returns the input list itself, cleared and refilled for locked or unlocked, so the caller's
     * list changes too. For example, installed apps A, B, C with stored locked name B give B for
     * locked and A, C for unlocked. Any other type, such as all_apps, returns the list untouched,
     * and a null type throws at the first matches call.
     */
    public List<Ap_AppInfo> checkedvalues(List<Ap_AppInfo> installedApps, Context context, String requiredAppsType){
        this.installedApps = installedApps;
        this.context = context;
        this.requiredAppsType = requiredAppsType;
        hbkpSharedPreference = new Ap_SharedPreference();
        List<Ap_AppInfo> lockedApps = new ArrayList<Ap_AppInfo>();
        List<Ap_AppInfo> unlockedApps = new ArrayList<Ap_AppInfo>();


        // matches tests the whole string, so only the exact types locked and unlocked are
        // filtered.
        if (requiredAppsType.matches("locked")||requiredAppsType.matches("unlocked")){
            for(int i=0; i<this.installedApps.size(); i++){
                boolean isUnlocked = true;
                // With no stored locked list, every app counts as unlocked.
                if(hbkpSharedPreference.getLocked(context) != null){
                    for(int j=0; j<hbkpSharedPreference.getLocked(context).size(); j++){
                        // Stored locked names are compared as plain text, so a '.' in a package
                        // name matches only a '.'. The store holds each name once, so an app is
                        // added once.
                        if(this.installedApps.get(i).getPackageName().equals(hbkpSharedPreference.getLocked(context).get(j))){
                            lockedApps.add(this.installedApps.get(i));
                            isUnlocked = false;
                        }
                    }

                }

                // Only an app that matched no stored name is added to the unlocked list.
                if(isUnlocked)
                    unlockedApps.add(this.installedApps.get(i));
            }

            if(requiredAppsType.matches("locked")){
                this.installedApps.clear();
                this.installedApps.addAll(lockedApps);
            } else if(requiredAppsType.matches("unlocked")){
               this.installedApps.clear();
                this.installedApps.addAll(unlockedApps);
            }
        }

        return this.installedApps;

    }


    /**
     * Unlike the activity's version, this lists every installed package with its version name and
     * code, unfiltered and unsorted. It returns null rather than an empty list when the system
     * reports no packages.
     */
    public static List<Ap_AppInfo> getListOfInstalledApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<Ap_AppInfo> applications = new ArrayList<Ap_AppInfo>();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        if (packages != null && !packages.isEmpty()) {
            Ap_AppInfo app;
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                try {
                    // Throws NameNotFoundException for a package removed since the listing, which
                    // leaves that package out.
                    pm.getApplicationInfo(packageInfo.packageName, 0);
                    app = new Ap_AppInfo();
                    app.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    app.setPackageName(packageInfo.packageName);
                    app.setVersionName(packageInfo.versionName);
                    app.setVersionCode(packageInfo.versionCode);
                    app.setIcon(packageInfo.applicationInfo.loadIcon(pm));
                    applications.add(app);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return applications;
        }

        return null;
    }



}
