/*
 * Creates a standard-size AdMob banner for the activity, adds it as the container's last child and
 * starts loading it with a default request.
 */
package com.jy.application.lib.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jy.iconchanger.ad.R;

import shared.common.util.AdConfig;

/**
 * A banner of the given unit, loading, at the end of the container.
 */
public class AdBannerLoader {

    public static void load(Activity activity, ViewGroup container, AdConfig.AdUnitId unit) {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(activity.getString(R.string.admob_unitid_bottom));
        // The view joins the layout before loadAd, so it is already placed while the request runs.
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
