/*
 * Robolectric end-to-end checks of the ActionBarSherlock version, started through MainActivity
 * with a chosen action (MAIN, CREATE_SHORTCUT, SEND) or through its other screens, and driven by
 * step strings through StartApp. host() installs a home screen described by a string plus Clock
 * and Camera apps; with a null start, the steps begin on the home screen, for example by placing a
 * widget. Helpers read an ImageView's centre pixel, write a red PNG for picture picks and fetch a
 * widget row. Tests check installed shortcuts, results, outside starts, preferences, dialogs,
 * widget rows and the enabled state of widget providers.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.application.AppApplication;
import com.jy.application.activity.InitActivity;
import com.jy.application.activity.MainActivity;
import com.jy.application.activity.StarterActivity;
import com.jy.application.preference.PreferencesActivity;
import com.jy.iconchanger.ad.R;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.iconchanger.widget.WidgetProviderBackground;
import com.jy.iconchanger.widget.WidgetProviderShortcut;
import com.jy.sec.MD5;
import com.jy.sec.PIN;
import com.norvetec.ic.data.room.widget.WidgetDatabase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ActionBarSherlock version, started by name (start.class) as its own screens start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SherlockVersionTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The default preferences hold the settings the tests flip (exit, safe, compress, pin,
     * widget).
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    /** The device (a home screen taking shortcuts as home says, a Clock and a Camera app), the start and the steps. */
    private StartApp host(String home, Intent start, String... steps) throws Exception {
        // Shorthand for a host with nothing placed beforehand.
        return host(new StartApp(), home, start, steps);
    }

    /** As above, on a host already given a widget or an icon pack; no start: the home screen. */
    private StartApp host(StartApp host, String home, Intent start, String... steps) throws Exception {
        host.installHome(home);
        host.installApp("com.example.clock", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        host.installApp("com.example.camera", "Camera", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // A null start leaves the steps to begin on the home screen, as the widget tests do.
        if (start != null) {
            host.launch(start, null);
            host.settle();
        }
        return host.play(steps);
    }

    /**
     * Only the action varies: ACTION_MAIN, ACTION_CREATE_SHORTCUT or ACTION_SEND.
     */
    private Intent main(String action) {
        return new Intent(action).setClass(app, MainActivity.class);
    }

    /**
     * The centre pixel is read from the bitmap the view shows, so a flat-colour icon gives one
     * clear value.
     */
    private static int centre(StartApp host, int id) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) host.top().findViewById(id)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /**
     * A 200×150 red PNG written to the cache, so the cropped icon should be red in the middle.
     */
    private File redPicture() throws Exception {
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Fails the test at once if the widget has no row; the column order fixes the indexes tests
     * use (0 icon, 1 icon_width, 2 textsize, 3 bg_color, 4 type, 5 name).
     */
    private Cursor widgetRow(int widgetId) {
        Cursor row = new RoomWidgetDbHelper(app, 4).getReadableDatabase().query("widget",
                new String[] {"icon", "icon_width", "textsize", "bg_color", "type", "name"}, "widget_id=" + widgetId, null, null, null, null);
        assertTrue(row.moveToFirst());
        return row;
    }

    @Test
    public void aLauncherAskingForAShortcutGetsItWithItsIconAsABitmap() throws Exception {
        // CREATE_SHORTCUT hands the shortcut back as the activity result instead of installing it.
        StartApp host = host("com.example.launcher", main(Intent.ACTION_CREATE_SHORTCUT),
                "tap:@main_image", "tap:Clock", "type:@change_label_label=Tick", "tap:OK", "wait:7");

        assertEquals(Activity.RESULT_OK, host.resultCode);
        assertEquals("Tick", host.result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(host.result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
    }

    @Test
    public void aChangeFromTheMainScreenPutsASafeShortcutOnTheHomeScreenThatOpensItsApp() throws Exception {
        // The exit setting closes the app once the shortcut is installed.
        settings.edit().putBoolean("exit", true).commit();

        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN), "tap:@main_image", "tap:Clock", "tap:OK", "wait:7");

        assertNull(host.top());
        Intent shortcut = host.installed.get(0);
        assertEquals("Clock", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        // With the default safe shortcuts, the launch intent uses the starter action and not the
        // Clock's own intent.
        assertEquals("com.jy.iconchanger.starter", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        // Tapping the shortcut on the home screen goes through the starter, which must end by
        // opening Clock.
        host.play("home:Clock");
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MAIN"),
                host.outsideStarts.get(host.outsideStarts.size() - 1).getComponent());
    }

    @Test
    public void withoutSafeShortcutsALauncherOfTheTrebuchetActionGetsTheAppsOwnIntent() throws Exception {
        settings.edit().putBoolean("safe", false).commit();

        // "package/action" gives a launcher that takes shortcuts through that action only.
        StartApp host = host("com.example.trebuchet/com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT", main(Intent.ACTION_MAIN),
                "tap:@main_image", "tap:Clock", "tap:OK", "wait:7");

        Intent shortcut = host.installed.get(0);
        // The install broadcast uses the launcher's own action.
        assertEquals("com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT", shortcut.getAction());
        // With safe turned off, the launch intent is the app's own component.
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MAIN"),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
    }

    @Test
    public void aPromptBeforeTheShortcutIsLeftByBackAndOutlastsATurn() throws Exception {
        // A count of 4 makes the next change show the rating prompt first.
        app.getSharedPreferences("SharedPreferences", 0).edit().putInt("change_count", 4).commit();
        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN), "tap:@main_image", "tap:Clock", "tap:OK");
        assertEquals(app.getString(R.string.share_rate_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        int shown = ShadowAlertDialog.getShownDialogs().size();

        // The rotation recreates the screen under the open prompt; back then leaves it.
        host.play("rotate", "back", "wait:7");

        // No new dialog after the turn: the same prompt outlasts it.
        assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
        // Leaving the prompt with back still installs the shortcut.
        assertEquals(1, host.installed.size());
    }

    @Test
    public void aSearchThatMatchesNoAppEmptiesThePicker() throws Exception {
        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN), "tap:@main_image", "type:@selector_search=zzz");

        // The grid keeps no child views when no app matches.
        assertEquals(0, ((GridView) host.top().findViewById(R.id.picker_app_grid)).getChildCount());
    }

    @Test
    public void aSharedPictureIsCroppedIntoTheNewIcon() throws Exception {
        // A SEND with an image stream gives the next change a picture to crop into its icon.
        Intent send = main(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(redPicture()));

        StartApp host = host("com.example.launcher", send, "tap:@main_image", "tap:Clock", "tap:OK");

        // The cropped icon is red in the middle.
        assertEquals(Color.RED, centre(host, R.id.change_icon_image));
    }

    @Test
    public void theMainMenuOpensMoreIconsSharingAndThePreferences() throws Exception {
        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN), "menu:More icons", "tap:Fluxed ADW Theme");
        // The first outside start is the store page of the tapped entry.
        assertEquals("market://details?id=com.jkestrel.fluxed", host.outsideStarts.get(0).getDataString());

        host.play("back", "menu:Share", "menu:Preferences");

        // Share opens a chooser outside the app.
        assertEquals(Intent.ACTION_CHOOSER, host.outsideStarts.get(1).getAction());
        assertTrue(host.top() instanceof PreferencesActivity);
    }

    @Test
    public void aLauncherThatTakesNoShortcutsIsWarnedOfOnce() throws Exception {
        StartApp host = host("com.example.other/none", main(Intent.ACTION_MAIN));
        assertEquals(app.getString(R.string.main_not_support), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        host.launch(main(Intent.ACTION_MAIN), null);
        host.settle();

        // A second start on the same device shows no second warning.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void theLicenceChecksRefuseAKeyWorkedOutFromTheCodeAndThePlayCheck() throws Exception {
        // the PIN the scheme's own steps give for this device
        String p = app.getPackageName();
        String nonce = MD5.getMD5(PIN.getPIN(p, ""));
        String email = PIN.getPIN("", p);
        // Stores a key built from the package name alone in "pin", so the check must turn it down.
        settings.edit().putString("pin", MD5.getMD5(PIN.getPIN(nonce + MD5.getMD5(email), email))).commit();

        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN));
        // The licence flag "l" is written false after the main screen starts.
        assertFalse(app.getSharedPreferences("License", 0).getBoolean("l", true));

        // Sets the flag back to true so the Play check alone can be seen clearing it.
        app.getSharedPreferences("License", 0).edit().putBoolean("l", true).commit();
        host.launch(new Intent().setClass(app, InitActivity.class), null);
        host.settle();
        // The failed check shows the failure message.
        assertEquals(app.getString(R.string.license_failed_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(app.getSharedPreferences("License", 0).getBoolean("l", true));
    }

    @Test
    public void eachChoiceOfTheChangeDialogGivesTheIcon() throws Exception {
        File picture = redPicture();
        StartApp host = new StartApp();
        host.installPack("com.example.testpack=target/test-iconpack.apk/Test pack");
        host(host, "com.example.launcher", main(Intent.ACTION_MAIN), "tap:@main_image", "tap:Clock");
        // The Clock's own icon centre, for comparing after each choice.
        int own = centre(host, R.id.change_icon_image);

        // "pick:" answers the gallery request with that file.
        host.play("tap:Change", "tap:Picture from the gallery", "pick:" + picture, "tap:OK");
        assertEquals(Color.RED, centre(host, R.id.change_icon_image));

        // a picture that cannot be read leaves the change screen as it was
        host.play("tap:Change", "tap:Picture from the gallery", "pick:" + new File(app.getCacheDir(), "gone.png"));
        // A missing file is ignored and the red icon stays.
        assertEquals(Color.RED, centre(host, R.id.change_icon_image));

        // "Original icon" restores the app's own icon.
        host.play("tap:Change", "tap:Original icon");
        assertEquals(own, centre(host, R.id.change_icon_image));

        // "@go_theme_list>0" taps the first icon of the chosen pack.
        host.play("tap:Change", "tap:Icon pack", "tap:Test pack", "tap:@go_theme_list>0");
        int pack = centre(host, R.id.change_icon_image);
        // Either of the two centre colours counts, as with pack icons elsewhere.
        assertTrue(pack == 0xFF1976D2 || pack == 0xFFD32F2F);

        host.play("tap:Change", "tap:Icon of an app", "tap:Camera");
        // The test expects the Camera's icon to have the same centre colour as the Clock's.
        assertEquals(own, centre(host, R.id.change_icon_image));

        // The revert button brings the label back to the app's own "Clock".
        host.play("type:@change_label_label=Tick", "tap:@change_label_revert");
        assertEquals("Clock", ((TextView) host.top().findViewById(R.id.change_label_label)).getText().toString());
    }

    @Test
    public void decoratingRoundsTheCornersAndFiltersTheIcon() throws Exception {
        StartApp host = host("com.example.launcher", main(Intent.ACTION_MAIN), "tap:@main_image", "tap:Clock");
        int before = centre(host, R.id.change_icon_image);

        // The edge seek at 100 rounds the corners as far as they go, and the Negative filter
        // inverts the colours.
        host.play("tap:Decorate", "type:@decorate_tool_iconedge_seek=100", "tab:Filter", "tap:Negative", "tap:OK");

        Bitmap icon = ((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.change_icon_image)).getDrawable()).getBitmap();
        // After rounding, the top-left corner is fully transparent.
        assertEquals(0, Color.alpha(icon.getPixel(0, 0)));
        int after = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        // Each channel is inverted within 2: a red of 200 must come out between 53 and 57.
        assertEquals(255 - Color.red(before), Color.red(after), 2);
        assertEquals(255 - Color.blue(before), Color.blue(after), 2);
    }

    @Test
    public void aWidgetSetUpFromItsMakerViewIsStoredAndDrawnAndRoomsTablesStay() throws Exception {
        // Writes a row into the widget2 table through Room, then closes it so the widget helper
        // can open the same file.
        WidgetDatabase room = AppApplication.getWidgetDatabase(app);
        room.getOpenHelper().getWritableDatabase().execSQL("insert into widget2 (widget_id, intent, icon_path, name, textsize, text_color, bg_color, type)"
                + " values (9, '#Intent;end', 'x', 'Old', 12, 0, 'black_50', 'bg')");
        room.close();
        StartApp host = new StartApp();
        host.placeWidget(WidgetProviderBackground.class.getName(), 5);
        // "widget:" places the widget through its maker view; the label size seek set to 10 is
        // stored below.
        host(host, "com.example.launcher", null,
                "widget:@widget_maker_image", "tap:@main_image", "tap:Clock", "type:@change_label_size_seek=10", "tap:OK", "wait:7");

        assertEquals(5, host.result.getIntExtra("appWidgetId", 0));
        Cursor row = widgetRow(5);
        // A seek value of 10 is stored as a text size of 15.
        assertEquals(15f, row.getFloat(2), 0);
        // "black_50" is the background stored when none is picked.
        assertEquals("black_50", row.getString(3));
        assertEquals("bg", row.getString(4));
        assertEquals(" Clock ", ((TextView) host.widgetView().findViewById(R.id.widget_title)).getText().toString());
        // The row written through Room is still there after the widget helper has used the
        // database.
        Cursor old = AppApplication.getWidgetDatabase(app).getOpenHelper().getReadableDatabase().query("select name from widget2");
        assertTrue(old.moveToFirst());
        assertEquals("Old", old.getString(0));
    }

    @Test
    public void theCompressSettingShrinksTheWidgetIcons() throws Exception {
        settings.edit().putString("compress", "50%").commit();
        StartApp host = new StartApp();
        host.placeWidget(WidgetProviderShortcut.class.getName(), 6);
        host(host, "com.example.launcher", null, "widget:@widget_maker_image", "tap:@main_image", "tap:Clock", "tap:OK", "wait:7");
        Cursor row = widgetRow(6);
        byte[] icon = row.getBlob(0);
        int width = row.getInt(1);
        // A width of 132 at 50% gives (int)(132 × 0.7071) = 93.
        assertEquals((int) (width * Math.sqrt(0.5)), BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());

        host.launch(new Intent().setClass(app, PreferencesActivity.class), null);
        // Changing the setting recompresses icons already stored.
        host.play("tap:Compress widget icons", "tap:25%", "tap:OK");

        icon = widgetRow(6).getBlob(0);
        // At 25% of the area each side halves: 132 becomes 66.
        assertEquals(width / 2, BitmapFactory.decodeByteArray(icon, 0, icon.length).getWidth());
    }

    @Test
    public void theWidgetsSettingEnablesOnlyTheCheckedWidgets() throws Exception {
        // "Label widget" is checked in the Widgets list and both dialogs are confirmed.
        StartApp host = host("com.example.launcher", new Intent().setClass(app, PreferencesActivity.class),
                "tap:Widgets", "tap:Label widget", "tap:OK", "tap:OK", "wait:1");

        PackageManager packages = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(new ComponentName(app, WidgetProviderShortcut.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new ComponentName(app, WidgetProviderBackground.class)));
        // The "widget" preference keeps the class name of the enabled provider.
        assertEquals(WidgetProviderShortcut.class.getName(), settings.getString("widget", null));
    }

    @Test
    public void theOlderStarterOpensItsIntentAndDialsWhereItWouldCall() throws Exception {
        Intent call = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse("tel:123"));
        // The starter gets its target as a URI string in the shortcut intent extra.
        StartApp host = host("com.example.launcher", new Intent().setClass(app, StarterActivity.class)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call.toUri(0)));

        Intent started = host.outsideStarts.get(0);
        // The privileged call opens as a dial, keeping the tel: data.
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:123", started.getDataString());
        // The start is a new task, since the starter begins it outside its own task.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
