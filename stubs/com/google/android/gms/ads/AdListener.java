/* Stand-in for Google Mobile Ads (not served here): loads and shows nothing. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
