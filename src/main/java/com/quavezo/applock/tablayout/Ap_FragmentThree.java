/*
 * Shows the UnLocked tab. Each time its view is made, it takes the sorted, launchable app list
 * from Ap_ActivityFragment.getListOfInstalledApp and keeps only apps whose package name is not
 * among the locked names stored through Ap_SharedPreference. It shows them with an
 * Ap_ApplicationListAdapter in a vertical RecyclerView. Because the host activity detaches and
 * reattaches a page when its tab is selected, the list rereads the stored locks on each selection.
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

public class Ap_FragmentThree extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static, so one value is shared by every instance, and checkedvalues writes its argument back
     * into it.
     */
    static String requiredAppsType = "unlocked";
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
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Drops the earlier adapter before a new one is built from fresh data.
        mAdapter = null;
        Ap_ActivityFragment activity = ((Ap_ActivityFragment)getActivity());
        // The type unlocked makes checkedvalues return only apps not found in the locked store.
        List<Ap_AppInfo> apps = checkedvalues(Ap_ActivityFragment.getListOfInstalledApp(getActivity()), getActivity(), requiredAppsType);
        mAdapter = new Ap_ApplicationListAdapter(apps, getActivity(), requiredAppsType);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Hands back the list it was given, refilled in place. For example, installed A, B, C with
     * stored locked B leave A and C for unlocked, or only B for locked. A type other than those
     * two returns the list unchanged.
     */
    public List<Ap_AppInfo> checkedvalues(List<Ap_AppInfo> installedApps, Context context, String requiredAppsType){
        this.installedApps = installedApps;
        this.context = context;
        this.requiredAppsType = requiredAppsType;
        hbkpSharedPreference = new Ap_SharedPreference();
        List<Ap_AppInfo> lockedApps = new ArrayList<Ap_AppInfo>();
        List<Ap_AppInfo> unlockedApps = new ArrayList<Ap_AppInfo>();


        // Whole-string regex match, so only exactly locked or unlocked leads into the split.
        if (requiredAppsType.matches("locked")||requiredAppsType.matches("unlocked")){
            for(int i=0; i<this.installedApps.size(); i++){
                boolean isUnlocked = true;
                // If the store has no locked list, no app is marked locked and all of them end up
                // unlocked.
                if(hbkpSharedPreference.getLocked(context) != null){
                    for(int j=0; j<hbkpSharedPreference.getLocked(context).size(); j++){
                        // Each stored locked name is compared as plain text; the store holds each
                        // name once, so a locked app is added once.
                        if(this.installedApps.get(i).getPackageName().equals(hbkpSharedPreference.getLocked(context).get(j))){
                            lockedApps.add(this.installedApps.get(i));
                            isUnlocked = false;
                        }
                    }

                }

                // An app is added to the unlocked list only if no stored name matched it.
                if(isUnlocked)
                    unlockedApps.add(this.installedApps.get(i));
            }

            // Both lists are built in one pass, and the type picks which one replaces the input's
            // contents.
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
     * Lists every installed package with its label, version name, version code and icon, without
     * filtering or sorting. It gives null instead of an empty list when the system reports no
     * packages, and skips any package whose lookup throws NameNotFoundException.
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
