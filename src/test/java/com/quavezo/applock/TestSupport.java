/*
 * Helpers that turn a user's actions into Robolectric calls: touches on the 3×3 pattern grid,
 * clicks on labelled keypad keys, draining the main looper, opening activities, reading the next
 * started activity, and adding installed apps to the shadow package manager. Both input helpers
 * end by idling the main looper, so any work the views post is done before the caller asserts.
 */
package com.quavezo.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: a user's touches and key presses, and the installed apps. */
public final class TestSupport {

    /** Drags a finger over the given nodes of the pattern view and lifts it. */
    public static void drawPattern(View view, int... nodes) {
        // Needs at least one node; with none, the index below is -1 and the array access throws.
        long t = SystemClock.uptimeMillis();
        // The loop runs nodes.length + 1 times and sends DOWN on the first node, MOVE on each
        // later node, then UP on the last node again, because Math.min clamps the index. For nodes
        // 0, 1, 2 this gives DOWN(0), MOVE(1), MOVE(2), UP(2).
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Node n is in column n % 3 and row n / 3, and the touch lands at the centre of that
            // cell. For example, node 5 on a 300×300 view is at x = 2.5 × 100 = 250 and y = 1.5 ×
            // 100 = 150.
            float x = (node % 3 + 0.5f) * view.getWidth() / 3;
            float y = (node / 3 + 0.5f) * view.getHeight() / 3;
            // Setting the event time to t + i gives each event a later time than the one before
            // it.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        idle();
    }

    /** Presses the keys of the keypad that carry these labels. */
    public static void press(View keypad, String... keys) {
        for (String key : keys) {
            find(keypad, key).performClick();
        }
        idle();
    }

    /**
     * Searches depth-first with children in index order and returns the first TextView whose text
     * equals the label exactly. It returns null if nothing matches, and press then fails with a
     * NullPointerException.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity started last by this activity, or by the application when null. */
    public static String started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next intent or null. Tests rely on this when they check the same activity twice.
        Intent next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    public static <T extends Activity> T open(Class<T> type) {
        // No intent is given, so the activity gets Robolectric's default intent. The activity is
        // made visible because the touch and pixel helpers need views that have been laid out with
        // a real size.
        return Robolectric.buildActivity(type).setup().visible().get();
    }

    /** Installs an app with a launcher activity. */
    public static void installApp(String packageName, String label) {
        // Registering a launcher app takes three steps: the package, an activity named packageName
        // + ".Main", and a MAIN/LAUNCHER filter on that activity. With all three in place, queries
        // for launchable apps return it under the given label.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
