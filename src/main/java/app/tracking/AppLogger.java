/*
 * Defines the app's logging interface and a provider that hands out one shared logger, built on
 * first use from the shared crash logger. The one-argument log passes through Defaults to the
 * two-argument form with a null throwable.
 */
package app.tracking;

import kotlin.Lazy;
import kotlin.LazyKt;

public interface AppLogger {
    Provider Companion = Provider.INSTANCE;

    void log(String message, Throwable throwable);

    default void log(String message) {
        Defaults.log(this, message, null, 2, null);
    }

    void logException(Throwable throwable);

    void logMessage(String message, Throwable throwable);

    void recordException(Throwable throwable);

    void logError(String message, Throwable throwable);

    final class Provider {
        static final Provider INSTANCE = new Provider();

        /**
         * Kotlin's lazy uses synchronized initialization by default, so callers racing on the
         * first access still get the same instance.
         */
        private static final Lazy<AppLogger> lazyLogger = LazyKt.lazy(() -> createLogger());

        private Provider() {}

        private static final AppLogger createLogger() {
            return new AppLoggerImpl(CrashLogger.Provider.INSTANCE.getCrashLogger());
        }

        private final AppLogger resolveLogger() {
            return lazyLogger.getValue();
        }

        public final AppLogger getLogger() {
            return resolveLogger();
        }
    }

     abstract class Defaults {
         // Bit 2 of the mask means the throwable argument was omitted and defaults to null.
         public static void log(AppLogger logger, String message, Throwable throwable, int mask, Object handler) {
             // The default log method always passes null here, so only the branch below runs for
             // it.
             if (handler != null) {
                 throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: i");
             } else {
                 if ((mask & 2) != 0) {
                     throwable = null;
                 }
                 logger.log(message, throwable);
             }
         }
    }
}
