/*
 * Shows a four-digit PIN pad that either checks an entered PIN or records a new one, and picks the
 * mode in onCreate from whether Ap_MyPrefs holds both a first and a second PIN value. In check
 * mode a PIN equal to the stored first value opens Ap_ActivityFragment; any other PIN only shows a
 * toast. In setup mode the entered PIN is written to the "MyPreferences" file and to Ap_MyPrefs,
 * then Ap_ConfirmPinLockScreen takes over. The screen also loads two ad banners and reports a
 * screen view to the analytics tracker, and it carries two helpers that look up running services
 * and enabled accessibility services.
 */
package com.quavezo.applock.pinlock;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.quavezo.applock.patternlock.Ap_LockApplication;
import com.quavezo.applock.pinlock.pinlockview.AP_PinLockView;
import com.quavezo.applock.pinlock.pinlockview.Ap_IndicatorDots;
import com.quavezo.applock.pinlock.pinlockview.Ap_PinLockListener;
import com.quavezo.applock.tablayout.Ap_ActivityFragment;
import com.quavezo.applock.utils.Ap_AppLockLogEvents;

@SuppressWarnings("deprecation")
public class Ap_SampleActivityScreen extends AppCompatActivity {

	public static final String TAG = "PinLockView";
	private AdView adView;
	TextView retrypin;
	InterstitialAd fbinterstitialAd;

	private com.google.android.gms.ads.AdView mAdView;

	Ap_LockApplication hbkpLockApplication = new Ap_LockApplication();

	private Ap_IndicatorDots mHbkpIndicatorDots;
	private AP_PinLockView mHbkpPinLockView;

	Context context;

	SharedPreferences.Editor editor;

	SharedPreferences sharedPreferences;

	private com.google.android.gms.ads.InterstitialAd interstitial;

	private NativeAd nativeAd;

