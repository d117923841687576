/*
 * Stand-in for Google Analytics for Android v1 (libGoogleAnalytics.jar, served by no registry):
 * sessions, page views and events go to Logcat under the tag "GAv1"; nothing leaves the device.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    private String accountId;
    private int hits;

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    public void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        Log.i("GAv1", "session of " + context.getPackageName() + " for " + accountId);
    }

    public void stopSession() {
        Log.i("GAv1", "session of " + accountId + " ended");
        accountId = null;
    }

    public void trackPageView(String page) {
        hits++;
        Log.i("GAv1", "page view " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        hits++;
        Log.i("GAv1", "event " + category + "/" + action + "/" + label + " = " + value);
    }

    public void dispatch() {
        Log.i("GAv1", "dispatch " + hits + " hits (not sent)");
        hits = 0;
    }
}
