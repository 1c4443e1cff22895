/*
 * Tests PIN setup and checking through the chooser, the retry and Back paths of the confirm
 * screen, that screen's layout, and AP_PinLockView's own callbacks and indicator dots. Keys are
 * pressed by their labels through TestSupport.press, which searches the keypad's view tree for
 * matching text. The stored type and values decide whether the PIN screen sets a new PIN or checks
 * the stored one.
 */
package com.quavezo.applock.pinlock;

import static com.quavezo.applock.TestSupport.find;
import static com.quavezo.applock.TestSupport.open;
import static com.quavezo.applock.TestSupport.press;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.Ap_PasswordRecoverSetActivity;
import com.quavezo.applock.Ap_StartBtnActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.pinlock.pinlockview.AP_PinLockView;
import com.quavezo.applock.pinlock.pinlockview.Ap_PinLockListener;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    private Activity fromChooser() {
        Ap_StartBtnActivity chooser = open(Ap_StartBtnActivity.class);
        chooser.findViewById(R.id.pin).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(Ap_SampleActivityScreen.class, intent).setup().visible().get();
    }

    private AppCompatActivity confirm(Activity setup) {
        Intent intent = shadowOf(setup).getNextStartedActivity();
        assertEquals(Ap_ConfirmPinLockScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Ap_ConfirmPinLockScreen.class, intent).setup().visible().get();
    }

    @Test
    public void setPinThenCheckIt() {
        Ap_MyPrefs prefs = new Ap_MyPrefs(RuntimeEnvironment.getApplication());
        // A second pattern is stored ahead of time so the test can show that confirming a PIN
        // clears it.
        prefs.setsecondpatternscreen("[0, 1, 2]");
        Activity setup = fromChooser();
        press(setup.findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        Activity confirm = confirm(setup);
        // A mismatch shows "Wrong pin" and leaves the confirm screen open, so the next four
        // presses on it can still succeed.
        press(confirm.findViewById(R.id.pin_lock_view), "1", "1", "1", "1");
        assertEquals("Wrong pin", ShadowToast.getTextOfLatestToast());
        press(confirm.findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        assertEquals("pin", prefs.gettypescreen());
        assertNull(prefs.getsecondpatternscreen());
        assertEquals(Ap_PasswordRecoverSetActivity.class.getName(), started(confirm));

        // With "pin" stored, the chooser's PIN screen checks instead of setting; 9999 is refused
        // with a different toast from the confirm screen's.
        Activity check = fromChooser();
        press(check.findViewById(R.id.pin_lock_view), "9", "9", "9", "9");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(started(check));
        press(check.findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        assertEquals(Ap_ActivityFragment.class.getName(), started(check));
    }

    @Test
    public void retryAndBackFromConfirmStartOver() {
        Activity setup = fromChooser();
        press(setup.findViewById(R.id.pin_lock_view), "5", "6", "7", "8");
        Activity confirm = confirm(setup);
        // Retry clears the first PIN and starts setup again.
        confirm.findViewById(R.id.retrypin).performClick();
        assertNull(new Ap_MyPrefs(confirm).getfirstpinlockscreen());
        assertEquals(Ap_SampleActivityScreen.class.getName(), started(confirm));
        // started took the retry intent off the queue above, so this check sees the intent started
        // by Back.
        confirm.onBackPressed();
        assertEquals(Ap_SampleActivityScreen.class.getName(), started(confirm));
        // Back on the setup screen leads to the chooser.
        setup.onBackPressed();
        assertEquals(Ap_StartBtnActivity.class.getName(), started(setup));
    }

    @Test
    public void confirmScreenShowsEveryKeyAndRetryWithNoTitleBar() {
        Activity setup = fromChooser();
        press(setup.findViewById(R.id.pin_lock_view), "1", "2", "3", "4");
        AppCompatActivity confirm = confirm(setup);
        assertNull(confirm.getSupportActionBar());
        View screen = confirm.getWindow().getDecorView();
        for (String key : new String[] {"1", "9", "0", "DEL"}) {
            assertTrue(key, bottom(find(screen, key)) <= screen.getHeight());
        }
        View retry = confirm.findViewById(R.id.retrypin);
        assertTrue(retry.getHeight() > 0 && bottom(retry) <= screen.getHeight());
    }

    /**
     * Returns the view's bottom edge in window coordinates: its top position plus its height.
     */
    private static int bottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1] + view.getHeight();
    }

    @Test
    public void keypadReportsChangesDeletesAndClearsAfterCompleting() {
        Activity setup = fromChooser();
        AP_PinLockView keypad = (AP_PinLockView) setup.findViewById(R.id.pin_lock_view);
        final List<String> reported = new ArrayList<String>();
        keypad.setPinLockListener(new Ap_PinLockListener() {
            public void onComplete(String pin) {
                reported.add("complete " + pin);
            }

            public void onEmpty() {
                reported.add("empty");
            }

            public void onPinChange(int pinLength, String intermediatePin) {
                reported.add(intermediatePin);
            }
        });
        // The first DEL on an empty PIN reports nothing. Then 7 reports "7", DEL reports "empty",
        // and each following digit reports the PIN so far.
        press(keypad, "DEL", "7", "DEL", "1", "2");
        ViewGroup dots = (ViewGroup) setup.findViewById(R.id.indicator_dots);
        // Gives the dot animations 400 ms to finish before their alpha is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, dots.getChildCount());
        // With "12" entered, dot index 1 is filled (alpha 1) and dot index 2 is not (alpha 0).
        assertEquals(1f, ((ViewGroup) dots.getChildAt(1)).findViewById(R.id.selected).getAlpha(), 0f);
        assertEquals(0f, ((ViewGroup) dots.getChildAt(2)).findViewById(R.id.selected).getAlpha(), 0f);
        // The fourth digit reports "1234" and then "complete 1234", after which the PIN is
        // cleared, so 5 starts a new PIN and reports just "5".
        press(keypad, "3", "4", "5");
        assertEquals("[7, empty, 1, 12, 123, 1234, complete 1234, 5]", reported.toString());
    }

    @Test
    public void vibrationSettingIsObeyed() {
        Activity setup = fromChooser();
        Vibrator vibrator = (Vibrator) setup.getSystemService(Activity.VIBRATOR_SERVICE);
        // The first key is pressed with vibration off, which gives 0 ms; after the setting
        // changes, the next key vibrates for 30 ms.
        press(setup.findViewById(R.id.pin_lock_view), "1");
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        new Ap_MyPrefs(setup).setswitchvibration("true");
        press(setup.findViewById(R.id.pin_lock_view), "2");
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }
}