	/**
	 * Logging-only listener; each branch of onCreate attaches it first and then calls
	 * setPinLockListener again with its own listener.
	 */
	private Ap_PinLockListener mHbkpPinLockListener = new Ap_PinLockListener() {

		@Override
		public void onComplete(String hbkppin) {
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws at runtime,
		// so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sample);

		AdRequest adRequest = new AdRequest.Builder().build();
		retrypin = (TextView)findViewById(R.id.retrypin);
		retrypin.setVisibility(View.GONE);

//		Facebook Banner Ad

		LinearLayout adContainer = (LinearLayout) findViewById(R.id.fbbanneradsample);
		// The Facebook banner is built in code at 320x50 with the placement id from resources, so
		// it must be added to the container before loading.
		adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
		// Add the ad view to your activity layout
		adContainer.addView(adView);
		// Request an ad
		adView.loadAd();

		// The Google banner already lives in the layout and only needs a request to load.
		mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adviewcatpin);
		AdRequest ad_Request = new AdRequest.Builder().build();
		mAdView.loadAd(ad_Request);


		// A PIN has already been set: check the entered PIN against it
		if (new Ap_MyPrefs(Ap_SampleActivityScreen.this).getfirstpinlockscreen() != null && new Ap_MyPrefs(Ap_SampleActivityScreen.this).getsecondpinlockscreen() != null) {

			mHbkpPinLockView = (AP_PinLockView) findViewById(R.id.pin_lock_view);
			mHbkpIndicatorDots = (Ap_IndicatorDots) findViewById(R.id.indicator_dots);
			mHbkpPinLockView.attachIndicatorDots(mHbkpIndicatorDots);
			mHbkpPinLockView.setPinLockListener(mHbkpPinLockListener);
			Display display = getWindowManager().getDefaultDisplay();
			// Each key is a third of the raw display width plus 10, so a width of 1080 gives
			// 1080/3+10 = 370.
			int width = display.getWidth();

			mHbkpPinLockView.setPinLength(4);
			mHbkpPinLockView.setTextColor(ContextCompat.getColor(Ap_SampleActivityScreen.this, R.color.white));

			mHbkpPinLockView.setButtonSize(width/3+10);

			context = getApplicationContext();

			// The cast assumes the application class is Ap_AppLockApplication; any other
			// application class would throw ClassCastException here.
			Tracker tracker = ((Ap_AppLockApplication) getApplication()).getTracker(
					Ap_AppLockApplication.TrackerName.APP_TRACKER);
			tracker.setScreenName("password_check_screen");
			tracker.send(new HitBuilders.AppViewBuilder().build());

			sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

			mHbkpPinLockView.setHapticFeedbackEnabled(true);
			// Haptic feedback is enabled just above because performHapticFeedback does nothing on
			// a view where it is turned off.
			mHbkpPinLockView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHbkpPinLockView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
				}
			});

			mHbkpPinLockView.setPinLockListener(new Ap_PinLockListener() {

				@Override
				public void onComplete(String hbkppin) {

					// Only the first stored value is compared; the second value only decides which
					// branch runs.
					if (hbkppin.equals(new Ap_MyPrefs(Ap_SampleActivityScreen.this).getfirstpinlockscreen())) {

						// finish() after startActivity removes this screen, so Back from the next
						// screen does not return to the PIN pad.
						Intent login_intent = new Intent(Ap_SampleActivityScreen.this, Ap_ActivityFragment.class);
						startActivity(login_intent);
						finish();
						Ap_AppLockLogEvents.logEvents("password_check_screen","Correct Password","correct_password","");

					} else {
						// A wrong PIN gets only this toast; the branch keeps no attempt count and
						// leaves retrypin hidden.
						Toast.makeText(Ap_SampleActivityScreen.this, "wrong password", Toast.LENGTH_SHORT).show();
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

		// No PIN yet: store the first entry and go on to confirm it
		else {
			context=getApplicationContext();
			mHbkpPinLockView = (AP_PinLockView) findViewById(R.id.pin_lock_view);
			mHbkpIndicatorDots = (Ap_IndicatorDots) findViewById(R.id.indicator_dots);
			mHbkpPinLockView.attachIndicatorDots(mHbkpIndicatorDots);
			mHbkpPinLockView.setPinLockListener(mHbkpPinLockListener);

			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();

			mHbkpPinLockView.setPinLength(4);
			mHbkpPinLockView.setTextColor(ContextCompat.getColor(Ap_SampleActivityScreen.this, R.color.white));

			mHbkpPinLockView.setButtonSize(width/3+10);

			Tracker tracker = ((Ap_AppLockApplication) getApplication()).getTracker(
					Ap_AppLockApplication.TrackerName.APP_TRACKER);
			tracker.setScreenName("password_check_screen");
			tracker.send(new HitBuilders.AppViewBuilder().build());

			sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

			mHbkpPinLockView.setHapticFeedbackEnabled(true);
			mHbkpPinLockView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mHbkpPinLockView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
				}
			});

			mHbkpPinLockView.setPinLockListener(new Ap_PinLockListener() {

				@Override
				public void onComplete(String hbkppin) {

					// The PIN is stored twice: under the key "password" in "MyPreferences", and
					// through Ap_MyPrefs just below.
					sharedPreferences =  getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();

					editor.putString("password", hbkppin);
					// commit() writes synchronously, so the value is on disk before the confirm
					// screen starts.
					editor.commit();
					Intent intent=new Intent(Ap_SampleActivityScreen.this,Ap_ConfirmPinLockScreen.class);
					// Only the first value is set here, and onCreate stays in setup mode until the
					// second value is also present.
					new Ap_MyPrefs(Ap_SampleActivityScreen.this).setfirstpinlockscreen(hbkppin);
					startActivity(intent);
					finish();
					Ap_AppLockLogEvents.logEvents("first_time_password_set_screen","Confirm Password","confirm_password","");
				}

				@Override
				public void onEmpty() {
				}

				@Override
				public void onPinChange(int pinLength, String intermediatePin) {
				}
			});

		}
	}


	/**
	 * Walks every running service the system reports and compares class names, so a match in any
	 * package counts. Since Android 8 getRunningServices returns only the caller's own services.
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
	@Override
	public void onBackPressed() {

		// Back always leads to Ap_StartBtnActivity, and finish() removes this screen so it does
		// not stay under it.
		Intent i = new Intent(this, Ap_StartBtnActivity.class);
		startActivity(i);
		finish();

	}

	@SuppressWarnings("deprecation")
	public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
		// Builds the name to look for from the caller's package and the given class.
		ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

		// The setting holds the enabled services as flattened component names joined by ':', and
		// is null when none have ever been enabled.
		String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (enabledServicesSetting == null)
			return false;

		TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
		colonSplitter.setString(enabledServicesSetting);

		while (colonSplitter.hasNext()) {
			String componentNameString = colonSplitter.next();
			// unflattenFromString returns null for a malformed entry, which the check below skips.
			// The short form "pkg/.Cls" expands to class "pkg.Cls", so it matches the full form.
			ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

			// ComponentName equality compares both package and class, so a service class with the
			// same name in another package does not match.
			if (enabledService != null && enabledService.equals(expectedComponentName))
				return true;
		}

		return false;
	}

}
