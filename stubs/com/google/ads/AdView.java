/*
 * Stand-in for the legacy Google AdMob Ads SDK 6 (a download-only jar, served by no registry). Ads
 * are not rebuilt: the view stays empty, and each load is answered on the main thread with a
 * failure (no fill) to the listener, so the app's no-ad path runs.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final AdSize adSize;
    private final String adUnitId;
    private AdListener adListener;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("Ads", "no " + adSize + " ad to show (" + adUnitId + ")");
            if (adListener != null) {
                adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
