/*
 * Stand-in for the Google Play Licensing library (LVL, a source library served by no registry).
 * It reaches no licensing server: every check is answered NOT_LICENSED, on the main thread, after
 * the call returns, as the real checker answers from its own thread.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The policy and key are ignored here, while the library's checker decodes the key and throws
     * IllegalArgumentException on an invalid one.
     */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        handler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }

    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
