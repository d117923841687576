/*
 * Static entry points for Java callers. trackScreen makes a new tracker on every call, while log
 * uses the tracker the caller passes in.
 */
package lib.common.util;

import app.tracking.AnalyticsTracker;

/**
 * The middle version's analytics, on the app's tracker.
 */
public class Analytics {

    public static void trackScreen(String screenName) {
        AnalyticsTracker.Companion.create().logScreenView(screenName);
    }

    /** Something the user chose, e.g. a theme package. */
    public static void log(AnalyticsTracker tracker, String item) {
        tracker.logSelectItem(item);
    }
}
