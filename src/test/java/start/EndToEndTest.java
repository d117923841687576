/*
 * Runs the whole app from its entry points with StartApp as the starting host. StartApp places a
 * widget, installs a sample app, launches an intent, and replays text steps such as tap:, wait:
 * and home:, settling after each. Native graphics mode makes drawing and bitmaps behave as they do
 * on a device. The tests follow four flows: a launcher start to a pinned shortcut that opens the
 * clock app, and a configure request to a drawn widget. They also check that a shortcut request
 * starts the splash only once across recreation, and which widget providers a launch disables.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.application.StarterActivity;
import com.jy.iconchanger.R;
import com.jy.iconchanger.widget.WidgetProvider1x1;
import com.jy.iconchanger.widget.WidgetProviderBG2x2;
import com.norvetec.ic.appwidget.WidgetProviderBackground;
import com.norvetec.ic.presentation.splash.ShortcutSplashActivity;
import com.norvetec.ic.presentation.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The app as the home screen and a widget host start it, through every screen to its result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndToEndTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** Starts the app with the intent (null: as the home screen does) and plays the steps. */
    private StartApp host(Intent start, String... steps) throws Exception {
        StartApp host = new StartApp();
        // Every run gets widget 7 on WidgetProviderBackground and a launchable com.example.clock
        // labelled Clock, which the steps tap by label.
        host.placeWidget(WidgetProviderBackground.class.getName(), 7);
        host.installApp("com.example.clock", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        host.launch(start != null ? start : host.startIntent(), null);
        // Settling after the launch and after each step means every step sees the screen the
        // previous one left.
        host.settle();
        for (String step : steps) {
            host.step(step);
            host.settle();
        }
        return host;
    }

    @Test
    public void fromTheLauncherToAPinnedShortcutThatOpensItsApp() throws Exception {
        StartApp host = host(null, "tap:Clock", "tap:Apply", "tap:OK", "tap:Apply", "wait:7");

        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("Clock", pinned.get(0).getShortLabel().toString());
        assertEquals(StarterActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        // No app screen remains on top once the shortcut has been pinned.
        assertNull(host.top());

        // Tapping the pinned shortcut on the home screen goes through StarterActivity, and the
        // clock start shows up among the starts outside the app.
        host.step("home:Clock");
        host.settle();
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MAIN"),
                host.outsideStarts.get(host.outsideStarts.size() - 1).getComponent());
    }

    @Test
    public void aLauncherAskingForAShortcutStartsOneSplashThoughTheScreenTurns() {
        ActivityController<ShortcutSplashActivity> asking = Robolectric.buildActivity(ShortcutSplashActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup();
        // setup runs create, start and resume, and the splash is started once there.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // recreate rebuilds the activity as a configuration change does; the new instance must not
        // start a second splash.
        asking.recreate();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachLaunchDisablesTheOlderWidgetProvidersWithoutWidgets() throws Exception {
        // A widget of the old 1x1 provider exists before launch, so that provider must stay
        // enabled.
        new StartApp().placeWidget(WidgetProvider1x1.class.getName(), 3);

        host(null);

        PackageManager packages = app.getPackageManager();
        // Providers with widgets keep the default state. BG2x2, with none placed, is disabled,
        // while WidgetProviderBackground keeps widget 7 from host.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                packages.getComponentEnabledSetting(new ComponentName(app, WidgetProvider1x1.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new ComponentName(app, WidgetProviderBG2x2.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                packages.getComponentEnabledSetting(new ComponentName(app, WidgetProviderBackground.class)));
    }

    @Test
    public void fromAWidgetConfigureRequestToADrawnWidget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The configure intent names widget 7, the one host places, so the flow ends by filling in
        // that widget.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, SplashActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);

        StartApp host = host(configure, "tap:Clock", "tap:Apply", "wait:7");

        // resultCode and result are what the app handed back to the host when it finished.
        assertEquals(Activity.RESULT_OK, host.resultCode);
        assertEquals(7, host.result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        View widget = shadowOf(widgets).getViewFor(7);
        assertEquals("Clock", ((TextView) widget.findViewById(R.id.widgetLabel)).getText().toString());
    }
}
