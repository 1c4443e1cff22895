/*
 * Launch screen that starts loading two interstitial ads and, after a fixed delay, opens
 * Ap_MainActivity and finishes itself. Both ad objects sit in public static fields, so they
 * outlive this activity. Each reloads itself after being closed, so a fresh ad is ready the next
 * time one is shown. The move to the main screen never waits for either ad.
 */
package com.quavezo.applock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Ap_SplashscreenActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the main screen opens: 2000, so about two seconds after
     * onCreate.
     */
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Static so the loaded ad survives finish() and can be reached from other classes. Each launch
     * replaces it with a new instance.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    public static com.facebook.ads.InterstitialAd fbinterstitialAd;
    Context context;
    SharedPreferences sharedPreferences;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        showFullFbAd();
        showGoogleFull();


        // Posts the switch once on the thread that created the Handler. finish() removes the
        // splash, so back from the main screen doesn't return here; leaving the splash first
        // drops the switch in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Ap_SplashscreenActivity.this, Ap_MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);


    }



    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showGoogleFull() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitial = new com.google.android.gms.ads.InterstitialAd(Ap_SplashscreenActivity.this);
        interstitial.setAdUnitId(getString(R.string.fulladgoogle));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Reuses the same request to load the next ad as soon as one is closed, keeping
                // the shared field stocked.
                interstitial.loadAd(adRequest);
            }
        });
    }

    private void showFullFbAd() {
        fbinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        fbinterstitialAd.loadAd();
        fbinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads right after a dismissal, the same way as the other interstitial. A
                // failed load is only logged below and never retried.
                fbinterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("MyLog", "onError: " + adError.getErrorMessage());
                Log.e("errror", ":" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

}
