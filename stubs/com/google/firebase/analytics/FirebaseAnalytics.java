/*
 * Stand-in for Firebase Analytics (see com/google/firebase/FirebaseApp.java): events, default
 * parameters and user properties are written to Logcat under the tag "FirebaseAnalytics" ; nothing
 * leaves the device.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private Bundle defaultEventParameters = new Bundle();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and any parameters are logged as given here, while the library checks event names
     * and parameters against its limits and drops those that break them.
     */
    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle(defaultEventParameters);
        if (params != null) {
            event.putAll(params);
        }
        Log.i("FirebaseAnalytics", "event " + name + " " + event);
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultEventParameters = parameters != null ? new Bundle(parameters) : new Bundle();
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }
}
