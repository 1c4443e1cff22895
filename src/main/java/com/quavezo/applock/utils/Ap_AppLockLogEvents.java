/*
 * Sends one analytics event, with its category, action and label, through the application's
 * APP_TRACKER.
 */
package com.quavezo.applock.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavezo.applock.Ap_AppLockApplication;

public class Ap_AppLockLogEvents {

    public static void logEvents(String screenName, String action, String Category, String label){
        Ap_AppLockApplication application = Ap_AppLockApplication.getInstance();
        Tracker mTracker = application.getTracker(Ap_AppLockApplication.TrackerName.APP_TRACKER);
        // The screen name stays set on the shared tracker, so it also applies to later hits.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.EventBuilder().setAction(action).setLabel(label).setCategory(Category).build());
    }

}
