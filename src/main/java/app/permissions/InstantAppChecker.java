/*
 * Reports whether the app runs as an instant app, asking the package manager where
 * PlatformVersion.h() holds and otherwise testing whether the instant-apps runtime class can be
 * loaded, with the answer cached per application context.
 */
package app.permissions;

import android.content.Context;

import util.PlatformVersion;

public abstract class InstantAppChecker {
    private static Context cachedContext;
    private static Boolean cachedInstantAppResult;

    // The result is cached for the last seen application context.
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext;
        applicationContext = context.getApplicationContext();
        Context context2 = cachedContext;
        // The answer is recomputed when nothing is cached or a different application context
        // arrives; only the last context seen is remembered.
        if (context2 == null || cachedInstantAppResult == null || context2 != applicationContext) {
            cachedInstantAppResult = null;
            if (PlatformVersion.h()) {
                cachedInstantAppResult = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
            } else {
                try {
                    // The class being loadable through the caller's class loader is taken to mean
                    // the app runs inside the instant-apps runtime.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantAppResult = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedInstantAppResult = Boolean.FALSE;
                }
            }
            cachedContext = applicationContext;
        }
        return cachedInstantAppResult.booleanValue();
    }
}
