/*
 * Stand-in for Google Analytics for Android v3 (libGoogleAnalyticsServices.jar, served by no
 * registry): trackers whose hits go to Logcat under the tag "GAv3"; nothing leaves the device.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private Tracker defaultTracker;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here; the library's instance keeps the application context.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String name, String trackingId) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name, trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    public void setDefaultTracker(Tracker tracker) {
        defaultTracker = tracker;
    }
}
