/*
 * All three methods open the same private preferences file through prefs, so the values are shared
 * with any other code that reads that file. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background.
 */
package com.jy.application.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home screen's shortcut action and the last launcher warned of, where the other screens read
 * them ("action" and "main_launcher" of the "SharedPreferences" file).
 */
public class LauncherUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static void setShortcutAction(Context context, String action) {
        prefs(context).edit().putString("action", action).apply();
    }

    public static String getWarnedLauncher(Context context) {
        // Gives an empty string until setWarnedLauncher has stored a name.
        return prefs(context).getString("main_launcher", "");
    }

    public static void setWarnedLauncher(Context context, String launcher) {
        prefs(context).edit().putString("main_launcher", launcher).apply();
    }
}
