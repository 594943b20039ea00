/*
 * Stand-in for the StartApp ad SDK: the ad service is not rebuilt here. init does
 * nothing and no ad network is contacted.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
