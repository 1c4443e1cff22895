/*
 * Tests the background service that watches which app comes to the front and starts a PIN lock
 * screen over locked apps. It also covers the relock modes, both alarm receivers and the
 * first-time PIN setup on that lock screen. Before each test, two fake apps are installed, one of
 * them is locked, 1234 is stored as both the first and second PIN, the static state of
 * Ap_LockApplication is reset, and the service is started; the service is destroyed after each
 * test. bringToFront adds a move-to-foreground usage event, lets the looper run for 1.1 s, and
 * returns the activity the application started, or null.
 */
package com.quavezo.applock.services;

import static com.quavezo.applock.TestSupport.installApp;
import static com.quavezo.applock.TestSupport.press;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quavezo.applock.Ap_Alarmservices;
import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.Ap_PasswordRecoverSetActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.patternlock.Ap_LockApplication;
import com.quavezo.applock.pinlock.Ap_ConfirmPinLockApp;
import com.quavezo.applock.pinlock.Ap_SampleActivityApp;
import com.quavezo.applock.utils.Ap_SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppCheckServicesTest {

    private static final String BANK = "com.example.bank";
    private static final String NEWS = "com.example.news";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<Ap_AppCheckServices> service;

    @Before
    public void lockAnApp() {
        installApp(BANK, "Bank");
        installApp(NEWS, "News");
        new Ap_SharedPreference().addLocked(app, BANK);
        new Ap_MyPrefs(app).setfirstpinlock("1234");
        new Ap_MyPrefs(app).setsecondpinlock("1234");
        // These fields are static, so they are reset here; otherwise unlocked apps and the shown
        // flag would carry over from the test before.
        Ap_LockApplication.unlockedApps.clear();
        Ap_LockApplication.lockScreenShow = false;
        service = Robolectric.buildService(Ap_AppCheckServices.class).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /** Brings an app to the front and lets the service look; returns the lock screen it started. */
    private Intent bringToFront(String packageName) {
        // The event is stamped 1 ms in the past so a query that ends at the current time includes
        // it.
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // 1100 ms of looper time lets the service's posted checks run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<Ap_SampleActivityApp> unlock(Intent lockScreen, String pin) {
        ActivityController<Ap_SampleActivityApp> lock =
                Robolectric.buildActivity(Ap_SampleActivityApp.class, lockScreen).setup().visible();
        // split("") breaks the PIN into single characters, so "9999" becomes 9, 9, 9, 9, each
        // matched to a key label.
        press(lock.get().findViewById(R.id.pin_lock_view), pin.split(""));
        return lock;
    }

    @Test
    public void lockedAppIsCoveredUntilTheRightPinAndRelocksWhenAnotherAppComesUp() {
        // NEWS is installed but not locked, so nothing is started for it.
        assertNull(bringToFront(NEWS));
        Intent lockScreen = bringToFront(BANK);
        assertEquals(Ap_SampleActivityApp.class.getName(), lockScreen.getComponent().getClassName());
        // The lock screen is told which app it covers through EXTRA_PACKAGE.
        assertEquals(BANK, lockScreen.getStringExtra(Ap_AppCheckServices.EXTRA_PACKAGE));

        // A wrong PIN keeps the lock screen open with the shown flag still set. Back then moves
        // the task to the back instead of finishing the screen.
        ActivityController<Ap_SampleActivityApp> lock = unlock(lockScreen, "9999");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(Ap_LockApplication.lockScreenShow);
        assertFalse(lock.get().isFinishing());
        lock.get().onBackPressed();
        assertTrue(shadowOf(lock.get()).isTaskMovedToBack());

        press(lock.get().findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        assertTrue(lock.get().isFinishing());
        // The finished lock screen is taken through its lifecycle to the end, so any cleanup it
        // does on pause, stop or destroy runs before the service looks again.
        lock.pause().stop().destroy();
        // Once unlocked, BANK stays open when it returns, even after this app's own package comes
        // to the front. Only after a different app, NEWS, comes up does BANK lock again.
        assertNull(bringToFront(BANK));
        assertNull(bringToFront(app.getPackageName()));
        assertNull(bringToFront(BANK));
        assertNull(bringToFront(NEWS));
        assertTrue(bringToFront(BANK) != null);
    }

    @Test
    public void afterScreenOffModeRelocksOnlyWhenTheScreenGoesOff() {
        // In "afterscreenoff" mode, switching to NEWS and back leaves BANK unlocked; only the
        // SCREEN_OFF broadcast locks it again.
        new Ap_MyPrefs(app).setrelocktimeforapp("afterscreenoff");
        Ap_LockApplication.unlockedApps.add(BANK);
        assertNull(bringToFront(NEWS));
        assertNull(bringToFront(BANK));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(bringToFront(BANK) != null);
    }

    @Test
    public void reusedLockScreenUnlocksTheAppItIsShownOver() {
        new Ap_SharedPreference().addLocked(app, NEWS);
        // The same lock screen instance first covers BANK, is sent back, and then gets a new
        // intent for NEWS.
        ActivityController<Ap_SampleActivityApp> lock =
                Robolectric.buildActivity(Ap_SampleActivityApp.class, bringToFront(BANK)).setup().visible();
        lock.get().onBackPressed();
        lock.pause().stop();
        lock.newIntent(bringToFront(NEWS)).restart().resume();
        press(lock.get().findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        // Unlocking records only NEWS, so the screen acts on the app from its latest intent and
        // not the one it was created with.
        assertEquals(Collections.singleton(NEWS), Ap_LockApplication.unlockedApps);
    }

    @Test
    public void timePeriodAlarmRelocksOnlyInItsMode() {
        new Ap_MyPrefs(app).setrelocktimeforapp("afterscreenoff");
        Ap_LockApplication.unlockedApps.add(BANK);
        // The alarm receiver is called directly, with no AlarmManager involved. In
        // "afterscreenoff" mode it does not relock BANK.
        new Ap_Alarmservices().onReceive(app, new Intent(app, Ap_Alarmservices.class));
        assertNull(bringToFront(BANK));
        // In "more" mode it is the other way round: the screen-off broadcast does not relock BANK,
        // but the alarm does.
        new Ap_MyPrefs(app).setrelocktimeforapp("more");
        assertNull(bringToFront(NEWS));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(bringToFront(BANK));
        new Ap_Alarmservices().onReceive(app, new Intent(app, Ap_Alarmservices.class));
        assertTrue(bringToFront(BANK) != null);
    }

    @Test
    public void noLockScreenOverAnotherWhileOneIsShowing() {
        // While a lock screen is marked as shown, no second one is started over it.
        Ap_LockApplication.lockScreenShow = true;
        assertNull(bringToFront(BANK));
    }

    @Test
    public void firstLockSetsAndConfirmsTheAppPin() {
        // With no second PIN stored, the lock screen takes a new app PIN: 4321 is entered first,
        // which opens the confirm screen.
        new Ap_MyPrefs(app).setsecondpinlock(null);
        Intent lockScreen = bringToFront(BANK);
        ActivityController<Ap_SampleActivityApp> lock = unlock(lockScreen, "4321");
        Intent confirmIntent = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(Ap_ConfirmPinLockApp.class.getName(), confirmIntent.getComponent().getClassName());
        Ap_ConfirmPinLockApp confirm = Robolectric.buildActivity(Ap_ConfirmPinLockApp.class, confirmIntent).setup().get();
        // A mismatch shows "Wrong pin". The matching entry stores 4321 as the second PIN and opens
        // the recovery-answer screen.
        press(confirm.findViewById(R.id.pin_lock_view), "1", "1", "1", "1");
        assertEquals("Wrong pin", ShadowToast.getTextOfLatestToast());
        press(confirm.findViewById(R.id.pin_lock_view), "4", "3", "2", "1");
        assertEquals("4321", new Ap_MyPrefs(app).getsecondpinlock());
        assertEquals(Ap_PasswordRecoverSetActivity.class.getName(), started(confirm));
    }

    @Test
    public void alarmReceiverStartsTheServiceOnlyWhenItIsNotRunning() {
        // With no running service listed, the receiver starts Ap_AppCheckServices.
        new Ap_AlarmReceiver().onReceive(app, new Intent());
        assertEquals(Ap_AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once ActivityManager lists a running Ap_AppCheckServices, the same receiver starts
        // nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Ap_AppCheckServices.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        new Ap_AlarmReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
