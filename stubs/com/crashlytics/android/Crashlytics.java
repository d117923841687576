/*
 * Stand-in for the legacy (pre-Firebase) Crashlytics SDK, served by no registry: logs and
 * exceptions go to Logcat under the tag "Crashlytics"; nothing is reported.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
    public static void start(Context context) {
        Log.i("Crashlytics", "started for " + context.getPackageName());
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        // Logs under "Crashlytics" rather than under tag as the SDK does, and keeps nothing for
        // crash reports.
        Log.println(priority, "Crashlytics", tag + ": " + msg);
    }
}
