/*
 * Binds each Ap_AppInfo in installedApps to a list_item row by position and reads the stored
 * locked list again on every bind to set that row's switch. Switch changes go straight to
 * Ap_SharedPreference under the row's package name, so the stored list is the lock state, not the
 * adapter; that is the list Ap_AppCheckServices reads.
 */
package com.quavezo.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavezo.applock.R;
import com.quavezo.applock.data.Ap_AppInfo;
import com.quavezo.applock.utils.Ap_SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per app: its icon, its name and a toggle showing whether it is locked; toggling locks or
 * unlocks the app at once.
 */
public class Ap_ApplicationListAdapter extends RecyclerView.Adapter<Ap_ApplicationListAdapter.ViewHolder> {

    List<Ap_AppInfo> installedApps;
    Context context;
    String requiredAppsType;
    Ap_SharedPreference sharedPreference = new Ap_SharedPreference();

    public Ap_ApplicationListAdapter(List<Ap_AppInfo> installedApps, Context context, String requiredAppsType) {
        this.installedApps = installedApps;
        this.context = context;
        this.requiredAppsType = requiredAppsType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below can capture it; each rebind replaces the listener, so a
        // recycled row never writes for the app it showed before.
        final Ap_AppInfo appInfo = installedApps.get(position);
        holder.applicationName.setText(appInfo.getName());
        holder.icon.setImageDrawable(appInfo.getIcon());
        // Read on every bind, so a row always shows the current stored list; a null list, before
        // any lock was ever stored, leaves every switch off.
        ArrayList<String> locked = sharedPreference.getLocked(context);
        // The listener is cleared first, so showing the stored state does not store it again.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        holder.lockSwitch.setChecked(locked != null && locked.contains(appInfo.getPackageName()));
        holder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the package name, with duplicates skipped by addLocked, and
                // unchecking removes it; each call commits the whole list at once.
                if (isChecked) {
                    sharedPreference.addLocked(context, appInfo.getPackageName());
                } else {
                    sharedPreference.removeLocked(context, appInfo.getPackageName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return installedApps.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binds do not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView applicationName;
        CompoundButton lockSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.applicationIcon);
            applicationName = (TextView) itemView.findViewById(R.id.applicationName);
            lockSwitch = (CompoundButton) itemView.findViewById(R.id.switchLock);
        }
    }
}
