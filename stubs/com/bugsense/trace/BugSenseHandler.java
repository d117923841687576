/*
 * Stand-in for the BugSense crash reporter (served only from its own, defunct repository):
 * reported exceptions go to Logcat; nothing is sent.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {
    public static void log(String tag, Exception exception) {
        Log.e("BugSense", tag, exception);
    }
}
