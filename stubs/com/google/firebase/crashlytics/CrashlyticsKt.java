/* Stand-in for Firebase Crashlytics' Kotlin accessor `Firebase.crashlytics` (see FirebaseCrashlytics.java). */
package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

public final class CrashlyticsKt {
    private CrashlyticsKt() {
    }

    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.getInstance();
    }
}
