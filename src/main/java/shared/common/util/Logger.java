/*
 * Forwards each level to AppLog under the caller's tag. error uses the throwable's message as its
 * text, which is null for a throwable built without a message.
 */
package shared.common.util;

import com.jy.framework.AppLog;

/**
 * The middle version's log, on the app's log (which also goes to crash reports).
 */
public class Logger {

    public static void debug(String tag, String msg) {
        AppLog.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AppLog.w(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        AppLog.e(tag, throwable.getMessage(), throwable);
    }
}
