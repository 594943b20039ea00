/*
 * Stand-in for the StartApp ad SDK's interstitials: the ad service is not rebuilt here, so a request
 * to show an ad shows none.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void showAd(Context context) {
    }
}
