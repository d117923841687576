/*
 * Stand-in for the Cauly ad SDK (a vendor jar, served by no registry). Ads are not rebuilt: the
 * banner stays empty and, once it has a listener, reports a failed load (no fill) on the main
 * thread.
 */
package com.cauly.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private static final int NO_FILL = 200;

    private int errorCode;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            errorCode = NO_FILL;
            listener.onFailedToReceiveAd(false);
        });
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorCode == NO_FILL ? "no ad to show" : "";
    }

    public boolean isChargeableAd() {
        return false;
    }

    public void destroy() {
    }
}
