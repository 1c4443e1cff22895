/*
 * Runs the second step of pattern setup: the user redraws the pattern, and it is accepted only if
 * its string form matches the first pattern that Ap_MyPrefs holds. A match records pattern as the
 * lock type, saves the pattern as the second one, clears both PIN values and moves on to
 * Ap_PasswordRecoverSetActivity. Retry and Back both clear the first pattern and return to
 * Ap_PatternActivityScreen, which then starts setup again. The screen also loads one banner from
 * each of two ad networks and reports a screen view to analytics.
 */
package com.quavezo.applock.patternlock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.quavezo.applock.Ap_PasswordRecoverSetActivity;
import com.quavezo.applock.R;
import com.quavezo.applock.utils.Ap_AppLockLogEvents;

import java.util.ArrayList;

public class Ap_ConfirmPasswordPatternScreen extends AppCompatActivity {
    Context context;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);


        AdRequest adRequest = new AdRequest.Builder()

                .build();


        // The Facebook banner is built in code and added to the fbbannerad container, while the
        // Google banner already sits in the layout and only needs a request.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.fbbannerad);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        adContainer.addView(adView);

        adView.loadAd();

        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewstartpattern);
        AdRequest adRequest1 = new AdRequest.Builder()


                .build();
        mAdView.loadAd(adRequest1);

        retry = (TextView) findViewById(R.id.retry);
        // Ap_PatternActivityScreen hides this view in the same layout; here it is shown so the
        // user can go back and redraw the first pattern.
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                    // Clearing the first pattern makes the null check in Ap_PatternActivityScreen
                    // put the user back into setup mode.
                    new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).setfirstpatternscreen(null);
                    Intent i = new Intent(Ap_ConfirmPasswordPatternScreen.this, Ap_PatternActivityScreen.class);
                    startActivity(i);
                    finish();


            }
        });
        Bundle b = getIntent().getExtras();
        String value = b.getString("pattern");

        hbkpConnectPatternView = (Ap_ConnectPatternView) findViewById(R.id.connect);
        TextView textView = (TextView) findViewById(R.id.enterpass);
        // The layout is shared with the first setup step, so the prompt is changed to ask for the
        // pattern again.
        textView.setText("Re-Enter Password");

        context = getApplicationContext();
        Ap_AppLockApplication application = (Ap_AppLockApplication) getApplication();
        Tracker mTracker = application.getTracker(Ap_AppLockApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName("password_check_screen");

        mTracker.send(new HitBuilders.AppViewBuilder().build());
        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        hbkpConnectPatternView.setOnConnectPatternListener(new Ap_ConnectPatternView.OnConnectPatternListener() {

            @Override
            public void onPatternEntered(ArrayList<Integer> result) {


                // A pattern of exactly three dots plays the exit animation; animateOutEnd then
                // hides the view and animates it back in after 1000 ms.
                if (result.size() == 3) {
                    hbkpConnectPatternView.animateOut();
                }
                Log.e("result", "Pattern entered");

                // Patterns are compared as ArrayList.toString output: for example, dots 1, 5, 9
                // become "[1, 5, 9]", the same form the first step stored.
                if (new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).getfirstpatternscreen().equals(result.toString())) {
                    new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).settypescreen("pattern");
                    new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).setsecondpatternscreen(result.toString());
                    // Setting a pattern clears both stored PIN values, so only the pattern remains
                    // as the lock.
                    new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).setfirstpinlockscreen(null);
                    new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).setsecondpinlockscreen(null);

                    Intent i = new Intent(Ap_ConfirmPasswordPatternScreen.this, Ap_PasswordRecoverSetActivity.class);
                    startActivity(i);
                    finish();
                    Ap_AppLockLogEvents.logEvents("password_check_screen", "Correct Password", "correct_password", "");

                } else {
                    // On a mismatch the first pattern stays stored, so the user can try again or
                    // use Retry to start over.
                    Toast.makeText(Ap_ConfirmPasswordPatternScreen.this, "pattern error", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onBackPressed() {

        // Back acts like Retry and discards the first pattern instead of leaving a half-finished
        // setup.
        new Ap_MyPrefs(Ap_ConfirmPasswordPatternScreen.this).setfirstpatternscreen(null);
        Intent i = new Intent(Ap_ConfirmPasswordPatternScreen.this, Ap_PatternActivityScreen.class);
        startActivity(i);
        finish();
    }


}
