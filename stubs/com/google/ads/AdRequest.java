/*
 * Stand-in for the legacy Google AdMob Ads SDK 6 (see AdView.java): a request for an ad, and the
 * reasons a load fails.
 */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
