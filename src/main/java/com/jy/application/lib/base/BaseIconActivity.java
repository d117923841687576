/*
 * Every subclass screen gets its tracker when the activity object is built, before onCreate runs,
 * through AnalyticsTracker.Companion.create.
 */
package com.jy.application.lib.base;

import app.tracking.AnalyticsTracker;

import com.jy.application.core.activity.BaseActivity;

/**
 * A screen of the middle version that gives an icon back, with its analytics tracker.
 */
public class BaseIconActivity extends BaseActivity {
    protected final AnalyticsTracker tracker = AnalyticsTracker.Companion.create();
}
