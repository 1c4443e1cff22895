/*
 * Acts as the entry screen for the pattern lock and works in one of two modes, picked once in
 * onCreate from the patterns that Ap_MyPrefs holds. If either pattern is missing, it is the first
 * setup step: the drawn pattern is stored as the first pattern and under "password" in
 * MyPreferences, then passed to Ap_ConfirmPasswordPatternScreen. If both are present, it checks
 * the drawn pattern against the second pattern and opens Ap_ActivityFragment on a match. It also
 * loads two ad banners, logs a screen view, and offers a static helper that tells whether a given
 * accessibility service is enabled in system settings.
 */
package com.quavezo.applock.patternlock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavezo.applock.Ap_AppLockApplication;
import com.quavezo.applock.Ap_MyPrefs;
import com.quavezo.applock.Ap_StartBtnActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;
import com.quavezo.applock.utils.Ap_AppLockLogEvents;

import io.paperdb.Paper;

import java.util.ArrayList;

public class Ap_PatternActivityScreen extends AppCompatActivity {


    /**
     * Key under which a saved pattern is read from the Paper store in onCreate.
     */
    String save_pattern_key = "pattern_code"; //String type constant

    String final_pattern = ""; //Used for storing final pattern



    Ap_ConnectPatternView hbkpConnectPatternView;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    TextView retry;
    Ap_LockApplication hbkpLockApplication = new Ap_LockApplication();

    private AdView adView;

    InterstitialAd fbinterstitialAd;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    private NativeAd nativeAd;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);


        // Paper needs init with a context before Paper.book() can read or write.
        Paper.init(this); //It will initialise the paper

        String saved_pattern = Paper.book().read(save_pattern_key);


        context = getApplicationContext();
        Ap_AppLockApplication application = (Ap_AppLockApplication) getApplication();
        Tracker mTracker = application.getTracker(Ap_AppLockApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("password_check_screen");

        mTracker.send(new HitBuilders.AppViewBuilder().build());

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);


        AdRequest adRequest = new AdRequest.Builder()

                .build();


        LinearLayout adContainer = (LinearLayout) findViewById(R.id.fbbannerad);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        adContainer.addView(adView);

        adView.loadAd();

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewstartpattern);
        AdRequest adRequest1 = new AdRequest.Builder()


                .build();
        mAdView.loadAd(adRequest1);

        retry = (TextView) findViewById(R.id.retry);
        // Retry belongs to the confirmation step of the shared layout, so it is hidden on this
        // screen.
        retry.setVisibility(View.GONE);

        // Setup mode runs unless both first and second patterns are set, so a first pattern that
        // was never confirmed starts the setup again.
        if (new Ap_MyPrefs(Ap_PatternActivityScreen.this).getfirstpatternscreen() == null || new Ap_MyPrefs(Ap_PatternActivityScreen.this).getsecondpatternscreen() == null) {
            hbkpConnectPatternView = (Ap_ConnectPatternView) findViewById(R.id.connect);
            hbkpConnectPatternView.animateIn();
            sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            // The editor is created once here and then used by the listener to write the pattern.
            editor = sharedPreferences.edit();
            hbkpConnectPatternView.setOnConnectPatternListener(new Ap_ConnectPatternView.OnConnectPatternListener() {

                @Override
                public void onPatternEntered(ArrayList<Integer> result) {


                    // Both stores receive the same ArrayList.toString form, such as "[1, 2, 3]",
                    // which the confirmation screen compares against.
                    new Ap_MyPrefs(Ap_PatternActivityScreen.this).setfirstpatternscreen(result.toString());
                    editor.putString("password", result.toString());
                    // commit writes synchronously, so the value is saved before this activity
                    // finishes.
                    editor.commit();
                    Intent i = new Intent(Ap_PatternActivityScreen.this, Ap_ConfirmPasswordPatternScreen.class);
                    // The pattern also travels as the "pattern" extra, which the confirmation
                    // screen reads from its intent bundle.
                    i.putExtra("pattern", result.toString());
                    startActivity(i);
                    finish();
                    // This line still runs after finish(), because finish only schedules the
                    // activity's teardown.
                    Ap_AppLockLogEvents.logEvents("first_time_password_set_screen", "Confirm Password", "confirm_password", "");
                }

                @Override
                public void onPatternAbandoned() {

                }

                @Override
                public void animateOutStart() {

                }

                @Override
                public void animateOutEnd() {


                    // Hiding the view and posting animateIn 1000 ms later resets the pattern grid
                    // for another try after the exit animation.
                    hbkpConnectPatternView.setVisibility(View.GONE);
                    hbkpConnectPatternView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hbkpConnectPatternView.animateIn();
                        }
                    }, 1000);


                }

                @Override
                public void animateInStart() {

                }

                @Override
                public void animateInEnd() {


                }

            });
        } else {

            hbkpConnectPatternView = (Ap_ConnectPatternView) findViewById(R.id.connect);
            hbkpConnectPatternView.animateIn();
            // Sound effects are switched on only in check mode; setup mode leaves the view's
            // default.
            hbkpConnectPatternView.setSoundEffectsEnabled(true);
            hbkpConnectPatternView.setOnConnectPatternListener(new Ap_ConnectPatternView.OnConnectPatternListener() {

                @Override
                public void onPatternEntered(ArrayList<Integer> result) {


                    // Exactly three dots plays the exit animation, which animateOutEnd turns into
                    // a one-second reset of the grid; patterns of other lengths stay on screen.
                    if (result.size() == 3) {
                        hbkpConnectPatternView.animateOut();
                    }
                    Log.e("result", "Pattern entered");
                    // Only the second pattern, saved after confirmation, is checked here, in the
                    // same string form it was saved in.
                    if (new Ap_MyPrefs(Ap_PatternActivityScreen.this).getsecondpatternscreen().equals(result.toString())) {

                        Toast.makeText(Ap_PatternActivityScreen.this, "Password correct..", Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(Ap_PatternActivityScreen.this, Ap_ActivityFragment.class);
                        i.putExtra("pattern", result.toString());
                        startActivity(i);
                        finish();
                        Ap_AppLockLogEvents.logEvents("password_check_screen", "Correct Password", "correct_password", "");
                    } else {
                        // A wrong pattern only shows a toast; the listener stays set, so the user
                        // can draw again.
                        Toast.makeText(Ap_PatternActivityScreen.this, "Password incorrect..", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPatternAbandoned() {

                }

                @Override
                public void animateOutStart() {

                }

                @Override
                public void animateOutEnd() {


                    hbkpConnectPatternView.setVisibility(View.GONE);
                    hbkpConnectPatternView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            hbkpConnectPatternView.animateIn();
                        }
                    }, 1000);


                }

                @Override
                public void animateInStart() {

                }

                @Override
                public void animateInEnd() {


                }

            });
        }

    }

    @Override
    public void onBackPressed() {


        // Back goes to Ap_StartBtnActivity and finishes this screen, so this screen leaves the
        // back stack.
        Intent i = new Intent(Ap_PatternActivityScreen.this, Ap_StartBtnActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Returns true only when the given service class, paired with the context's package, appears
     * in the system's list of enabled accessibility services.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        // getString returns null when the setting is unset, which counts as not enabled.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        // The setting lists flattened component names joined by colons; for example,
        // "a.b/.S1:c.d/.S2" splits into two entries.
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for an entry without a slash, so such entries are
            // skipped instead of matched.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }


}
