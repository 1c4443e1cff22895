/*
 * Scans running services for Ap_AppCheckServices by class name and starts it only when no match is
 * found.
 */
package com.quavezo.applock.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The 6-hour alarm: starts Ap_AppCheckServices again when it is not running.
 */
public class Ap_AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the check does not miss it through
        // a cap on the list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Ap_AppCheckServices.class.getName().equals(service.service.getClassName())) {
                return;
            }
        }
        context.startService(new Intent(context, Ap_AppCheckServices.class));
    }
}
