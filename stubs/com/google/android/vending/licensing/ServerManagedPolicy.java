/*
 * Stand-in for the Google Play Licensing library (see LicenseChecker.java): the policy the app
 * hands the checker; the stand-in checker refuses whatever it holds.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
