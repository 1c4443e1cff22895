/* Stand-in for the Facebook Audience Network SDK (not served here): loads and shows nothing. */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
