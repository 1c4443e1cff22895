/*
 * Second step of choosing an app-lock PIN: the user re-enters the PIN chosen in
 * Ap_SampleActivityApp, and it is checked against the first PIN stored through Ap_MyPrefs. On a
 * match the lock type is recorded as "pin", the PIN is stored as the second PIN, both pattern
 * entries are cleared, and control moves to Ap_PasswordRecoverSetActivity. A mismatch only shows a
 * toast, so the user can retry on the same screen. Lifecycle callbacks keep lockScreenShow in step
 * with foreground visibility and report screen start and stop to Google Analytics.
 */
package com.quavezo.applock.pinlock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavezo.applock.Ap_AppLockApplication;
import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.Ap_PasswordRecoverSetActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.patternlock.Ap_LockApplication;
import com.quavezo.applock.pinlock.pinlockview.AP_PinLockView;
import com.quavezo.applock.pinlock.pinlockview.Ap_IndicatorDots;
import com.quavezo.applock.pinlock.pinlockview.Ap_PinLockListener;
import com.quavezo.applock.utils.Ap_AppLockLogEvents;

public class Ap_ConfirmPinLockApp extends AppCompatActivity {

    private com.google.android.gms.ads.AdView mAdView;
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Ap_IndicatorDots mHbkpIndicatorDots;
    private AP_PinLockView mHbkpPinLockView;
    private com.google.android.gms.ads.InterstitialAd interstitial;

    Ap_LockApplication hbkpLockApplication = new Ap_LockApplication();
    public static final String TAG = "PinLockView";
    private com.facebook.ads.AdView adView;
    private com.facebook.ads.NativeAd nativeAd;
    InterstitialAd  fbinterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_sample);

        mHbkpPinLockView = (AP_PinLockView) findViewById(R.id.pin_lock_view);
        mHbkpIndicatorDots = (Ap_IndicatorDots) findViewById(R.id.indicator_dots);


        // The dots are attached so the view can mirror how many digits have been typed, and the
        // logging listener is registered first.
        mHbkpPinLockView.attachIndicatorDots(mHbkpIndicatorDots);
        mHbkpPinLockView.setPinLockListener(mHbkpPinLockListener);

        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        // Each key is about a third of the screen width plus 10 px, using integer division: a 1080
        // px wide display gives 1080 / 3 + 10 = 370.
        int buttonSize = width / 3 + 10;

        // Four digits, the same length Ap_SampleActivityApp uses when the first PIN is chosen, so
        // the two entries can be equal.
        mHbkpPinLockView.setPinLength(4);
        mHbkpPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mHbkpPinLockView.setButtonSize(buttonSize);

        // The application context is kept for the GoogleAnalytics calls in onStart and onStop,
        // which always run after onCreate.
        context = getApplicationContext();

        Ap_AppLockApplication application = (Ap_AppLockApplication) getApplication();
        Tracker tracker = application.getTracker(Ap_AppLockApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("password_check_screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());


        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);

        // This listener does the confirmation work and is registered after the logging listener.
        mHbkpPinLockView.setPinLockListener(new Ap_PinLockListener() {
            @Override
            public void onComplete(String pin) {

                // If no first PIN was saved, the stored value is null, equals returns false, and
                // the wrong-pin branch runs.
                if (pin.equals(new Ap_MyPrefs(Ap_ConfirmPinLockApp.this).getfirstpinlock())) {
                    // Each preference write goes through a fresh Ap_MyPrefs. Both pattern values
                    // are set to null so that only the PIN entries stay set for the app lock.
                    new Ap_MyPrefs(Ap_ConfirmPinLockApp.this).settype("pin");
                    new Ap_MyPrefs(Ap_ConfirmPinLockApp.this).setsecondpinlock(pin);
                    new Ap_MyPrefs(Ap_ConfirmPinLockApp.this).setfirstpattern(null);
                    new Ap_MyPrefs(Ap_ConfirmPinLockApp.this).setsecondpattern(null);
                    Log.e("sfdbf", "Pin confirmed");

                    Intent intent = new Intent(Ap_ConfirmPinLockApp.this, Ap_PasswordRecoverSetActivity.class);
                    startActivity(intent);
                    // finish only schedules the close, so the analytics event below is still
                    // logged after it.
                    finish();
                    Ap_AppLockLogEvents.logEvents("password_check_screen","Correct Password","correct_password","");

                } else {
                    // No attempt counter is kept; the user can keep retrying on this screen.
                    Toast.makeText(Ap_ConfirmPinLockApp.this, "Wrong pin", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
            }
        });

    }

    /**
     * Logs each PIN event under TAG and makes no decisions.
     */
    private Ap_PinLockListener mHbkpPinLockListener = new Ap_PinLockListener() {

        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };

    public void onAttachedToWindow() {
        // Lets the window show over the keyguard, dismiss the keyguard and keep the screen on
        // while it is displayed.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the lock screen as showing while this activity is in the foreground; onPause
        // clears it again.
        new Ap_LockApplication().lockScreenShow = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        new Ap_LockApplication().lockScreenShow = false;
    }

    @Override
    public void onBackPressed() {

        // Back sends the whole task to the background instead of finishing, so the back key alone
        // never completes or skips confirmation.
        this.moveTaskToBack(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(context).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(context).reportActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
