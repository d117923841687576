/*
 * Stand-in for the legacy Google AdMob Ads SDK 6 (a download-only jar, served by no registry; see
 * AdView.java): the ad that a listener hears about.
 */
package com.google.ads;

public interface Ad {
}
