/*
 * Implements AppLogger by sending messages and throwables on to the CrashLogger. logException and
 * logError also write to the Android error log under a fixed tag. Apart from the crash logger
 * reference, nothing is stored.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class AppLoggerImpl implements AppLogger {
    private final CrashLogger crashLogger;

    public AppLoggerImpl(CrashLogger crashLogger) {
        Intrinsics.checkNotNullParameter(crashLogger, "crashLogger");
        this.crashLogger = crashLogger;
    }

    public void log(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.crashLogger.log(message);

        // The throwable is kept only as its toString text, with no stack trace, and is not
        // recorded as an exception.
        if (throwable != null) {
            this.crashLogger.log(throwable.toString());
        }
    }

    public void logException(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.crashLogger.recordException(throwable);

        Log.e("jjj", "", throwable);
    }

    public void logMessage(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        // With a throwable, recordError writes the message and records the exception; without one,
        // only the message line is written.
        if (throwable != null) {
            this.crashLogger.recordError(message, throwable);
        }
        else {
            this.crashLogger.log(message);
        }
    }

    public void recordException(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        this.crashLogger.recordException(throwable);
    }

    public void logError(String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (throwable != null) {
            this.crashLogger.recordError(message, throwable);

            // This routes the same way as logMessage, and also writes an Android error-level line,
            // with the stack trace when a throwable is given.
            Log.e("jjj", message, throwable);
        }
        else {
            this.crashLogger.log(message);

            Log.e("jjj", message);
        }
    }
}
