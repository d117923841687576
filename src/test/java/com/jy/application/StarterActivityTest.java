/*
 * Drives StarterActivity under Robolectric with intents from StarterActivity.createStarterIntent,
 * which wraps a target intent under a fixed action. The tests check four things: the wrapped
 * intent is started with its extras and exactly FLAG_ACTIVITY_NEW_TASK, and the starter finishes.
 * A component that no activity resolves falls back to its package's launcher entry. A call intent
 * is started as a dial instead.
 */
package com.jy.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Only onCreate is run, so the tests rely on the starter starting its target and finishing
     * from within creation.
     */
    private ActivityController<StarterActivity> start(Intent wrapped) {
        Intent intent = StarterActivity.createStarterIntent(app, wrapped);
        assertEquals("com.jy.iconchanger.starter", intent.getAction());
        return Robolectric.buildActivity(StarterActivity.class, intent).create();
    }

    @Test
    public void startsTheWrappedIntent() {
        ComponentName target = new ComponentName("com.example.target", "com.example.target.Main");
        // Registering the component with a VIEW filter lets the wrapped intent resolve in the
        // shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, new IntentFilter(Intent.ACTION_VIEW));
        Intent wrapped = new Intent(Intent.ACTION_VIEW).setComponent(target).putExtra("k", "v");

        ActivityController<StarterActivity> controller = start(wrapped);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target, started.getComponent());
        assertEquals("v", started.getStringExtra("k"));
        // The flags are compared exactly, so any further flag the starter set on the forwarded
        // intent would fail this.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void callsAreDialledAndAMissingTargetFallsBackToItsLauncher() {
        // With checkActivities on, Robolectric throws when a started intent resolves to nothing,
        // so the test only passes if the starter replaces the unresolvable Gone component with the
        // launcher intent.
        shadowOf(app).checkActivities(true);
        ComponentName launcher = new ComponentName("com.example.target", "com.example.target.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // DEFAULT is added beside LAUNCHER because Android only resolves implicit activity starts
        // to filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        start(new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("com.example.target", "com.example.target.Gone")));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.example.target", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Checking is switched off again because no activity here handles tel: URIs; only the
        // action of what gets started is asserted.
        shadowOf(app).checkActivities(false);
        start(new Intent(Intent.ACTION_CALL, Uri.parse("tel:123")));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
    }
}
