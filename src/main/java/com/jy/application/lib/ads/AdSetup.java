/*
 * Passes the activity straight to MobileAds.initialize, so the only order the class relies on is
 * calling init before any banner asks for an ad.
 */
package com.jy.application.lib.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK before the first banner.
 */
public class AdSetup {

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }
}
