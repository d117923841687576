/*
 * Receives analytics connector messages, takes the event name and its "params" bundle out of the
 * extras, and passes them to one of two receivers chosen by the event's "_o" origin. Receivers are
 * set after construction through the setters, and until a receiver is set, events routed to it are
 * dropped by dispatch.
 */
package app.galvidor;

import analytics.AnalyticsEventReceiver;

import android.os.Bundle;

import connector.AnalyticsConnector;

import java.util.Locale;

import logging.Logger;

class AnalyticsEventListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private AnalyticsEventReceiver clxHandler;
    private AnalyticsEventReceiver defaultHandler;

    private static void dispatch(AnalyticsEventReceiver receiver, String str, Bundle bundle) {
        if (receiver == null) {
            return;
        }
        receiver.onEvent(str, bundle);
    }

    // Events whose origin ("_o") is "clx" go to the clx handler, all others to the default one.
    private void routeEvent(String str, Bundle bundle) {
        dispatch("clx".equals(bundle.getString("_o")) ? clxHandler : defaultHandler, str, bundle);
    }

    @Override
    public void onMessageTriggered(int i, Bundle bundle) {
        Logger.getLogger().i(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", i, bundle));
        String str = null;
        // Messages with no extras or no "name" are only logged; a missing "params" bundle is
        // replaced by an empty one so routeEvent can read "_o" without a null check.
        if (bundle != null && (str = bundle.getString("name")) != null) {
            Bundle bundle2 = bundle.getBundle("params");
            routeEvent(str, bundle2 == null ? new Bundle() : bundle2);
        }
    }

    public void setDefaultHandler(AnalyticsEventReceiver handler) {
        defaultHandler = handler;
    }

    public void setClxHandler(AnalyticsEventReceiver handler) {
        clxHandler = handler;
    }
}
