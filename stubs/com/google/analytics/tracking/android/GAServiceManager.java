/*
 * Stand-in for Google Analytics v3's GAServiceManager (see GoogleAnalytics.java): dispatching the
 * queued hits only logs how many there were; nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static GAServiceManager getInstance() {
        return instance;
    }

    synchronized void queue(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        Log.i("GAv3", "dispatch " + hits.size() + " hits (not sent)");
        hits.clear();
    }
}
