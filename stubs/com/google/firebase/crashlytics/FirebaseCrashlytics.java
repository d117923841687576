/*
 * Stand-in for Firebase Crashlytics (see com/google/firebase/FirebaseApp.java): while collection is
 * enabled, log messages and recorded exceptions are written to Logcat under the tag
 * "FirebaseCrashlytics"; no report is sent.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    /**
     * Starts false, so nothing is logged until setCrashlyticsCollectionEnabled(true) is called,
     * while the library collects by default unless the manifest turns it off.
     */
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            FirebaseApp.getInstance();
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) {
            Log.i("FirebaseCrashlytics", message);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w("FirebaseCrashlytics", "non-fatal", throwable);
        }
    }
}
