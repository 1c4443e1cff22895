package com.quavezo.applock.patternlock;

import java.util.HashSet;
import java.util.Set;

/**
 * Lock state shared by the lock screens and Ap_AppCheckServices. The screens reach it through an
 * instance, so the fields are static.
 */
public class Ap_LockApplication {

    /** True while a PIN lock screen over another app is in front. */
    public static boolean lockScreenShow = false;

    /** Locked apps the user has unlocked with the PIN, until the relock mode locks them again. */
    public static Set<String> unlockedApps = new HashSet<String>();
}
