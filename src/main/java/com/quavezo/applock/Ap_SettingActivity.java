/*
 * Settings screen for the app lock. On creation it shows a banner and a self-showing interstitial,
 * restores the vibration and pattern-line switches and the lock-type labels from Ap_MyPrefs, and
 * wires each row to an action. Every switch change is written straight back to Ap_MyPrefs as the
 * string "true" or "false", so the stored value follows the switch. The relock row opens a
 * three-choice dialog: two choices store a mode string at once, and the third opens a second
 * dialog that reads a number, stores mode "more" and schedules a repeating alarm for
 * Ap_Alarmservices.
 */
package com.quavezo.applock;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

public class Ap_SettingActivity extends AppCompatActivity {

    LinearLayout linearlocktype,locknewapplayout,changedpassword,rateuslinear,morelinear;
    TextView locktypetext,relockduration,passwordchangedtype,patterncolorname;
    private AdView adView;
    /**
     * Kept as fields, not locals, because row and button handlers created before create() must
     * dismiss their own dialog. Each call to showdialog or showseconddialog overwrites the earlier
     * reference.
     */
    AlertDialog dialog,dialog1;
    Switch vibrationswitch,switchpattern,soundswitch;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    com.facebook.ads.InterstitialAd fbinterstitialAd;
    private com.google.android.gms.ads.AdView mAdView;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Starts a full-screen ad that shows itself as soon as it finishes loading, so it can
        // appear over this screen at any moment after opening.
        showFullFbAd();
        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout client = findViewById(R.id.fbbanneradsetting);
        // The banner is built in code and added into the placeholder layout. loadAd() then fills
        // it asynchronously.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        client.addView(adView);
        adView.loadAd();


        linearlocktype = findViewById(R.id.locktypelayout);
        locknewapplayout = findViewById(R.id.locknewapplayout);
        changedpassword = findViewById(R.id.changedpassword);

        locktypetext = findViewById(R.id.locktype);
        vibrationswitch= findViewById(R.id.vibrationswitch);
        switchpattern= findViewById(R.id.switchpattern);
        relockduration= findViewById(R.id.relockduration);
        passwordchangedtype= findViewById(R.id.passwordchangedtype);
        patterncolorname= findViewById(R.id.patterncolorname);
        rateuslinear = findViewById(R.id.rateus);
        morelinear = findViewById(R.id.settingmore);

