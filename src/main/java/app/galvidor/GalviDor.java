/*
 * Connects breadcrumb handlers and event logging to an analytics connector that may only arrive
 * later. Until the Deferred supplies the connector, handlers go to a disabled source and are
 * queued, and events go to the initial logger. Once it does, onAnalyticsAvailable registers an
 * AnalyticsEventListener, replays the queued handlers into a breadcrumb receiver and swaps both
 * volatile fields for the live objects. The objects returned by createEventLogger and
 * createListenerAdder read those fields on every call, so they can be handed out before the
 * connector exists.
 */
package app.galvidor;

import analytics.AnalyticsEventLogger;
import analytics.BlockingAnalyticsEventLogger;
import analytics.BreadcrumbAnalyticsEventReceiver;
import analytics.CrashlyticsOriginAnalyticsEventLogger;
import analytics.UnavailableAnalyticsEventLogger;

import android.os.Bundle;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;
import breadcrumbs.DisabledBreadcrumbSource;

import connector.AnalyticsConnector;

import inject.Deferred;
import inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

public class GalviDor {
    private final Deferred analyticsConnector;
    /**
     * Handlers added while the disabled source is active, kept so they can be registered on the
     * breadcrumb receiver later; guarded by the lock on this.
     */
    private final List pendingListeners;
    private volatile BreadcrumbSource listener;
    private volatile AnalyticsEventLogger eventLogger;

    public GalviDor(Deferred analyticsConnector) {
        this(analyticsConnector, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
    }

    public GalviDor(Deferred analyticsConnector, BreadcrumbSource listener, AnalyticsEventLogger eventLogger) {
        this.analyticsConnector = analyticsConnector;
        this.listener = listener;
        this.pendingListeners = new ArrayList();
        this.eventLogger = eventLogger;
        // The callback is registered in the constructor, and the Deferred decides whether it runs
        // right away or later.
        registerListener();
    }

    private void registerListener() {
        this.analyticsConnector.whenAvailable(provider -> onAnalyticsAvailable(provider));
    }

    private void logEvent(String str, Bundle bundle) {
        this.eventLogger.logEvent(str, bundle);
    }

    private void addListener(BreadcrumbHandler handler) {
        // Locking on this pairs with the swap in onAnalyticsAvailable, so a handler is either
        // queued before the replay or passed to the new receiver, and is not lost between the two.
        synchronized (this) {
            // Handlers are remembered until the real source is available.
            if ((listener instanceof DisabledBreadcrumbSource)) {
                pendingListeners.add(handler);
            }
            listener.registerBreadcrumbHandler(handler);
        }
    }

    private void onAnalyticsAvailable(Provider connectorProvider) {
        Logger.getLogger().b("AnalyticsConnector now available.");
        AnalyticsConnector analyticsConnector = (AnalyticsConnector) connectorProvider.get();
        CrashlyticsOriginAnalyticsEventLogger originLogger = new CrashlyticsOriginAnalyticsEventLogger(analyticsConnector);
        AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();
        // If neither origin can be registered, both fields keep their initial values, so handlers
        // stay queued and events keep going to the initial logger.
        if (registerOriginListener(analyticsConnector, analyticsEventListener) != null) {
            Logger.getLogger().b("Registered Firebase Analytics listener.");
            BreadcrumbAnalyticsEventReceiver breadcrumbReceiver = new BreadcrumbAnalyticsEventReceiver();
            // This logger wraps originLogger with a 500 millisecond setting; it becomes the
            // facade's logger and also receives the listener's "clx"-origin events.
            BlockingAnalyticsEventLogger blockingLogger = new BlockingAnalyticsEventLogger(originLogger, 500, TimeUnit.MILLISECONDS);
            // Replay, routing and both field writes happen under one lock, so addListener cannot
            // see the new receiver before the queued handlers are in it.
            synchronized (this) {
                for (BreadcrumbHandler handler : (List<BreadcrumbHandler>) pendingListeners) {
                    breadcrumbReceiver.registerBreadcrumbHandler(handler);
                }
                analyticsEventListener.setDefaultHandler(breadcrumbReceiver);
                analyticsEventListener.setClxHandler(blockingLogger);
                listener = breadcrumbReceiver;
                eventLogger = blockingLogger;
            }
        } else {
            Logger.getLogger().k("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    private static AnalyticsConnector.AnalyticsConnectorHandle registerOriginListener(AnalyticsConnector analyticsConnector, AnalyticsEventListener analyticsEventListener) {
        // The "clx" origin is tried first and "crash" second; null from both means no listener was
        // registered.
        AnalyticsConnector.AnalyticsConnectorHandle registration = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsEventListener);
        if (registration == null) {
            Logger.getLogger().b("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registration = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsEventListener);
            if (registration != null) {
                Logger.getLogger().k("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return registration;
    }

    public AnalyticsEventLogger createEventLogger() {
        // The lambda reads eventLogger on every call, so a logger handed out early reaches the
        // live logger once the swap has happened.
        return (s, bundle) -> logEvent(s, bundle);
    }

    public BreadcrumbSource createListenerAdder() {
        return handler -> addListener(handler);
    }
}
