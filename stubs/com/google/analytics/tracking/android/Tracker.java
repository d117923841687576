/*
 * Stand-in for Google Analytics v3's Tracker (see GoogleAnalytics.java): fields set on it go with
 * every later hit; send writes the hit to Logcat and queues it for GAServiceManager.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String name;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String name, String trackingId) {
        this.name = name;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.i("GAv3", name + ": " + hit);
        GAServiceManager.getInstance().queue(hit);
    }
}
