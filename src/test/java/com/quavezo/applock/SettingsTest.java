/*
 * Drives the settings screen and the recovery-answer screens under Robolectric, then checks what
 * each one stores in preferences, which activities it starts and which alarms it schedules. Every
 * screen is opened through TestSupport.open, and values are read back through a separate
 * Ap_MyPrefs over the application context, so what one screen writes is visible to the test and to
 * screens opened later in the same test. Some tests chain screens: they assert one screen's
 * started activity with started, then open the next screen on its own or build it from that
 * intent. Dialogs are read through ShadowAlertDialog's latest dialog, so the lookup must come
 * straight after the click that opens the dialog.
 */
package com.quavezo.applock;

import static com.quavezo.applock.TestSupport.drawPattern;
import static com.quavezo.applock.TestSupport.idle;
import static com.quavezo.applock.TestSupport.open;
import static com.quavezo.applock.TestSupport.press;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.quavezo.applock.patternlock.Ap_ConfirmPasswordPatternScreen;
import com.quavezo.applock.patternlock.Ap_PatternActivityScreen;
import com.quavezo.applock.pinlock.Ap_ConfirmPinLockScreen;
import com.quavezo.applock.pinlock.Ap_SampleActivityScreen;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets its own handle here,
     * while the stored values it reads are the ones the activities under test write.
     */
    private final Ap_MyPrefs prefs = new Ap_MyPrefs(RuntimeEnvironment.getApplication());

    /**
     * A switch change must be stored at once as the string "true" or "false", with no save step,
     * and a later open must restore both switches from those strings.
     */
    @Test
    public void switchesAreKeptAcrossAReopen() {
        Ap_SettingActivity settings = open(Ap_SettingActivity.class);
        ((Switch) settings.findViewById(R.id.vibrationswitch)).setChecked(true);
        ((Switch) settings.findViewById(R.id.switchpattern)).setChecked(false);
        assertEquals("true", prefs.getswitchvibration());
        assertEquals("false", prefs.getswitchpatterncolor());

        // This is a new activity instance with no saved state, so the restored switches can only
        // come from the stored preferences.
        settings = open(Ap_SettingActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.vibrationswitch)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switchpattern)).isChecked());
        // With the pattern switch off, the colour label is expected to show its fixed off text.
        assertEquals("line color not show", ((TextView) settings.findViewById(R.id.patterncolorname)).getText().toString());
    }

    /**
     * Clicks the relock row and returns the dialog that click opened. Because the latest dialog is
     * returned, each call gets a new chooser even if an older one was never dismissed.
     */
    private AlertDialog relockChooser(Ap_SettingActivity settings) {
        settings.findViewById(R.id.locknewapplayout).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void relockRowsStoreTheModeAndTheMinutesDialogSchedulesTheAlarm() {
        Ap_SettingActivity settings = open(Ap_SettingActivity.class);
        TextView label = (TextView) settings.findViewById(R.id.relockduration);
        // The rows are picked by view id: secondtext stores "afterscreenoff", firsttext stores
        // "imadiate", and thiredtext opens a second dialog that asks for minutes.
        relockChooser(settings).findViewById(R.id.secondtext).performClick();
        assertEquals("afterscreenoff", prefs.getrelocktimeforapp());
        assertEquals("After Screen Off", label.getText().toString());
        relockChooser(settings).findViewById(R.id.firsttext).performClick();
        assertEquals("imadiate", prefs.getrelocktimeforapp());

        // The minutes dialog gets the non-numeric entry "x1", so the mode must stay "imadiate"
        // from the step before and no alarm may be scheduled.
        relockChooser(settings).findViewById(R.id.thiredtext).performClick();
        AlertDialog minutes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) minutes.findViewById(R.id.et_number)).setText("x1");
        minutes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the positive button posted to the main looper, so the checks below see its
        // effects.
        idle();
        assertEquals("imadiate", prefs.getrelocktimeforapp());
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        relockChooser(settings).findViewById(R.id.thiredtext).performClick();
        minutes = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) minutes.findViewById(R.id.et_number)).setText("2");
        // A valid entry of 2 minutes switches the mode to "more" and sets a repeating alarm whose
        // interval is 2 × 60 × 1000 = 120000 ms.
        minutes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("more", prefs.getrelocktimeforapp());
        assertEquals("After Time Period", label.getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(120000, alarm.getIntervalMs());
        // The alarm's pending intent must name Ap_Alarmservices, the receiver whose onReceive the
        // service tests call directly to trigger a timed relock.
        assertEquals(Ap_Alarmservices.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void lockTypeRateAndMoreRows() {
        // The lock-type label is expected to show the stored type string exactly as stored.
        prefs.settypescreen("pin");
        Ap_SettingActivity settings = open(Ap_SettingActivity.class);
        assertEquals("pin", ((TextView) settings.findViewById(R.id.locktype)).getText().toString());
        settings.findViewById(R.id.rateus).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.quavezo.applock",
                shadowOf(settings).getNextStartedActivity().getDataString());
        // The more row only needs to start an ACTION_VIEW intent; its data is not checked.
        settings.findViewById(R.id.settingmore).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        // The lock-type row must open the chooser and also call finish on the settings screen,
        // which isFinishing confirms.
        settings.findViewById(R.id.locktypelayout).performClick();
        assertEquals(Ap_StartBtnActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
    }

    /**
     * Both the recovery-set screen and the recovery screen use the answer and save ids, so this
     * one helper serves both.
     */
    private void answer(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.answer)).setText(text);
        screen.findViewById(R.id.save).performClick();
    }

    @Test
    public void recoveryAnswerSetAfterAPatternLetsTheUserSetANewPin() {
        // Sets a pattern over nodes 0, 1, 2 (the top row of the grid) and confirms it with the
        // same nodes. The confirm screen is built from the intent the setup screen started, so it
        // gets whatever extras setup passed along.
        Ap_PatternActivityScreen setup = open(Ap_PatternActivityScreen.class);
        drawPattern(setup.findViewById(R.id.connect), 0, 1, 2);
        Ap_ConfirmPasswordPatternScreen confirm = Robolectric.buildActivity(Ap_ConfirmPasswordPatternScreen.class,
                shadowOf(setup).getNextStartedActivity()).setup().visible().get();
        drawPattern(confirm.findViewById(R.id.connect), 0, 1, 2);
        // The recovery-set screen is opened on its own, and the next line only checks that the
        // confirm screen started it.
        Ap_PasswordRecoverSetActivity recoverSet = open(Ap_PasswordRecoverSetActivity.class);
        assertEquals(Ap_PasswordRecoverSetActivity.class.getName(), started(confirm));
        // An answer of a single space must count as empty: a toast appears and nothing is started.
        answer(recoverSet, " ");
        assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
        assertNull(started(recoverSet));
        answer(recoverSet, "Elm Street");
        assertEquals(Ap_ActivityFragment.class.getName(), started(recoverSet));

        // By this point the stored type is "pattern", and the password-changed row shows it.
        Ap_SettingActivity settings = open(Ap_SettingActivity.class);
        assertEquals("pattern", ((TextView) settings.findViewById(R.id.passwordchangedtype)).getText().toString());
        settings.findViewById(R.id.changedpassword).performClick();
        assertEquals(Ap_PasswordRecoveryActivity.class.getName(), started(settings));
        Ap_PasswordRecoveryActivity recovery = open(Ap_PasswordRecoveryActivity.class);
        // A wrong answer only shows a toast and leaves the stored type as it was.
        answer(recovery, "Oak Street");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertEquals("pattern", prefs.gettypescreen());
        // The right answer clears both the type and the stored second pattern, then opens the
        // chooser so a new lock of either kind can be set.
        answer(recovery, "Elm Street");
        assertNull(prefs.gettypescreen());
        assertNull(prefs.getsecondpatternscreen());
        assertEquals(Ap_StartBtnActivity.class.getName(), started(recovery));

        // With no type stored, the PIN screen acts as setup: 2468 is entered and confirmed.
        // Opening the screen again treats the same digits as a check, which opens
        // Ap_ActivityFragment.
        Ap_SampleActivityScreen pin = open(Ap_SampleActivityScreen.class);
        press(pin.findViewById(R.id.pin_lock_view), "2", "4", "6", "8");
        Ap_ConfirmPinLockScreen pinConfirm = Robolectric.buildActivity(Ap_ConfirmPinLockScreen.class,
                shadowOf(pin).getNextStartedActivity()).setup().get();
        press(pinConfirm.findViewById(R.id.pin_lock_view), "2", "4", "6", "8");
        pin = open(Ap_SampleActivityScreen.class);
        press(pin.findViewById(R.id.pin_lock_view), "2", "4", "6", "8");
        assertEquals(Ap_ActivityFragment.class.getName(), started(pin));
    }
}
