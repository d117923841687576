/*
 * Robolectric end-to-end checks of the middle version, whose MainActivity takes a ShortcutInput
 * extra whose mode picks the outcome: a shortcut installed on the home screen, a shortcut returned
 * to a launcher that asked for one, or a configured widget. host() installs a home screen
 * described by a string and a Clock app, launches, settles and plays step strings. Tests then read
 * host.installed, host.result, host.outsideStarts, the widget database and preferences. Some tests
 * also start the old icon screens directly and check the icon they hand back in their result.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.jy.application.MainActivity;
import com.jy.application.lib.model.ShortcutInput;
import com.jy.application.old.change_icon.default_icons.GetDefaultIconActivity;
import com.jy.application.old.custom_theme.GetCustomThemeIconActivity;
import com.jy.application.old.more_icons.MoreIconActivity;
import com.jy.iconchanger.ad.R;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.iconchanger.widget.WidgetProviderBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The middle version (com.jy.application.MainActivity, com.jy.application.old), started by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiddleVersionTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The device (a home screen as home says, a Clock app), the start and the steps. */
    private StartApp host(StartApp host, String home, Intent start, String... steps) throws Exception {
        // The home string is either a package or "package/action"; "com.example.other/none" gives
        // a home screen that takes no shortcuts.
        host.installHome(home);
        host.installApp("com.example.clock", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        host.launch(start, null);
        host.settle();
        return host.play(steps);
    }

    /**
     * Builds the MainActivity start; only the mode changes between tests.
     */
    private Intent main(ShortcutInput.Mode mode) {
        ShortcutInput input = new ShortcutInput();
        input.mode = mode;
        // Widget id 5 and type "bg" matter to the widget test, which places its widget under id 5
        // and reads "bg" back.
        input.widgetId = 5;
        input.type = "bg";
        return new Intent().setClass(app, MainActivity.class).putExtra("input", input);
    }

    @Test
    public void aChangeFromTheMainPagePutsAShortcutOnTheHomeScreenAndTheExitSettingCloses() throws Exception {
        // With the exit setting on, the app closes itself once the shortcut is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("exit", true).commit();

        StartApp host = host(new StartApp(), "com.example.launcher", main(ShortcutInput.Mode.DEFAULT),
                "tap:@main_image", "tap:Clock", "tap:OK", "wait:7");

        assertEquals("Clock", host.installed.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // Nothing is left on top, which shows the exit setting took effect.
        assertNull(host.top());
    }

    @Test
    public void aLauncherAskingForAShortcutGetsItWithTheNewIcon() throws Exception {
        // SHORTCUT mode returns the result to the caller instead of installing it.
        StartApp host = host(new StartApp(), "com.example.launcher", main(ShortcutInput.Mode.SHORTCUT),
                "tap:@main_image", "tap:Clock", "type:@change_label_label=Tick", "tap:OK", "wait:7");

        assertEquals("Tick", host.result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The icon travels as a Bitmap extra.
        assertTrue(host.result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
    }

    @Test
    public void aWidgetIsStoredCompressedAndDrawn() throws Exception {
        // "50%" is read as a share of the icon's area, so each side shrinks by the square root.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("compress", "50%").commit();
        StartApp host = new StartApp();
        // The widget id matches the 5 that main() puts in the input.
        host.placeWidget(WidgetProviderBackground.class.getName(), 5);

        host(host, "com.example.launcher", main(ShortcutInput.Mode.WIDGET), "tap:@main_image", "tap:Clock", "tap:OK", "wait:7");

        assertEquals(5, host.result.getIntExtra("appWidgetId", 0));
        // The row keeps the full width next to the compressed blob, which lets the shrink be
        // checked.
        Cursor row = new RoomWidgetDbHelper(app, 4).getReadableDatabase().query("widget", new String[] {"icon", "icon_width", "type"},
                "widget_id=5", null, null, null, null);
        assertTrue(row.moveToFirst());
        byte[] icon = row.getBlob(0);
        // A stored width of 132 gives (int)(132 × 0.7071) = 93 pixels for the decoded icon.
        assertEquals((int) (row.getInt(1) * Math.sqrt(0.5)), BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
        assertEquals("bg", row.getString(2));
        // The widget title is drawn with a space on each side of the label.
        assertEquals(" Clock ", ((TextView) host.widgetView().findViewById(R.id.widget_title)).getText().toString());
    }

    @Test
    public void aLauncherThatTakesNoShortcutsIsWarnedOfOnce() throws Exception {
        StartApp host = host(new StartApp(), "com.example.other/none", main(ShortcutInput.Mode.DEFAULT));
        // Starting on a home screen that takes no shortcuts shows a warning.
        assertEquals(app.getString(R.string.main_not_support), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A second start on the same device must not warn again.
        host.launch(main(ShortcutInput.Mode.DEFAULT), null);
        host.settle();

        // Only one dialog in the whole test: the warning is shown once.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        // The install action is still saved in the "action" preference.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", app.getSharedPreferences("SharedPreferences", 0).getString("action", null));
    }

    @Test
    public void theDefaultIconsScreenHandsBackAnAppsIcon() throws Exception {
        // The default icons screen is started on its own; the step taps the first grid item.
        StartApp host = host(new StartApp(), "com.example.launcher", new Intent().setClass(app, GetDefaultIconActivity.class),
                "tap:@get_default_icon_gridview>0");

        // The icon comes back as a Bitmap in the "icon" extra.
        assertTrue(host.result.getParcelableExtra("icon") instanceof Bitmap);
    }

    @Test
    public void theMoreIconsListOpensAPacksStorePage() throws Exception {
        StartApp host = host(new StartApp(), "com.example.launcher", new Intent().setClass(app, MoreIconActivity.class),
                "tap:Fluxed ADW Theme");

        // Tapping a list entry starts a store page outside the app, as a market: details link.
        assertEquals("market://details?id=com.samtenner.fluxed", host.outsideStarts.get(0).getDataString());
    }

    @Test
    public void aThemesIconsAndItsWayOfDrawingAppsArePagesThatHandBackAnIcon() throws Exception {
        StartApp host = new StartApp();
        host.installPack("com.example.testpack=target/test-iconpack.apk/Test pack");
        host(host, "com.example.launcher", new Intent().setClass(app, GetCustomThemeIconActivity.class).putExtra("packageName", "com.example.testpack"),
                "tap:DEFAULT ICONS");
        ViewPager pager = host.top().findViewById(R.id.custom_theme_pager);
        // Two pages: the theme's own icons and the installed apps drawn in the theme's way.
        assertEquals(2, pager.getAdapter().getCount());

        // the app's own icon has round corners: there the theme's green back shows
        GridView defaults = (GridView) pager.getChildAt(1);
        // -1 stays only if no icon has the back colour in its corner.
        int own = -1;
        for (int i = 0; i < defaults.getAdapter().getCount(); i++) {
            // The corner pixel is where the rounded app icon leaves the theme's back showing.
            if (((Bitmap) defaults.getAdapter().getItem(i)).getPixel(0, 0) == 0xFF388E3C) own = i;
        }
        assertTrue(own >= 0);
        // Clicking the found item hands its icon back as the result.
        defaults.performItemClick(null, own, own);
        host.settle();

        // The returned icon keeps the same corner colour, so it is the drawn icon and not the bare
        // app icon.
        assertEquals(0xFF388E3C, ((Bitmap) host.result.getParcelableExtra("icon")).getPixel(0, 0));
    }
}
