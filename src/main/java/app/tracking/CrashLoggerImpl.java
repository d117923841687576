/*
 * Forwards messages and exceptions to Firebase Crashlytics.
 */
package app.tracking;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.CrashlyticsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state. Every call looks up the reporter again through CrashlyticsKt.getCrashlytics.
 */
public final class CrashLoggerImpl implements CrashLogger {
    public void recordError(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // The message is logged before the exception is recorded, so it appears among the log
        // lines attached to that report.
        this.log(message);
        this.recordException(throwable);
    }

    public void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        CrashlyticsKt.getCrashlytics(Firebase.INSTANCE).log(message);
    }

    public void recordException(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        CrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(throwable);
    }
}
