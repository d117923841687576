/*
 * Stand-in for the Google Play Licensing library (see LicenseChecker.java): the obfuscator the app
 * builds for its policy; the stand-in policy stores nothing with it.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
