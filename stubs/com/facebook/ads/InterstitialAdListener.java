/* Stand-in for the Facebook Audience Network SDK (not served here): loads and shows nothing. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
