package com.quavezo.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavezo.applock.patternlock.Ap_LockApplication;

/**
 * The relock alarm of the "more" mode (after a time period): every unlocked app is locked
 * again, while that mode is chosen.
 */
public class Ap_Alarmservices extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("more".equals(new Ap_MyPrefs(context).getrelocktimeforapp())) {
            Ap_LockApplication.unlockedApps.clear();
        }
    }
}
