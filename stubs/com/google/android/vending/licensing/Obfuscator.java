/*
 * Stand-in for the Google Play Licensing library (see LicenseChecker.java): what the policy
 * stores its answers with.
 */
package com.google.android.vending.licensing;

public interface Obfuscator {
}
