/*
 * Sends analytics events and user properties to Firebase Analytics, and copies most of them as log
 * lines through the injected AppLogger. Each event method fills a Bundle with parameters and
 * passes it to a single logEvent call; the count methods set user properties instead. The
 * analytics instance is fetched once, in the constructor, and no other state is kept between
 * calls.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;

public final class AnalyticsTrackerImpl implements AnalyticsTracker {
    private final FirebaseAnalytics analytics;
    private final AppLogger logger;

    public AnalyticsTrackerImpl(AppLogger appLogger) {
        Intrinsics.checkNotNullParameter(appLogger, "appLogger");
        this.logger = appLogger;
        this.analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
    }

    public void logScreenView(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        this.logger.log("screen: " + screenName);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        this.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public void logReview() {
        this.logger.log("event: review");
        this.analytics.logEvent("review", null);
    }

    /**
     * Unlike logScreenView, this writes no log line and sends the custom dialog_view event, the
     * same event name that logDialogWithItems uses.
     */
    public void logDialogView(String screenName) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        this.analytics.logEvent("dialog_view", bundle);
    }

    public void logSelectItem(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.logger.log("event: select - " + packageName);
        Bundle bundle = new Bundle();
        bundle.putString("content", packageName);
        this.analytics.logEvent("select_item", bundle);
    }

    public void logCreateCounts(int defaultCount, int shortcutCount, int widgetCount) {
        this.logger.log("user property: (default=" + defaultCount + ", shortcut=" + shortcutCount + ", widget=" + widgetCount + ")");

        // Default event parameters are attached to every later event, so all three counts, zeros
        // included, travel with each event sent after this call.
        this.analytics.setDefaultEventParameters(BundleKt.bundleOf(TuplesKt.to("create_count_default", defaultCount), TuplesKt.to("create_count_shortcut", shortcutCount), TuplesKt.to("create_count_widget", widgetCount)));
        // A count of zero or below leaves any earlier property value in place, e.g. (3, 0, 1) sets
        // only the default and widget properties.
        if (defaultCount > 0) {
            this.analytics.setUserProperty("create_count_default", String.valueOf(defaultCount));
        }
        if (shortcutCount > 0) {
            this.analytics.setUserProperty("create_count_shortcut", String.valueOf(shortcutCount));
        }
        if (widgetCount > 0) {
            this.analytics.setUserProperty("create_count_widget", String.valueOf(widgetCount));
        }
    }

    public void logObsoletedWidgets(int obsoletedWidgetsCount) {
        // The same rule applies here: a count of zero or below sets nothing.
        if (obsoletedWidgetsCount > 0) {
            this.analytics.setUserProperty("obsoleted_widgets", String.valueOf(obsoletedWidgetsCount));
        }
    }

    public void logDialogWithItems(String screenName, List packageNames) {
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(packageNames, "packageNames");
        // Because packageNames is a List, the capacity is its size; 10 would apply only to
        // iterables that are not collections.
        Collection itemBundleList = new ArrayList(CollectionsKt.collectionSizeOrDefault(packageNames, 10));

        Iterator iterator = packageNames.iterator();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();

            // Each package name becomes its own one-entry bundle under content, so two names give
            // an items array of two bundles.
            itemBundleList.add(BundleKt.bundleOf(TuplesKt.to("content", packageName)));
        }

        // putParcelableArray needs an array; an empty list still sends an empty items array.
        Bundle[] bundleArr = (Bundle[]) itemBundleList.toArray(new Bundle[0]);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);

        bundle.putParcelableArray("items", bundleArr);
        this.analytics.logEvent("dialog_view", bundle);
    }

    public void logCreate(ContentType type, Map imageSource) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(imageSource, "imageSource");
        this.logger.log("create - " + type.getValue() + ", icon - " + imageSource);
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type.getValue());
        // Each map entry becomes a string parameter named by its key, e.g. {gallery=local} adds
        // gallery=local; a key equal to content_type replaces the type written above.
        Iterator iterator = imageSource.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Keys and values are cast to String, so a map holding other types throws
            // ClassCastException here, before any event is sent.
            String source = (String) entry.getKey();
            String location = (String) entry.getValue();
            bundle.putString(source, location);
        }

        this.analytics.logEvent("create", bundle);
    }

    public void logAppOpen(ContentType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.logger.log("event: open - " + type.getValue());
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type.getValue());
        this.analytics.logEvent("app_open", bundle);
    }

}
