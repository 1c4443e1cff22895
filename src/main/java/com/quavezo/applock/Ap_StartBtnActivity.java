/*
 * Lock-type chooser screen. Three image buttons lead to the pattern screen, the PIN screen and
 * Ap_SettingActivity, and a four-column grid lists entries read from the Firebase "uploads/" node.
 * The database callback fills a shared list, sorts it by app position and hands that same list to
 * RecyclerViewAdapter. The adapter reports taps back through onItemClick with an index into that
 * list, and the entry's URL is opened with ACTION_VIEW. Back always goes to Ap_MainActivity.
 */
package com.quavezo.applock;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quavezo.applock.firebase.ImageUploadInfo;
import com.quavezo.applock.firebase.RecyclerViewAdapter;
import com.quavezo.applock.patternlock.Ap_PatternActivityScreen;
import com.quavezo.applock.pinlock.Ap_SampleActivityScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Ap_StartBtnActivity extends AppCompatActivity implements RecyclerViewAdapter.RecyclerClick {
    private AdView adView;
    com.facebook.ads.InterstitialAd fbinterstitialAd;
    ImageView pattern, pin, finger;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    private com.google.android.gms.ads.AdView mAdView;
    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    ValueEventListener valueEventListener;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adViewLayout;

    /**
     * Shared by the database callback, the adapter and onItemClick. Indexes coming from the
     * adapter therefore refer to the sorted order here.
     */
    List<ImageUploadInfo> list = new ArrayList<>();
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_startbtn);
        // Four columns. A fixed size lets RecyclerView skip re-measuring itself when the items
        // change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        databaseReference = FirebaseDatabase.getInstance().getReference("uploads/");
        // addValueEventListener fires once with the current data and again after every change
        // under the node, until onDestroy removes it. Each delivery refills the list with every
        // child and then rebuilds the adapter.
        valueEventListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    list.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        ImageUploadInfo imageUploadInfo = postSnapshot.getValue(ImageUploadInfo.class);
                        list.add(imageUploadInfo);
                    }

                // Sorts ascending by app position compared as Integer values, so position 2 comes
                // before 10. Collections.sort is stable, so equal positions keep the order they
                // were appended in.
                Collections.sort(list, new Comparator<ImageUploadInfo>() {
                    @Override
                    public int compare(ImageUploadInfo o1, ImageUploadInfo o2) {

                        Integer p1 = Integer.valueOf(o1.getAppPosition());
                        Integer p2 = Integer.valueOf(o2.getAppPosition());
                        return p1.compareTo(p2);
                    }
                });

        for (ImageUploadInfo listing : list) {
            Log.d("MyLog", " All Data " + " "+listing.getImageName() + " \n " + listing.getAppURL());
        }
                    // A new adapter over the same list is set on each delivery, so the grid
                    // reflects the list's contents at that moment.
                    adapter = new RecyclerViewAdapter(getApplicationContext(), list,Ap_StartBtnActivity.this);
                    recyclerView.setAdapter(adapter);
            }

            // A cancelled or denied read is ignored, and the grid keeps whatever it last showed,
            // or stays empty.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        pattern = (ImageView) findViewById(R.id.pattern);
        pin = (ImageView) findViewById(R.id.pin);
        finger = (ImageView) findViewById(R.id.finger);

        // This icon opens the settings screen without finishing this one.
        finger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Ap_StartBtnActivity.this, Ap_SettingActivity.class);
                startActivity(intent);
            }
        });
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ap_StartBtnActivity.this, Ap_SampleActivityScreen.class);
                startActivity(intent);
            }
        });
        pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ap_StartBtnActivity.this, Ap_PatternActivityScreen.class);
                startActivity(intent);
            }
        });
    }


    /**
     * p comes from the adapter, which holds this same list. The size check ignores taps before any
     * data has arrived. A URL that no installed app can open shows the exception message in a
     * toast instead of crashing.
     */
    @Override
    public void onItemClick(int p) {
        try {
            if (list != null && list.size() != 0) {
                ImageUploadInfo uploadInfo = list.get(p);
                String appURL = uploadInfo.getAppURL();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Scans every running service (Integer.MAX_VALUE sets no limit) and matches on the fully
     * qualified class name. It returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Replaces this screen with Ap_MainActivity instead of returning to whatever opened it.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(Ap_StartBtnActivity.this, Ap_MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        databaseReference.removeEventListener(valueEventListener);
        super.onDestroy();
    }

    /**
     * Online only when an active network exists and reports itself connected. A null active
     * network counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Requests the native ad only when online. Offline, the container is hidden so no empty space
     * is left.
     */
    private void loadFbNativeAd() {
        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(getApplicationContext(), getString(R.string.fb_native));
            nativeAd.setAdListener(new NativeAdListener());
            nativeAd.loadAd();

        } else {
            Log.e("nativeAdContainer", "GONE");
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the native ad. Only onAdLoaded does any work; an error leaves the container as
     * it was.
     */
    class NativeAdListener implements AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
        }


        @Override
        public void onAdLoaded(Ad ad) {
            // Inflated with the container as parent for its layout params but not attached
            // (false), then added once, explicitly.
            adViewLayout = (LinearLayout) LayoutInflater
                    .from(getApplicationContext())
                    .inflate(R.layout.ad_unit, nativeAdContainer, false);
            nativeAdContainer.addView(adViewLayout);
            TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adViewLayout.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adViewLayout.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdMedia.setNativeAd(nativeAd);


            // The AdChoices icon goes into a container looked up on the activity layout, not
            // inside the inflated ad view.
            LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            Log.e("native_ad_container", "native_ad_container");
            // Registers the whole container as the ad view, with only the title and the
            // call-to-action button responding to clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(
                    nativeAdContainer,
                    clickableViews);
            Log.e("native_ad_container", "native_ad_container");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }


        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
