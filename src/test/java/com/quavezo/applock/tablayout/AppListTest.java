/*
 * Robolectric tests for the tabbed app-list activity and its helpers. Most tests install fake
 * packages and open the activity. They move its ViewPager to a tab and lay out that tab's
 * RecyclerView so its rows exist as child views, then read the app names and click lock switches.
 * Lock choices are checked through Ap_SharedPreference. Other tests cover the overlay-permission
 * round trip that starts a service and a repeating alarm, up and back navigation, the static
 * installed-app loaders, a standalone Ap_AllAppFragment and Ap_CustomAddapter.
 */
package com.quavezo.applock.tablayout;

import static com.quavezo.applock.TestSupport.idle;
import static com.quavezo.applock.TestSupport.installApp;
import static com.quavezo.applock.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quavezo.applock.Ap_StartBtnActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.data.Ap_AppInfo;
import com.quavezo.applock.fragments.Ap_AllAppFragment;
import com.quavezo.applock.patternlock.Ap_CustomAddapter;
import com.quavezo.applock.services.Ap_AlarmReceiver;
import com.quavezo.applock.services.Ap_AppCheckServices;
import com.quavezo.applock.utils.Ap_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * The Robolectric application, used as the context for preferences and to read which services
     * were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        installApp("com.example.zeta", "Zeta");
        installApp("com.example.alpha", "alpha");
        // The static vposition is reset to -1 before every test.
        Ap_ActivityFragment.vposition = -1;
        // Overlays are granted by default so the activity does not ask for the permission;
        // startsTheServiceAndAlarmOnceOverlaysAreAllowed turns this off.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Ap_ActivityFragment openList() {
        // setup() runs the activity through create, start and resume, and visible() attaches its
        // window so views can be found and laid out.
        return Robolectric.buildActivity(Ap_ActivityFragment.class).setup().visible().get();
    }

    /** The rows of a tab, after moving the pager to it. */
    private RecyclerView tab(Ap_ActivityFragment list, int position) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        idle();
        // This relies on getItem returning the fragment the pager already attached, because a
        // fresh fragment would have no view and getView() would give null.
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(position);
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.my_recycler_view);
        // A RecyclerView creates row views only during layout, so it is measured and laid out at
        // 480 by 800; these lists are short enough for every row to fit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<String>();
        // Only attached children are read, in display order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.applicationName)).getText().toString());
        }
        return names;
    }

    private static CompoundButton lockSwitch(RecyclerView rows, int row) {
        return (CompoundButton) rows.getChildAt(row).findViewById(R.id.switchLock);
    }

    @Test
    public void tabsListAppsAndKeepTheLockChoice() {
        Ap_ActivityFragment list = openList();
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabs);
        assertEquals("All Apps", tabs.getTabAt(0).getText().toString());
        assertEquals("UnLocked", tabs.getTabAt(2).getText().toString());
        RecyclerView all = tab(list, 0);
        // "alpha" comes before "Zeta", although 'Z' sorts before 'a' by character code, so the
        // list is ordered without regard to case.
        assertEquals(Arrays.asList("alpha", "Zeta"), names(all));
        // Row 1 is Zeta; clicking its switch stores its package name as locked.
        lockSwitch(all, 1).performClick();
        assertEquals(Arrays.asList("com.example.zeta"), new Ap_SharedPreference().getLocked(app));

        // Reopening the activity shows the choice comes back from the preferences, not from the
        // old views.
        list.finish();
        list = openList();
        assertTrue(lockSwitch(tab(list, 0), 1).isChecked());
        // Tab 1 lists locked apps and tab 2 lists unlocked ones.
        assertEquals(Arrays.asList("Zeta"), names(tab(list, 1)));
        assertEquals(Arrays.asList("alpha"), names(tab(list, 2)));
        lockSwitch(tab(list, 0), 1).performClick();
        assertEquals(new ArrayList<String>(), new Ap_SharedPreference().getLocked(app));
    }

    @Test
    public void eachTabShowsTheLocksToggledOnTheOthers() {
        // With four apps the order is alpha, beta, Mail, Zeta, so rows 1 and 3 below are beta and
        // Zeta.
        installApp("com.example.mail", "Mail");
        installApp("com.example.beta", "beta");
        Ap_ActivityFragment list = openList();
        RecyclerView all = tab(list, 0);
        lockSwitch(all, 1).performClick();
        lockSwitch(all, 3).performClick();
        RecyclerView locked = tab(list, 1);
        assertEquals(Arrays.asList("beta", "Zeta"), names(locked));
        // Row 0 of the locked tab is beta, so this click unlocks it from the Locked tab.
        lockSwitch(locked, 0).performClick();
        assertEquals(Arrays.asList("alpha", "beta", "Mail"), names(tab(list, 2)));
        all = tab(list, 0);
        // Back on tab 0, beta (row 1) is now unchecked while Zeta (row 3) stays locked.
        assertFalse(lockSwitch(all, 1).isChecked());
        assertTrue(lockSwitch(all, 3).isChecked());
    }

    @Test
    public void startsTheServiceAndAlarmOnceOverlaysAreAllowed() {
        // With overlays denied, opening the list starts the system overlay-permission screen and
        // no service.
        ShadowSettings.setCanDrawOverlays(false);
        Ap_ActivityFragment list = openList();
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // This delivers the permission screen's result with code 0 and no data after the grant;
        // the activity then starts the check service and schedules the alarm.
        shadowOf(list).receiveResult(request, 0, null);
        assertEquals(Ap_AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, a six-hour repeat.
        assertEquals(6 * 60 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(Ap_AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void upAndBackOpenTheChooser() {
        Ap_ActivityFragment list = openList();
        // A menu item with android.R.id.home stands for the action bar's up button.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        list.onOptionsItemSelected(up);
        assertEquals(Ap_StartBtnActivity.class.getName(), started(list));
        list.onBackPressed();
        assertEquals(Ap_StartBtnActivity.class.getName(), started(list));
    }

    @Test
    public void installedAppListsIncludeEveryPackage() {
        // Unlike the tab rows, each of the four static loaders must include the app's own package
        // as well as both test packages.
        for (List<Ap_AppInfo> apps : Arrays.asList(Ap_Global.getListOfInstalledApp(app),
                Ap_FragmentOne.getListOfInstalledApp(app), Ap_FragmentTwo.getListOfInstalledApp(app),
                Ap_FragmentThree.getListOfInstalledApp(app))) {
            List<String> packages = new ArrayList<String>();
            for (Ap_AppInfo info : apps) {
                packages.add(info.getPackageName());
            }
            // The package list is the failure message, so a failing loader shows what it returned.
            assertTrue(packages.toString(), packages.containsAll(Arrays.asList("com.example.zeta", "com.example.alpha", app.getPackageName())));
        }
    }

    @Test
    public void allAppFragmentListsAppsOfItsType() {
        // Locking alpha leaves Zeta as the only app the "unlocked" fragment should list.
        new Ap_SharedPreference().addLocked(app, "com.example.alpha");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // commitNow attaches the fragment at once, without a ViewPager around it.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Ap_AllAppFragment.newInstance("unlocked")).commitNow();
        idle();
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.my_recycler_view);
        rows.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("Zeta"), names(rows));
        // These tests only check the static requiredAppsType fields on Ap_FragmentThree and
        // Ap_FragmentTwo after the fragment is created.
        assertEquals("unlocked", Ap_FragmentThree.requiredAppsType);
        assertEquals("locked", Ap_FragmentTwo.requiredAppsType);
    }

    @Test
    public void customAdapterShowsEachItemAsText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView rows = new ListView(host);
        // The list mixes a String and an Integer, and the row for the Integer shows its text "2".
        rows.setAdapter(new Ap_CustomAddapter(host, Arrays.asList("one", 2)));
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("2", ((TextView) second.findViewById(R.id.tvset)).getText().toString());
    }
}
