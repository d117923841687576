/*
 * Stand-in for the Google Play Licensing library (see LicenseChecker.java): the answer of a check.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
