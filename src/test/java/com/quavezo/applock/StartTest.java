/*
 * Follows the app from its launch intent. The splash screen must start nothing within 1900 ms of
 * main-looper time and must start Ap_MainActivity by 2100 ms, and the main screen's start button
 * must open the chooser. idleFor moves Robolectric's clock forward, so these timings are checked
 * without real waiting.
 */
package com.quavezo.applock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenMainAndStartOpensChooser() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavezo.applock");
        Activity splash = Robolectric.buildActivity(Ap_SplashscreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Together with the 1900 ms above, this extra 200 ms limits the splash delay to between
        // 1.9 and 2.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Ap_MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(Ap_MainActivity.class, next).setup().get();
        main.findViewById(R.id.start).performClick();
        assertEquals(Ap_StartBtnActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
