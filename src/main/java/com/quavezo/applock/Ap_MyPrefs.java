/*
 * Persists the app's lock settings as key/value pairs in a private SharedPreferences file named
 * after the package. Each setter writes one value under a fixed key and commits it right away, and
 * the matching getter reads it back. The store and its editor are held in static fields, so every
 * instance reads and writes the same file. Most values are strings that read as null until first
 * set; only the position value is an int, which defaults to 0.
 */
package com.quavezo.applock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Ap_MyPrefs {

    /**
     * Holds the application context rather than the one passed in, so an instance does not keep a
     * caller's Activity alive.
     */
    Context context;
    /**
     * Static, so each new instance reassigns this and the editor below; all instances open the
     * same file name, so they still share one store.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    /**
     * These strings are the names stored on disk; changing any of them, including the spelling of
     * KEY_TYPE_SCREN's value, leaves values saved under the old name unreadable.
     */
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_FIRST_SCREEN = "KEY_FIRST_SCREEN";
    private static final String KEY_SECOND = "KEY_SECOND";
    private static final String KEY_SECOND_SCREEN = "KEY_SECOND_SCREEN";
    private static final String KEY_PIN_FIRST = "KEY_PIN_FIRST";
    private static final String KEY_PIN_FIRST_SCREEN = "KEY_PIN_FIRST_SCREEN";
    private static final String KEY_PIN_SECOND_SCREEN = "KEY_PIN_SECOND_SCREEN";
    private static final String KEY_PIN_SECOND = "KEY_PIN_SECOND";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_TYPE_SCREN = "KEY_TYPE_SCREN";
    private static final String KEY_VIBRATE = "KEY_VIBRATE";
    private static final String KEY_RELOCK_APP = "KEY_RELOCK_APP";
    private static final String KEY_TIME = "KEY_TIME";
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final String KEY_PATTERNCOLOR = "KEY_PATTERNCOLOR";
    private static final String KEY_REGISTER_LOCK = "KEY_REGISTER_LOCK";

    public Ap_MyPrefs(Context context) {
        this.context = context.getApplicationContext();
        // The file name comes from getPackageName, and MODE_PRIVATE limits the file to this app.
        preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        // One editor is reused by every setter, and each put is committed at once, so no edit is
        // left pending for a later commit.
        editor = preferences.edit();
    }
    /**
     * An Activity is also a Context, so calls that pass an Activity pick this overload; it does
     * exactly what the Context constructor does.
     */
    public Ap_MyPrefs(Activity context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
    public void setfirstpattern(String password) {
        editor.putString(KEY_FIRST, password);
        // commit writes to disk on the calling thread before returning; its boolean success result
        // is ignored, so a failed write goes unreported.
        editor.commit();
    }

    public String getfirstpattern() {
        // Returns null if no first pattern has been stored, so callers must handle null before
        // comparing.
        return preferences.getString(KEY_FIRST, null);
    }

    public void setsecondpattern(String password) {
        editor.putString(KEY_SECOND, password);
        editor.commit();
    }

    public String getsecondpattern() {
        return preferences.getString(KEY_SECOND, null);
    }

    public void setfirstpinlock(String pinvalue) {
        editor.putString(KEY_PIN_FIRST, pinvalue);
        editor.commit();
    }

    public String getfirstpinlock() {
        return preferences.getString(KEY_PIN_FIRST, null);
    }

    public void setsecondpinlock(String pinvalue) {
        editor.putString(KEY_PIN_SECOND, pinvalue);
        editor.commit();
    }

    public String getsecondpinlock() {
        return preferences.getString(KEY_PIN_SECOND, null);
    }

    public void settype(String type) {
        editor.putString(KEY_TYPE, type);
        editor.commit();
    }

    public String gettype() {
        return preferences.getString(KEY_TYPE, null);
    }

    public void setsecondpatternscreen(String password) {
        editor.putString(KEY_SECOND_SCREEN, password);
        editor.commit();
    }

    public String getsecondpatternscreen() {
        return preferences.getString(KEY_SECOND_SCREEN, null);
    }

    public void setfirstpatternscreen(String password) {
        editor.putString(KEY_FIRST_SCREEN, password);
        editor.commit();
    }

    public String getfirstpatternscreen() {
        return preferences.getString(KEY_FIRST_SCREEN, null);
    }

    public void settypescreen(String type) {
        editor.putString(KEY_TYPE_SCREN, type);
        editor.commit();
    }

    public String gettypescreen() {
        return preferences.getString(KEY_TYPE_SCREN, null);
    }

    public void setfirstpinlockscreen(String screen) {
        editor.putString(KEY_PIN_FIRST_SCREEN, screen);
        editor.commit();
    }

    public String getfirstpinlockscreen() {
        return preferences.getString(KEY_PIN_FIRST_SCREEN, null);

    }

    public void setsecondpinlockscreen(String screen) {
        editor.putString(KEY_PIN_SECOND_SCREEN, screen);
        editor.commit();
    }

    public String getsecondpinlockscreen() {
        return preferences.getString(KEY_PIN_SECOND_SCREEN, null);
    }

    public void setswitchvibration(String switchvalue) {

        editor.putString(KEY_VIBRATE, switchvalue);
        editor.commit();

    }

    public String getswitchvibration() {

        // The switch state is stored as a string rather than a boolean and reads as null until it
        // has been set once.
        return preferences.getString(KEY_VIBRATE, null);

    }

    public void setrelocktimeforapp(String value) {

        editor.putString(KEY_RELOCK_APP, value);
        editor.commit();

    }

    public String getrelocktimeforapp() {

        return preferences.getString(KEY_RELOCK_APP, null);

    }

    public void settimeperiod(String value) {

        editor.putString(KEY_TIME, value);
        editor.commit();

    }

    public String gettimeperiod() {

        return preferences.getString(KEY_TIME, null);

    }

    public void setpositionvalues(int position) {

        // Stored with putInt, so it must be read with getInt; reading this key as a string would
        // throw ClassCastException.
        editor.putInt(KEY_POSITION, position);
        editor.commit();

    }

    public int getpositionvalues() {

        // Returns 0 when nothing is stored, so an unset position reads the same as a stored 0.
        return preferences.getInt(KEY_POSITION, 0);

    }

    public void setswitchpatterncolor(String switchvalue) {

        editor.putString(KEY_PATTERNCOLOR, switchvalue);
        editor.commit();

    }

    public String getswitchpatterncolor() {

        return preferences.getString(KEY_PATTERNCOLOR, null);

    }

    /**
     * Writes KEY_REGISTER_LOCK despite lacking the set prefix; getregisterreceivervalues reads it
     * back, or null if never written.
     */
    public void registerreceivervalues(String switchvalue) {

        editor.putString(KEY_REGISTER_LOCK, switchvalue);
        editor.commit();

    }

    public String getregisterreceivervalues() {

        return preferences.getString(KEY_REGISTER_LOCK, null);

    }

}
