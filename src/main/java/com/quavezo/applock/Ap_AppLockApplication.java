/*
 * Keeps the running Application in a static field set in onCreate, so getInstance() returns null
 * until then, and builds analytics trackers on demand from the ga_trackingId string, caching one
 * per TrackerName in mTrackers.
 */
package com.quavezo.applock;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps itself reachable through getInstance() and hands out one analytics
 * tracker per TrackerName, made on first use.
 */
public class Ap_AppLockApplication extends Application {

    private static Ap_AppLockApplication instance;

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Ap_AppLockApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads asking for the same missing TrackerName do not both create a
     * tracker; every TrackerName gets a tracker with the same tracking id.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(trackerId);
    }
}
