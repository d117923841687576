/*
 * Stand-in for the Cauly ad SDK (see AdView.java): the callbacks of a banner.
 */
package com.cauly.android.ad;

public interface AdListener {
    void onReceiveAd();

    void onFailedToReceiveAd(boolean isShowDefaultADForOnActivity);

    void onCloseInterstitialAd();
}
