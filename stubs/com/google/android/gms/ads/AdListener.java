/* Stand-in for Google Mobile Ads (see MobileAds.java): the ad events an AdView reports. */
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdOpened, onAdClosed and onAdImpression.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
