/*
 * A Handler reruns check every CHECK_INTERVAL from onCreate until onDestroy, which also
 * unregisters the screen-off receiver. Each run takes the last foreground app from the past minute
 * of usage events, applies the immediate relock, and starts Ap_SampleActivityApp for that package
 * when it is locked, not unlocked, and no lock screen shows. The unlocked set and the lock-screen
 * flag are shared with the lock screens through Ap_LockApplication.
 */
package com.quavezo.applock.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.patternlock.Ap_LockApplication;
import com.quavezo.applock.pinlock.Ap_SampleActivityApp;
import com.quavezo.applock.utils.Ap_SharedPreference;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Checks about once a second which app is in front and puts the PIN lock screen over it when the
 * user locked it. Unlocked apps lock again by the relock mode kept in Ap_MyPrefs: "imadiate" (or
 * none) when another app comes to the front, "afterscreenoff" when the screen goes off, "more"
 * when the Ap_Alarmservices alarm fires.
 */
public class Ap_AppCheckServices extends Service {

    public static final String EXTRA_PACKAGE = "packageName";
    private static final long CHECK_INTERVAL = 1000;

    private final Handler handler = new Handler();
    /**
     * Kept between runs, so with no foreground event in the last minute the previous app is
     * checked again.
     */
    private String foregroundApp;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // Reposting after each check keeps exactly one pending run; removeCallbacks in
            // onDestroy ends the loop.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("afterscreenoff".equals(new Ap_MyPrefs(context).getrelocktimeforapp())) {
                Ap_LockApplication.unlockedApps.clear();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        handler.post(check);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkForegroundApp() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // All events of the last 60 s are walked, and the last MOVE_TO_FOREGROUND read sets
        // foregroundApp.
        UsageEvents events = usageStatsManager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundApp = event.getPackageName();
            }
        }
        // This app's own screens are never covered, so the lock screen in front does not trigger
        // another.
        if (foregroundApp == null || foregroundApp.equals(getPackageName())) {
            return;
        }
        String mode = new Ap_MyPrefs(this).getrelocktimeforapp();
        if (mode == null || mode.equals("imadiate")) {
            // Keeps at most the foreground app: with unlocked {x, y} and y in front, the set
            // becomes {y}, so x locks again when it returns.
            Ap_LockApplication.unlockedApps.retainAll(Collections.singleton(foregroundApp));
        }
        ArrayList<String> locked = new Ap_SharedPreference().getLocked(this);
        if (locked != null && locked.contains(foregroundApp)
                && !Ap_LockApplication.unlockedApps.contains(foregroundApp) && !Ap_LockApplication.lockScreenShow) {
            Intent lockIntent = new Intent(this, Ap_SampleActivityApp.class);
            // NEW_TASK is needed to start an activity from a Service context.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockIntent.putExtra(EXTRA_PACKAGE, foregroundApp);
            startActivity(lockIntent);
        }
    }
}
