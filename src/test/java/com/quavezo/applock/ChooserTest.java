/*
 * Robolectric tests of the chooser Ap_StartBtnActivity and of the analytics log helper. grid
 * points the firebase.database.file system property at a temporary JSON file before opening the
 * chooser, and the @After method puts back the value saved when the test instance was made, so one
 * test's database does not carry into the next.
 */
package com.quavezo.applock;

import static com.quavezo.applock.TestSupport.idle;
import static com.quavezo.applock.TestSupport.open;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import com.quavezo.applock.utils.Ap_AppLockLogEvents;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /**
     * JUnit makes a new instance for each test, so this holds the value from before that test
     * changed it.
     */
    private final String database = System.getProperty("firebase.database.file");

    @After
    public void restoreDatabase() {
        System.setProperty("firebase.database.file", database);
    }

    private RecyclerView grid(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
        Ap_StartBtnActivity chooser = open(Ap_StartBtnActivity.class);
        idle();
        return (RecyclerView) chooser.findViewById(R.id.recyclerView_startbtn);
    }

    @Test
    public void gridListsEntriesByPositionAndOpensTheirUrl() throws Exception {
        // Keys a and b come in that order, but positions 10 and 2 reverse it; row 0 showing "Two"
        // shows rows are ordered by appPosition, and row 1 opening the /10 URL ties each row to
        // its own URL.
        RecyclerView grid = grid("{\"uploads\":{"
                + "\"a\":{\"imageName\":\"Ten\",\"appURL\":\"https://example.com/10\",\"appPosition\":10},"
                + "\"b\":{\"imageName\":\"Two\",\"appURL\":\"https://example.com/2\",\"appPosition\":2}}}");
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Two", ((TextView) grid.getChildAt(0).findViewById(R.id.ImageNameTextView)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/10", view.getDataString());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the second click is expected to end in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void unreadableDatabaseLeavesGridEmpty() throws Exception {
        // Unparseable JSON leaves the grid with no adapter at all, not an empty one.
        assertNull(grid("not json").getAdapter());
    }

    @Test
    public void settingsIconAndBack() {
        Ap_StartBtnActivity chooser = open(Ap_StartBtnActivity.class);
        chooser.findViewById(R.id.finger).performClick();
        assertEquals(Ap_SettingActivity.class.getName(), started(chooser));
        chooser.onBackPressed();
        assertEquals(Ap_MainActivity.class.getName(), started(chooser));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void logEventsReachesTheTracker() {
        ShadowLog.clear();
        Ap_AppLockLogEvents.logEvents("some_screen", "Tapped", "buttons", "start");
        // Clearing the log first makes entry 0 the hit from this call, and its message must carry
        // all four values as key=value pairs.
        String hit = ShadowLog.getLogsForTag("Tracker").get(0).msg;
        assertTrue(hit, hit.contains("screen=some_screen") && hit.contains("action=Tapped")
                && hit.contains("category=buttons") && hit.contains("label=start"));
    }
}
