/*
 * Counts the app's open screens in one process-wide instance, starting a tracker session when the
 * count goes from 0 to 1 and stopping it when the count returns to 0. Callers create the instance
 * once with getInstance(Application), then pair incrementActivityCount with decrementActivityCount
 * for each screen. Every method is synchronized, so counts changed from several threads stay
 * consistent.
 */
package com.jy.iconchanger;

import android.app.Application;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * One analytics session while any screen of the app is open: the first screen that counts itself
 * starts it, and the last one to leave stops it.
 */
public class GoogleAnalyticsSessionManager {
	private static final String ACCOUNT = "UA-00000000-0";

	/**
	 * Null until getInstance(Application) first runs, so getInstance() returns null before that.
	 */
	private static GoogleAnalyticsSessionManager instance;

	private final Application application;
	private int activityCount;

	private GoogleAnalyticsSessionManager(Application application) {
		this.application = application;
	}

	/**
	 * Later calls return the first instance and ignore their argument.
	 */
	public static synchronized GoogleAnalyticsSessionManager getInstance(Application application) {
		if (instance == null) {
			instance = new GoogleAnalyticsSessionManager(application);
		}
		return instance;
	}

	public static synchronized GoogleAnalyticsSessionManager getInstance() {
		return instance;
	}

	public synchronized void incrementActivityCount() {
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().startNewSession(ACCOUNT, application);
		}
		activityCount++;
	}

	public synchronized void decrementActivityCount() {
		// Clamped at zero: an unmatched decrement leaves the count at 0 and calls stopSession
		// again.
		activityCount = Math.max(0, activityCount - 1);
		if (activityCount == 0) {
			GoogleAnalyticsTracker.getInstance().stopSession();
		}
	}
}
