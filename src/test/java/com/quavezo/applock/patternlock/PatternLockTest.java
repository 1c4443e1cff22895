/*
 * Tests the pattern lock: setting and confirming a pattern from the chooser, checking it later,
 * the retry and Back paths of the confirm screen, and Ap_ConnectPatternView's own touch reporting,
 * vibration and line drawing. Screens are reached as a user would reach them. fromChooser clicks
 * the chooser's pattern button and builds the pattern screen from the intent that click started,
 * and confirm builds the confirm screen from the intent the setup screen started after a drawing.
 * What earlier steps stored through Ap_MyPrefs decides whether the pattern screen acts as setup or
 * as a check.
 */
package com.quavezo.applock.patternlock;

import static com.quavezo.applock.TestSupport.drawPattern;
import static com.quavezo.applock.TestSupport.open;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.Ap_PasswordRecoverSetActivity;
import com.quavezo.applock.Ap_StartBtnActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    private Activity fromChooser() {
        Ap_StartBtnActivity chooser = open(Ap_StartBtnActivity.class);
        chooser.findViewById(R.id.pattern).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        return Robolectric.buildActivity(Ap_PatternActivityScreen.class, intent).setup().visible().get();
    }

    private Activity confirm(Activity setup) {
        Intent intent = shadowOf(setup).getNextStartedActivity();
        // The component is checked before the screen is built, so a wrong next screen fails here
        // with the class names shown.
        assertEquals(Ap_ConfirmPasswordPatternScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Ap_ConfirmPasswordPatternScreen.class, intent).setup().visible().get();
    }

    @Test
    public void setPatternThenCheckIt() {
        Ap_MyPrefs prefs = new Ap_MyPrefs(RuntimeEnvironment.getApplication());
        // A first PIN is stored ahead of time so the test can show that setting a pattern clears
        // it.
        prefs.setfirstpinlockscreen("1234");
        Activity setup = fromChooser();
        drawPattern(setup.findViewById(R.id.connect), 0, 1, 2);
        Activity confirm = confirm(setup);
        // Confirming with the diagonal 0, 4, 8 instead of 0, 1, 2 shows a toast and starts
        // nothing.
        drawPattern(confirm.findViewById(R.id.connect), 0, 4, 8);
        assertEquals("pattern error", ShadowToast.getTextOfLatestToast());
        assertNull(started(confirm));

        // Retry goes back to the pattern screen and drops the stored first pattern, so the next
        // drawing begins a new setup.
        confirm.findViewById(R.id.retry).performClick();
        assertEquals(Ap_PatternActivityScreen.class.getName(), started(confirm));
        assertNull(prefs.getfirstpatternscreen());
        setup = fromChooser();
        // Once the four-node pattern 2, 4, 6, 8 is confirmed, the type becomes "pattern" and the
        // PIN stored earlier is gone.
        drawPattern(setup.findViewById(R.id.connect), 2, 4, 6, 8);
        confirm = confirm(setup);
        drawPattern(confirm.findViewById(R.id.connect), 2, 4, 6, 8);
        assertEquals("pattern", prefs.gettypescreen());
        assertNull(prefs.getfirstpinlockscreen());
        assertEquals(Ap_PasswordRecoverSetActivity.class.getName(), started(confirm));

        // Now that a pattern is stored, the same screen checks instead of setting, so the
        // three-node prefix 2, 4, 6 is rejected.
        Activity check = fromChooser();
        drawPattern(check.findViewById(R.id.connect), 2, 4, 6);
        assertEquals("Password incorrect..", ShadowToast.getTextOfLatestToast());
        assertNull(started(check));
        drawPattern(check.findViewById(R.id.connect), 2, 4, 6, 8);
        assertEquals(Ap_ActivityFragment.class.getName(), started(check));
        // The test fails if any log line contains the node list as List.toString prints it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("2, 4, 6"));
        }
    }

    @Test
    public void backFromConfirmStartsOver() {
        Activity setup = fromChooser();
        drawPattern(setup.findViewById(R.id.connect), 0, 3, 6);
        Activity confirm = confirm(setup);
        // Back on the confirm screen must clear the first pattern and return to the pattern
        // screen.
        confirm.onBackPressed();
        assertNull(new Ap_MyPrefs(confirm).getfirstpatternscreen());
        assertEquals(Ap_PatternActivityScreen.class.getName(), started(confirm));
    }

    @Test
    public void firstPatternNeverConfirmedMeansSetupAgain() {
        Activity setup = fromChooser();
        // This five-node first drawing is never confirmed, so the next visit must still be setup
        // and not a check against it.
        drawPattern(setup.findViewById(R.id.connect), 6, 3, 0, 1, 2);
        // the confirm screen is left with Home; the chooser opens the pattern screen again
        setup = fromChooser();
        drawPattern(setup.findViewById(R.id.connect), 0, 4, 8);
        Activity confirm = confirm(setup);
        drawPattern(confirm.findViewById(R.id.connect), 0, 4, 8);
        assertEquals("pattern", new Ap_MyPrefs(confirm).gettypescreen());
    }

    @Test
    public void patternViewLinksNodesInOrderAndReportsAnAbandonedTouch() {
        Activity setup = fromChooser();
        Ap_ConnectPatternView view = (Ap_ConnectPatternView) setup.findViewById(R.id.connect);
        final List<String> reported = new ArrayList<String>();
        view.setOnConnectPatternListener(new Recorder(reported));
        // Node 4 is touched twice, but the report is [8, 4, 0], so a node joins the pattern at
        // most once.
        drawPattern(view, 8, 4, 0, 4);
        // a touch that starts between the nodes and goes nowhere links nothing
        long t = SystemClock.uptimeMillis();
        // x = width / 3 is the border between columns 0 and 1, and y = 1 is the top edge, so the
        // test expects this touch to hit no node. Lifting the finger then reports abandoned.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 3f, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() / 3f, 1, 0));
        assertEquals("[[8, 4, 0], abandoned]", reported.toString());
    }

    @Test
    public void vibrationSettingIsObeyed() {
        Activity setup = fromChooser();
        View view = setup.findViewById(R.id.connect);
        long t = SystemClock.uptimeMillis();
        // The DOWN lands on node 0's centre while vibration is off, so the vibrator reads 0 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 6f, view.getHeight() / 6f, 0));
        Vibrator vibrator = (Vibrator) setup.getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        new Ap_MyPrefs(setup).setswitchvibration("true");
        // Once the preference is set, reaching node 1 vibrates for 30 ms on the same view, so the
        // setting is read at each new node and not fixed when the view is built.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 6f, 0));
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineBetweenNodesFollowsTheSetting() {
        Activity setup = fromChooser();
        View view = setup.findViewById(R.id.connect);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 6f, view.getHeight() / 6f, 0));
        // The move runs from node 0 to node 2's centre at 5/6 of the width, passing over node 1,
        // so a line is drawn across the top row.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, view.getWidth() * 5 / 6f, view.getHeight() / 6f, 0));
        // between nodes 0 and 1, off both circles
        int x = view.getWidth() / 3;
        int y = view.getHeight() / 6;
        // The line pixel has colour before the setting is written. After "false" it reads 0 with
        // no new touch, so the view checks the setting each time it draws.
        assertTrue(pixel(view, x, y) != 0);
        new Ap_MyPrefs(setup).setswitchpatterncolor("false");
        assertEquals(0, pixel(view, x, y));
    }

    /**
     * Draws the whole view into a new ARGB bitmap and returns one pixel, where 0 means fully
     * transparent.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Records entered patterns as their list text and abandoned touches as "abandoned". The
     * animation callbacks stay empty because the test checks only these two.
     */
    private static class Recorder implements Ap_ConnectPatternView.OnConnectPatternListener {
        final List<String> reported;

        Recorder(List<String> reported) {
            this.reported = reported;
        }

        public void onPatternEntered(ArrayList<Integer> result) {
            reported.add(result.toString());
        }

        public void onPatternAbandoned() {
            reported.add("abandoned");
        }

        public void animateInStart() {
        }

        public void animateInEnd() {
        }

        public void animateOutStart() {
        }

        public void animateOutEnd() {
        }
    }
}
