/*
 * Declares the crash-reporting interface and a provider that creates one CrashLoggerImpl on first
 * request and returns that same instance afterward. AppLogger.Provider builds its logger from this
 * instance.
 */
package app.tracking;

import kotlin.Lazy;
import kotlin.LazyKt;

public interface CrashLogger {
    Provider Companion = Provider.INSTANCE;

    void recordError(String message, Throwable throwable);

    void log(String message);

    void recordException(Throwable throwable);

    final class Provider {
        static final Provider INSTANCE = new Provider();

        private static final Lazy<CrashLoggerImpl> lazyImpl = LazyKt.lazy(() -> createCrashLogger());

        private Provider() {}

        private static final CrashLoggerImpl createCrashLogger() {
            return new CrashLoggerImpl();
        }

        private final CrashLoggerImpl resolveCrashLogger() {
            return lazyImpl.getValue();
        }

        public final CrashLoggerImpl getCrashLogger() {
            return resolveCrashLogger();
        }
    }
}
