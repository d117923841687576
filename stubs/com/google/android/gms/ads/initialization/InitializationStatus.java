/* Stand-in for Google Mobile Ads (see MobileAds.java): the status of an initialization without adapters. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
