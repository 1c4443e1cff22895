/*
 * Second step of choosing the screen-lock PIN, a version of the app-lock confirm screen that uses
 * the "screen" preference keys and carries banner ads. The entered PIN is compared with the first
 * screen PIN. On a match the type is set to "pin", the second PIN is saved, the screen pattern
 * values are cleared, and Ap_PasswordRecoverSetActivity opens. The retry link and the back key
 * both clear the first screen PIN and return to Ap_SampleActivityScreen, so the user starts the
 * choice again from the first entry.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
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

public class Ap_ConfirmPinLockScreen extends AppCompatActivity {

    private com.google.android.gms.ads.AdView mAdView;
    Context context;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Ap_IndicatorDots mHbkpIndicatorDots;
    private AP_PinLockView mHbkpPinLockView;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    Ap_LockApplication hbkpLockApplication = new Ap_LockApplication();

    public static final String TAG = "PinLockView";
    TextView retrypin ;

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

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        retrypin = (TextView) findViewById(R.id.retrypin);
        // The retry link is shown only on this confirm screen, even though the layout is shared
        // with the other PIN screens.
        retrypin.setVisibility(View.VISIBLE);
        retrypin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the first PIN before going back lets the first-entry screen start over,
                // rather than treating an old value as already chosen.
                new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).setfirstpinlockscreen(null);

                Intent retrypinintent = new Intent(Ap_ConfirmPinLockScreen.this,Ap_SampleActivityScreen.class);
                startActivity(retrypinintent);
                // Finishing here removes this confirm screen from the back stack, so it is not
                // left under the new first-entry screen.
                finish();

            }
        });

        LinearLayout fbaddview = (LinearLayout) findViewById(R.id.fbbanneradsample);
        // A 320x50 Facebook Audience Network banner is built from the fb_banner string resource
        // and placed in the fbbanneradsample container.
        adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_320_50);
        fbaddview.addView(adView);
        adView.loadAd();

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adviewcatpin);
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // A separate AdMob banner, adviewcatpin, loads its own request.
        mAdView.loadAd(adRequest1);

        mHbkpPinLockView = (AP_PinLockView) findViewById(R.id.pin_lock_view);
        mHbkpIndicatorDots = (Ap_IndicatorDots) findViewById(R.id.indicator_dots);

        TextView entertext = (TextView) findViewById(R.id.enterpass);
        // The shared layout's prompt is relabelled for the second entry.
        entertext.setText("Re-Enter Password");

        mHbkpPinLockView.attachIndicatorDots(mHbkpIndicatorDots);
        // The logging listener is attached first, and the checking listener is set further down.
        mHbkpPinLockView.setPinLockListener(mHbkpPinLockListener);

        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        // Integer division sizes each key: a 720 px wide display gives 720 / 3 + 10 = 250.
        int buttonSize = width / 3 + 10;

        // Four digits, matching the first entry, so both PINs can be equal.
        mHbkpPinLockView.setPinLength(4);
        mHbkpPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mHbkpPinLockView.setButtonSize(buttonSize);

        context = getApplicationContext();

        Ap_AppLockApplication application = (Ap_AppLockApplication) getApplication();
        Tracker tracker = application.getTracker(Ap_AppLockApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("password_check_screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());


        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);

        // This listener does the comparison and is registered after the logging listener.
        mHbkpPinLockView.setPinLockListener(new Ap_PinLockListener() {
            @Override
            public void onComplete(String pin) {

                // If the first screen PIN is null, for example after a retry cleared it, equals is
                // false and the wrong-pin toast is shown.
                if (pin.equals(new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).getfirstpinlockscreen())) {
                    // The screen-lock keys are written, not the app-lock keys used by
                    // Ap_ConfirmPinLockApp, so the two locks keep separate PINs and types.
                    new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).settypescreen("pin");
                    new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).setsecondpinlockscreen(pin);
                    new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).setfirstpatternscreen(null);
                    new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).setsecondpatternscreen(null);
                    Log.e("sfdbf", "Pin confirmed");

                    Intent intent = new Intent(Ap_ConfirmPinLockScreen.this, Ap_PasswordRecoverSetActivity.class);
                    startActivity(intent);
                    // The event below is still logged, because finish does not stop this method.
                    finish();
                    Ap_AppLockLogEvents.logEvents("password_check_screen","Correct Password","correct_password","");

                } else {
                    Toast.makeText(Ap_ConfirmPinLockScreen.this, "Wrong pin", Toast.LENGTH_SHORT).show();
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
     * Logs PIN events under TAG only.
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

    /**
     * Back repeats what the retry link does: it clears the first PIN and restarts at the
     * first-entry screen.
     */
    public void onBackPressed() {
        new Ap_MyPrefs(Ap_ConfirmPinLockScreen.this).setfirstpinlockscreen(null);

        Intent resentpin = new Intent(Ap_ConfirmPinLockScreen.this,Ap_SampleActivityScreen.class);
        startActivity(resentpin);
        finish();
    }
}
