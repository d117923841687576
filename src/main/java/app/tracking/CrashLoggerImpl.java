package app.tracking;

import app.crashlytics.CrashReporting;
import app.firebase.FirebaseScope;
import app.internal.NullChecks;

/**
 * Holds no state. Every call looks up the reporter again through CrashReporting.getReporter.
 */
public final class CrashLoggerImpl implements CrashLogger {
    public void recordError(String message, Throwable throwable) {
        NullChecks.checkParameter(message, "message");
        NullChecks.checkParameter(throwable, "throwable");
        // The message is logged first, so it comes before the exception that is recorded next.
        this.log(message);
        this.recordException(throwable);
    }

    public void log(String message) {
        NullChecks.checkParameter(message, "message");
        CrashReporting.getReporter(FirebaseScope.INSTANCE).log(message);
    }

    public void recordException(Throwable throwable) {
        NullChecks.checkParameter(throwable, "throwable");
        CrashReporting.getReporter(FirebaseScope.INSTANCE).recordException(throwable);
    }
}
