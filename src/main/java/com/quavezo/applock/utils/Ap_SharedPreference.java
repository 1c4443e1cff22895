/*
 * Each call re-reads or rewrites the whole comma-joined string, so no list is cached between calls
 * and each change is committed at once.
 */
package com.quavezo.applock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The package names the user locked, kept as one comma-separated value in the "MyPreferences"
 * file.
 */
public class Ap_SharedPreference {

    private static final String KEY_LOCKED = "locked_apps";

    /** Null while no locked list was ever stored. */
    public ArrayList<String> getLocked(Context context) {
        String value = preferences(context).getString(KEY_LOCKED, null);
        if (value == null) {
            return null;
        }
        ArrayList<String> locked = new ArrayList<String>();
        // An empty stored string gives an empty list rather than [""], as after the last app is
        // removed; "a,b" gives [a, b].
        if (!value.isEmpty()) {
            locked.addAll(Arrays.asList(value.split(",")));
        }
        return locked;
    }

    public void addLocked(Context context, String packageName) {
        ArrayList<String> locked = getLocked(context);
        if (locked == null) {
            locked = new ArrayList<String>();
        }
        // A package already present causes no write, so this path never stores duplicates.
        if (!locked.contains(packageName)) {
            locked.add(packageName);
            saveLocked(context, locked);
        }
    }

    public void removeLocked(Context context, String packageName) {
        ArrayList<String> locked = getLocked(context);
        // Nothing is written when the list was never stored or does not hold the name.
        if (locked != null && locked.remove(packageName)) {
            saveLocked(context, locked);
        }
    }

    private void saveLocked(Context context, ArrayList<String> locked) {
        preferences(context).edit().putString(KEY_LOCKED, TextUtils.join(",", locked)).commit();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }
}
