/*
 * Hosts three tabs of installed apps in a ViewPager and, once the app may draw over other apps,
 * starts the Ap_AppCheckServices service and a repeating alarm to Ap_AlarmReceiver. onCreate
 * builds the tabs, loads a banner ad and counts launches in the MyPreferences store. Below Android
 * M it then starts the service directly; from M on it goes through checkDrawOverlayPermission,
 * which either starts it at once or asks for the permission and leaves the start to
 * onActivityResult. The tab fragments build their lists from the static getListOfInstalledApp. The
 * static vposition keeps the last scrolled page, so a new instance opens on it.
 */
package com.quavezo.applock.tablayout;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.quavezo.applock.Ap_StartBtnActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.data.Ap_AppInfo;
import com.quavezo.applock.services.Ap_AlarmReceiver;
import com.quavezo.applock.services.Ap_AppCheckServices;
import com.mikepenz.materialdrawer.Drawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Ap_ActivityFragment extends AppCompatActivity {

    public static int position;
    /**
     * Index of the leftmost page seen in the last scroll, or -1 before any scroll. Being static,
     * it outlives this activity within the process, so onCreate can reopen the last viewed tab.
     */
    public static int vposition = -1;
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    InterstitialAd fbinterstitialAd;
    Dialog dialog;
    FragmentManager fragmentManager;
    /**
     * Request code for the overlay-permission screen; onActivityResult acts only on a result that
     * carries this value.
     */
    public static final int REQUEST_CODE = 143;
    ViewPager viewPager;
    TabLayout tabLayout;
    private NativeAd nativeAd;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;
    private Drawer.Result result = null;
    long numOfTimesAppOpened = 0;
    boolean isRated = false;
    Toolbar toolbar;
    private com.google.android.gms.ads.InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }

        // Admob
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewstart);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The three tabs sit at indexes 0 (all apps), 1 (locked) and 2 (unlocked), and the scroll
        // index stored in vposition refers to this order.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Ap_FragmentOne(), "All Apps");
        adapter.addFragment(new Ap_FragmentTwo(), "Locked");
        adapter.addFragment(new Ap_FragmentThree(), "UnLocked");
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Makes the page's view again, so its list shows the locks as they are stored now.
                Fragment page = adapter.getItem(position);
                // A page the fragment manager doesn't hold yet has no view to rebuild, so it is
                // skipped; it builds a fresh list when it is first created.
                if (page.isAdded()) {
                    getSupportFragmentManager().beginTransaction().detach(page).attach(page).commit();
                }
            }

            @Override
            public void onPageScrolled(int vposition, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the index of the first visible page, so while dragging from
                // tab 1 toward tab 2 this stays 1 until tab 2 fills the screen.
                Ap_ActivityFragment.vposition = vposition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the page stored by an earlier instance; while vposition is still -1 the pager
        // keeps its default page 0.
        if (vposition != -1) {
            viewPager.setCurrentItem(vposition);
        }

        // Set here because the permission, service and alarm steps below read this field.
        context = getApplicationContext();
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Check how many times the user has opened the app
        numOfTimesAppOpened = sharedPreferences.getLong("num_of_times_app_opened", 0) + 1;

        // Check if the user has rated the app or not
        isRated = sharedPreferences.getBoolean("is_rated", false);

        // Editing the shared preferences
        editor.putLong("num_of_times_app_opened", numOfTimesAppOpened);
        // commit writes at once, so a first launch reads 0 and stores 1 before any service is
        // started.
        editor.commit();

        // From Android M the overlay permission must be granted at run time, so the service start
        // waits on checkDrawOverlayPermission; on older versions it starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkDrawOverlayPermission();
        } else {
            try {
                Intent startServiceIntent = new Intent(this, Ap_AppCheckServices.class);
                startService(startServiceIntent);
                Intent alarmReceiverIntent = new Intent(context, Ap_AlarmReceiver.class);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Request code 999 with the same receiver intent gives back the same PendingIntent
                // on each launch. Cancelling it first removes the alarm set earlier, so alarms are
                // replaced rather than stacked.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, alarmReceiverIntent, 0);
                if (manager != null) {
                    manager.cancel(pendingIntent);
                }
                // Fires first at once and then every 6 * 60 * 60 * 1000 = 21,600,000 ms (six
                // hours), waking the device each time.
                manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (6 * 60 * 60 * 1000), pendingIntent);
            } catch (Exception e) {
                // A failure to start the service or set the alarm is printed and dropped, so the
                // activity still opens.
                e.printStackTrace();
            }
            sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens Ap_StartBtnActivity and finishes this activity so it is not left on the
                // back stack; every other item goes to the superclass.
                Intent in= new Intent(Ap_ActivityFragment.this,Ap_StartBtnActivity.class);
                startActivity(in);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }





    @Override
    public void onBackPressed() {
        // Back does the same as Up instead of only finishing.
        Intent in= new Intent(Ap_ActivityFragment.this,Ap_StartBtnActivity.class);
        startActivity(in);
        finish();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission() {
        /** check if we already  have permission to draw over other apps */
        Log.v("App", "Package Name: " + getApplicationContext().getPackageName());
        // Without the permission, the settings screen for this package opens and the service start
        // waits for onActivityResult.
        if (!Settings.canDrawOverlays(context)) {
            Log.v("App", "Requesting Permission" + Settings.canDrawOverlays(context));
            /** if not construct intent to request permission */
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Same service start and cancel-then-set alarm on request code 999 as the pre-M branch
            // of onCreate.
            try {
                Intent startServiceIntent = new Intent(this, Ap_AppCheckServices.class);
                startService(startServiceIntent);
                Intent alarmReceiverIntent = new Intent(context, Ap_AlarmReceiver.class);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, alarmReceiverIntent, 0);
                if (manager != null) {
                    manager.cancel(pendingIntent);
                }
                manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (6 * 60 * 60 * 1000), pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            /** already has permission, lets start service */
            Log.v("App", "We already have permission for it.");
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** check if received result code
         is equal our requested code for draw permission  */
        Log.v("App", "OnActivity Result.");
        // Only the overlay request is handled, and only if the user granted it. After a refusal
        // nothing starts, and the permission is asked for again only on the next onCreate.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    try {
                        // Same service start and six-hour alarm as in checkDrawOverlayPermission,
                        // so whichever of the three paths runs leaves one alarm set.
                        Intent startServiceIntent = new Intent(this, Ap_AppCheckServices.class);
                        startService(startServiceIntent);
                        Intent alarmReceiverIntent = new Intent(context, Ap_AlarmReceiver.class);
                        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, alarmReceiverIntent, 0);
                        if (manager != null) {
                            manager.cancel(pendingIntent);
                        }
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (6 * 60 * 60 * 1000), pendingIntent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                }
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Builds the list the tab fragments show: each installed application that has a launch intent,
     * except this app's own package, sorted by label with case ignored. Every path returns a list,
     * which is empty when nothing qualifies.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static List<Ap_AppInfo> getListOfInstalledApp(Context context) {
        PackageManager pm = context.getPackageManager();
        List<Ap_AppInfo> applications = new ArrayList<Ap_AppInfo>();
        // Flag 0 asks for no extra metadata; label and icon are loaded for each app below.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);


        if (packages != null && !packages.isEmpty()) {
            Ap_AppInfo app;
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo = packages.get(i);
                try {
                    // A package removed after the listing throws NameNotFoundException here and is
                    // left out of the result.
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
                    app = new Ap_AppInfo();
                    app.setName(packageInfo.loadLabel(pm).toString());
                    app.setPackageName(packageInfo.packageName);
                    app.setIcon(packageInfo.loadIcon(pm));
                    // Apps with no launch intent are left out, and so is this app's own package.
                    if(pm.getLaunchIntentForPackage(app.getPackageName()) != null&&!(app.getPackageName().equals("com.quavezo.applock"))) {
                        applications.add(app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (applications.size() > 0) {
                Collections.sort(applications, new AppNameComparator());
                return applications;
            } else {
                return applications;
            }
        }

        return applications;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismisses a showing dialog before super.onDestroy so it does not outlive the activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the same three-tab adapter as onCreate on the given pager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Ap_FragmentOne(), "All Apps");
        adapter.addFragment(new Ap_FragmentTwo(), "Locked");
        adapter.addFragment(new Ap_FragmentThree(), "UnLocked");
        viewPager.setAdapter(adapter);
    }

    static class AppNameComparator implements Comparator<Ap_AppInfo> {
        @Override
        public int compare(Ap_AppInfo app1, Ap_AppInfo app2) {
            // Compares labels with case ignored, so Zoom, apps, Bank sort as apps, Bank, Zoom;
            // both names must be non-null.
            return app1.getName().compareToIgnoreCase(app2.getName());
        }
    }

    /**
     * Shows a Loading Apps progress dialog while the task runs. The background step does no work
     * and returns null, so the dialog closes as soon as onPostExecute runs on the UI thread.
     */
    private class LoadFrm extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(Ap_ActivityFragment.this);
            pDialog.setMessage("Loading Apps...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
        }

    }

}