        // Opens the store listing for this app's own package name through ACTION_VIEW, so the link
        // always matches the installed package.
        rateuslinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getApplication().getPackageName())));
            }
        });

        morelinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
            }
        });

        // Opens the relock-mode chooser. The label below is updated only when a mode is actually
        // picked.
        locknewapplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });

        changedpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password change goes to Ap_PasswordRecoveryActivity without finishing this
                // screen, unlike the lock-type row below.
                Intent it=new Intent(Ap_SettingActivity.this, Ap_PasswordRecoveryActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        });

        // Only the exact strings "true" and "false" change anything; null or any other value
        // leaves the switch at its layout default. The listeners are attached further down, so
        // these setChecked calls don't fire them. The write-back stores the same value again.
        String vibration = new Ap_MyPrefs(this).getswitchvibration();
        if (vibration != null) {

            if (vibration.equals("true")){
                vibrationswitch.setChecked(true);
                new Ap_MyPrefs(this).setswitchvibration("true");
            }
            if (vibration.equals("false")){
                vibrationswitch.setChecked(false);
                new Ap_MyPrefs(this).setswitchvibration("false");
            }
        }


        // The same restore for the pattern-line switch, which also sets the caption under it to
        // match the stored state.
        String pattern = new Ap_MyPrefs(this).getswitchpatterncolor();
        if (pattern != null) {

            if (pattern.equals("true")){
                switchpattern.setChecked(true);
                patterncolorname.setText("line color show");
                new Ap_MyPrefs(this).setswitchpatterncolor("true");
            }
            if (pattern.equals("false")){
                switchpattern.setChecked(false);
                patterncolorname.setText("line color not show");
                new Ap_MyPrefs(this).setswitchpatterncolor("false");
            }
        }

        // Attached after the restore, so from here on only user toggles reach it. Each toggle
        // stores the new state and updates the caption, so the preference, the switch and the
        // label stay in step.
        switchpattern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new Ap_MyPrefs(Ap_SettingActivity.this).setswitchpatterncolor("true");
                    patterncolorname.setText("line color show");
                    Log.e("You are :", "Checked");
                } else {
                    patterncolorname.setText("line color not show");
                    new Ap_MyPrefs(Ap_SettingActivity.this).setswitchpatterncolor("false");
                    Log.e("You are :", " Not Checked");
                }
            }
        });
        vibrationswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new Ap_MyPrefs(Ap_SettingActivity.this).setswitchvibration("true");
                    Log.e("You are :", "Checked");
                } else {
                    new Ap_MyPrefs(Ap_SettingActivity.this).setswitchvibration("false");
                    Log.e("You are :", " Not Checked");
                }
            }
        });

        // Both labels show the stored lock-type text as it is. With nothing stored, they fall back
        // to "Enter Password".
        String typeofscreen = new Ap_MyPrefs(this).gettypescreen();
        if (typeofscreen != null) {
            locktypetext.setText(typeofscreen);
            passwordchangedtype.setText(typeofscreen);
        }  else {
            locktypetext.setText("Enter Password");
            passwordchangedtype.setText("Enter Password");
        }

        // Choosing a lock type goes through Ap_StartBtnActivity, and finish() drops this screen.
        // Reopening settings from there builds a fresh instance that re-reads the preferences
        // above.
        linearlocktype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Ap_SettingActivity.this,Ap_StartBtnActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    private void showFullFbAd() {
        fbinterstitialAd = new com.facebook.ads.InterstitialAd (this,  getString(R.string.fb_interstitial));
        // The listener is attached before loadAd(), so the load callback can't be missed.
        // onAdLoaded shows the ad at once, and a failed load is only logged, leaving the screen
        // without an ad.
        fbinterstitialAd.setAdListener (new InterstitialAdListener () {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("errror",":"+adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                fbinterstitialAd.show ();
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbinterstitialAd.loadAd ();
    }

    /**
     * Builds and shows the relock chooser from layout_custom_dialog. Its three rows map to the
     * immediate, after-screen-off and timed modes.
     */
    private void showdialog(){
        final View view = getLayoutInflater().inflate(R.layout.layout_custom_dialog, null);

        LinearLayout first = (LinearLayout) view.findViewById(R.id.firsttext);
        LinearLayout second = (LinearLayout) view.findViewById(R.id.secondtext);
        LinearLayout third = (LinearLayout) view.findViewById(R.id.thiredtext);


        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the relock mode string "imadiate" exactly as written, updates the visible
                // label and closes the chooser. The dialog field is already assigned by create()
                // below before any row can be tapped.
                new Ap_MyPrefs(Ap_SettingActivity.this).setrelocktimeforapp("imadiate");
                relockduration.setText("Imadiate");
                dialog.dismiss();
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores mode "afterscreenoff" and shows its label. As with the first row, no
                // alarm is scheduled here.
                new Ap_MyPrefs(Ap_SettingActivity.this).setrelocktimeforapp("afterscreenoff");
                relockduration.setText("After Screen Off");
                dialog.dismiss();
            }
        });
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the minutes dialog first and then dismisses this one. The timed mode is
                // not stored until that dialog's Done gets a valid number.
                showseconddialog();
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(Ap_SettingActivity.this);
        builder.setTitle("Select One Of Them");
        builder.setView(view);
        // Because outside taps and back are ignored, the only ways out are a row or one of the two
        // buttons below.
        builder.setCancelable(false); // setCancelable(true) To cancel the dialog on click home button like outside the dialog

        // Cancel and Done only show a toast and close the chooser. Neither changes the stored mode
        // or the label.
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getBaseContext(), "Cancel clicked",
                                Toast.LENGTH_SHORT).show();
                    }
                });
        builder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getBaseContext(),
                                "Username:  Email: ", Toast.LENGTH_SHORT)
                                .show();

                    }
                });
        // create() must run before show() so the dialog field the row handlers dismiss points at
        // this dialog.
        dialog = builder.create();
        dialog.show();


    }
    /**
     * Asks for a number and, on Done, turns it into the relock alarm period. Cancel closes the
     * dialog without storing anything.
     */
    private void showseconddialog() {

        final View view = getLayoutInflater().inflate(R.layout.layout_custom_dialog_new, null);

        final EditText number = (EditText) view.findViewById(R.id.et_number);


        AlertDialog.Builder builder = new AlertDialog.Builder(Ap_SettingActivity.this);
        builder.setTitle("Enter Time In Minit");
        builder.setView(view);
        builder.setCancelable(false); // setCancelable(true) To cancel the dialog on click home button like outside the dialog

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler's own parameter hides the field, so the field dialog1, which
                        // holds the dialog shown below, is dismissed by name.
                        dialog1.dismiss();
                    }
                });
        builder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = number.getText().toString();
                        int a;
                        try {
                            a = Integer.parseInt(time);
                        } catch (NumberFormatException e) {
                            // empty or non-numeric input: keep the current setting
                            return;
                        }
                        // The period in milliseconds is 60000 per entered minute. For example,
                        // entering 3 gives timenew = 180000, so the alarm repeats every 3 minutes.
                        int timenew = 60000 * a;

                        // The mode is written only after the number parses, so bad input leaves
                        // both the previous mode and its label untouched.
                        new Ap_MyPrefs(Ap_SettingActivity.this).setrelocktimeforapp("more");
                        relockduration.setText("After Time Period");
                        Intent alarmServiceIntent = new Intent(getApplicationContext(), Ap_Alarmservices.class);
                        // The fixed request code 12345 with FLAG_UPDATE_CURRENT gives the same
                        // PendingIntent every time. Scheduling again with it replaces the earlier
                        // alarm rather than adding a second one.
                        PendingIntent alarmServicePendingIntent = PendingIntent.getBroadcast(Ap_SettingActivity.this, 12345, alarmServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        long currentTime = System.currentTimeMillis();
                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // The first trigger is now, by wall-clock time, and it can wake the
                        // device; after that it repeats about every timenew ms. Inexact repeating
                        // lets the system shift deliveries to batch them with other alarms.
                        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, currentTime, timenew,alarmServicePendingIntent);
                        Log.e("currenttime", String.valueOf(currentTime));
                    }
                });
        dialog1 = builder.create();

        dialog1.show();
    }

}
