/*
 * Declares the analytics events the app can send, a factory that builds the Firebase-backed
 * implementation, and the content types used as event parameters. The factory wires each new
 * tracker to the shared logger from AppLogger.Provider, so every tracker writes its log lines to
 * the same crash logger.
 */
package app.tracking;

import java.util.List;
import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface AnalyticsTracker {
    Factory Companion = Factory.INSTANCE;

    void logScreenView(String screenName);

    void logReview();

    void logDialogView(String screenName);

    void logSelectItem(String packageName);

    void logCreateCounts(int defaultCount, int shortcutCount, int widgetCount);

    void logObsoletedWidgets(int count);

    void logDialogWithItems(String screenName, List packageNames);

    void logCreate(ContentType type, Map imageSource);

    void logAppOpen(ContentType type);

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {}
        
        /**
         * Each call builds a new tracker, but all of them share the one lazily created logger.
         */
        public final AnalyticsTracker create() {
            return new AnalyticsTrackerImpl(AppLogger.Provider.INSTANCE.getLogger());
        }
    }

    /**
     * Each constant carries the lowercase string sent as the content_type parameter, e.g. WIDGET
     * sends widget.
     */
    enum ContentType {
        DEFAULT("default"),
        SEND("send"),
        WIDGET("widget"),
        SHORTCUT("shortcut");
        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

        private final String value;
        ContentType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
