package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.jy.iconchanger.ClingMainActivity;
import com.jy.iconchanger.IntermediateActivity;
import com.jy.iconchanger.history.HistoryActivity;
import com.jy.iconchanger.history.HistoryDBHelper;
import com.jy.iconchanger.widget.WidgetConfigure2x2;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.iconchanger.widget.WidgetProvider2x2;
import com.jy.util.FileCmds;
import com.jy.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The first version (com.jy.iconchanger), started by name (start.class) as its callers start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstVersionTest {
    /**
     * Shared by the activities under test and by the test itself, so preferences and databases
     * seeded here are the ones the screens read.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The device (a home screen, a Clock and a Camera app, a shortcut maker), the start and the steps. */
    private StartApp host(StartApp host, Class<?> start, String... steps) throws Exception {
        // A home screen must be installed before launch, because shortcuts only reach
        // host.installed through it.
        host.installHome("com.example.launcher");
        host.installApp("com.example.clock", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        host.installApp("com.example.camera", "Camera", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // Registered under ACTION_CREATE_SHORTCUT rather than the launcher category, so it appears
        // as a shortcut maker and not as an app.
        host.installApp("com.example.contacts", "Contact", Intent.ACTION_CREATE_SHORTCUT, Intent.CATEGORY_DEFAULT);
        // Every start carries widget id 3; the widget test places its widget under the same id so
        // the result and the stored row line up.
        host.launch(new Intent().setClass(app, start).putExtra("appWidgetId", 3), null);
        // Lets the launched activity finish its startup before any step runs.
        host.settle();
        // Returns the host so tests can keep playing steps and read its recorded state.
        return host.play(steps);
    }

    private SQLiteDatabase history() {
        // Opens the history database the screens write to, so tests can seed rows before a launch
        // and count them afterwards.
        return new HistoryDBHelper(app, 10).getWritableDatabase();
    }

    @Test
    public void anAppPickedFromTheGridIsPutOnTheHomeScreenAndRemembered() throws Exception {
        // The first OK dismisses the opening prompt; the menu item switches the app picker from
        // list to grid, which the next line checks.
        StartApp host = host(new StartApp(), IntermediateActivity.class, "tap:OK", "menu:List or grid");
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.picker_app_grid).getVisibility());

        // "@selector_search" names a view by id and "=cam" is the text typed, filtering the picker
        // down to Camera before it is tapped and relabelled.
        host.play("type:@selector_search=cam", "tap:Camera", "type:@change_label_label=Snap", "tap:OK", "wait:6");

        // No top activity left means the whole chain closed itself after installing the shortcut.
        assertNull(host.top());
        Intent shortcut = host.installed.get(0);
        assertEquals("Snap", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The label was changed but the launch intent still points at the picked package.
        assertEquals("com.example.camera", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getPackageName());
        // History keeps both the new label (name) and the original app label (app_name), so "Snap"
        // and "Camera" land in one row.
        Cursor row = history().query("history", new String[] {"name", "app_name"}, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Snap", row.getString(0));
        assertEquals("Camera", row.getString(1));
    }

    @Test
    public void aShortcutMakersShortcutGoesThroughTheChain() throws Exception {
        // the device's dialer, which opens the maker's shortcut
        android.content.ComponentName dialer = new android.content.ComponentName("com.example.dialer", "com.example.dialer.Dial");
        // Gives the tel: intent from the shortcut maker an activity to resolve to, with the intent
        // filter added below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        android.content.IntentFilter dials = new android.content.IntentFilter(Intent.ACTION_VIEW);
        dials.addAction(Intent.ACTION_CALL);
        dials.addCategory(Intent.CATEGORY_DEFAULT);
        dials.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dials);

        // "made:Bob=tel:123" answers the maker with a shortcut named Bob whose intent opens
        // tel:123, and that shortcut then goes through the same OK screens.
        StartApp host = host(new StartApp(), IntermediateActivity.class,
                "tap:OK", "tab:Shortcut", "tap:Contact", "made:Bob=tel:123", "tap:OK", "wait:6");

        Intent shortcut = host.installed.get(0);
        assertEquals("Bob", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The maker's own intent, data included, becomes the installed shortcut's launch intent.
        assertEquals("tel:123", ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());

        // a direct-dial shortcut's privileged call becomes a plain call
        host.launch(new Intent().setClass(app, IntermediateActivity.class), null);
        // The second run starts without a widget id and goes straight to the tabs; no opening
        // prompt needs dismissing.
        host.settle();
        host.play("tab:Shortcut", "tap:Contact");
        Intent call = new Intent("android.intent.action.CALL_PRIVILEGED", android.net.Uri.parse("tel:123"));
        // Answers the request the activity sent outside (host.outside.intent) by hand, so the
        // maker can return an intent with the privileged call action.
        shadowOf(host.top()).receiveResult(host.outside.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Bob").putExtra(Intent.EXTRA_SHORTCUT_INTENT, call));
        host.settle();
        // The second shortcut lands at index 1 of host.installed.
        host.play("tap:OK", "wait:6");
        // The stored launch intent has been rewritten from the privileged call action to
        // ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, ((Intent) host.installed.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
    }

    @Test
    public void theFifthChangeAsksForARatingFirst() throws Exception {
        // A stored count of 4 makes this change the fifth, which is the one that asks for a rating
        // first.
        app.getSharedPreferences("SharedPreferences", 0).edit().putInt("change_count", 4).commit();

        StartApp host = host(new StartApp(), IntermediateActivity.class, "tap:OK", "tap:Clock", "tap:OK");
        // The rating prompt opens before the shortcut is made.
        assertEquals("Give us a review", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        host.play("tap:Cancel", "wait:6");

        // Cancelling still records the prompt as shown (RateDialog 1), and the count goes up to 5.
        assertEquals(1, app.getSharedPreferences("SharedPreferences", 0).getInt("RateDialog", 0));
        assertEquals(5, app.getSharedPreferences("SharedPreferences", 0).getInt("change_count", 0));
        // Cancelling the prompt does not stop the shortcut from being installed.
        assertEquals("Clock", host.installed.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // asked again: the screen turns, and back dismisses the prompt
        app.getSharedPreferences("SharedPreferences", 0).edit().putInt("change_count", 4).commit();
        // Dialogs already shown are counted, so only those opened by this second run are compared
        // below.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        host.launch(new Intent().setClass(app, IntermediateActivity.class), null);
        host.settle();
        // The rotation recreates the activity while the prompt is up; back then closes the prompt.
        host.play("tap:Clock", "tap:OK", "rotate", "back", "wait:6");
        // Exactly one more dialog: the prompt is not shown a second time after the turn.
        assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
        // Leaving the prompt with back still installs the second shortcut.
        assertEquals(2, host.installed.size());
    }

    @Test
    public void aThemeIconReplacesThePickedIcon() throws Exception {
        StartApp host = new StartApp();
        // The argument is the package, then "=" and the pack file, then "/" and the label shown in
        // the pack list.
        host.installPack("com.example.testpack=target/test-iconpack.apk/Test pack");
        // "@imgView>0" taps the first item of the view with that id, which is the first icon of
        // the pack.
        host(host, IntermediateActivity.class, "tap:OK", "tap:Clock", "tap:Change", "tap:Test pack", "tap:@imgView>0", "tap:OK");

        Bitmap icon = ((BitmapDrawable) ((ImageView) host.top().findViewById(R.id.change_icon_image)).getDrawable()).getBitmap();
        int centre = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        // Either of the two centre colours counts; which one the first pack icon gives is not
        // pinned down.
        assertTrue(centre == 0xFF1976D2 || centre == 0xFFD32F2F);
    }

    @Test
    public void aPastChangeIsMadeAgainFromTheHistory() throws Exception {
        // A solid blue icon, so the stored icon can be recognised in the shortcut later.
        Bitmap blue = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ContentValues values = new ContentValues();
        values.put("date", "today");
        // The intent is stored as a URI string, the form the history rows keep.
        values.put("intent", new Intent(Intent.ACTION_MAIN).setClassName("com.example.clock", "com.example.clock.MAIN").toUri(0));
        values.put("name", "Tick");
        values.put("app_name", "Clock");
        values.put("icon", FileCmds.bitmapTobyte(blue));
        history().insert("history", null, values);

        // History items read "name (app_name)", so "Tick (Clock)" picks the seeded row.
        StartApp host = host(new StartApp(), HistoryActivity.class, "tap:Tick (Clock)", "type:@change_label_label=Tock", "tap:OK", "wait:6");

        Intent shortcut = host.installed.get(0);
        assertEquals("Tock", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Bitmap icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // The shortcut's icon is the stored blob decoded again, so its centre is still blue.
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // Making the change again adds a new history row next to the seeded one instead of
        // updating it.
        assertEquals(2, DatabaseUtils.queryNumEntries(history(), "history"));
    }

    @Test
    public void theHistoryDeletesOneOrAllAndOpensOnlyTheNewestFifteenInTheFreeVersion() throws Exception {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // Sixteen rows, one more than the free version will open.
        for (int i = 1; i <= 16; i++) {
            ContentValues values = new ContentValues();
            values.put("date", "day " + i);
            values.put("intent", new Intent(Intent.ACTION_VIEW).toUri(0));
            values.put("name", "Change " + i);
            values.put("app_name", "Clock");
            values.put("icon", FileCmds.bitmapTobyte(icon));
            history().insert("history", null, values);
        }
        // No steps: the history list is checked just as it opens.
        StartApp host = host(new StartApp(), HistoryActivity.class);
        ListView list = host.top().findViewById(android.R.id.list);
        // The newest row (day 16) comes first.
        assertEquals("Change 16 (Clock)", list.getAdapter().getItem(0).toString());

        // Position 15 is the sixteenth and oldest row, past the free limit.
        list.performItemClick(null, 15, 15);
        host.settle();
        // The click is refused with a toast instead of opening the change screen.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maximum 15 items"));
        // The history screen stays on top after the refusal.
        assertTrue(host.top() instanceof HistoryActivity);

        host.play("tap:Delete");
        // Delete removes one row, from 16 down to 15.
        assertEquals(15, DatabaseUtils.queryNumEntries(history(), "history"));
        // The list is rebuilt from the database, so "Change 16" is no longer the first item.
        assertFalse(list.getAdapter().getItem(0).toString().startsWith("Change 16"));

        // "Remove all" asks for confirmation; OK empties the table.
        host.play("menu:Remove all", "tap:OK");
        assertEquals(0, DatabaseUtils.queryNumEntries(history(), "history"));
    }

    @Test
    public void aWidgetConfiguredThroughTheChainIsStoredAndDrawn() throws Exception {
        StartApp host = new StartApp();
        // Places a widget of the 2x2 provider under id 3, the id every launch in this file
        // carries.
        host.placeWidget(WidgetProvider2x2.class.getName(), 3);
        host(host, WidgetConfigure2x2.class, "tap:OK", "tap:Clock", "tap:OK", "wait:6");

        // All activities closed after the widget was configured.
        assertNull(host.top());
        // The configuration result hands the widget id back to the host.
        assertEquals(3, host.result.getIntExtra("appWidgetId", 0));
        // The widget row is looked up by the id placed above.
        Cursor row = new RoomWidgetDbHelper(app, 3).getReadableDatabase().query("widget", new String[] {"name", "type", "icon"},
                "widget_id=3", null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Clock", row.getString(0));
        // This path stores the type "sc".
        assertEquals("sc", row.getString(1));
        int iconSize = ((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        // The stored icon is 2.75 times the launcher's large icon size, rounded; a size of 48
        // gives 132.
        assertEquals(Math.round(iconSize * 2.75f), FileCmds.getBitmap(row.getBlob(2)).getWidth());
        // The placed widget's view shows the picked app's label.
        assertEquals("Clock", ((TextView) host.widgetView().findViewById(R.id.widget_title)).getText().toString());
    }

    @Test
    public void theOverlayClosesOnEachOfItsControls() throws Exception {
        // Each control gets a fresh host, so every pass starts with the overlay open.
        for (String control : new String[] {"tap:@cling_icon", "tap:@cling_circle", "tap:@cling_button"}) {
            StartApp host = host(new StartApp(), ClingMainActivity.class, control);
            // Whichever control is tapped, the overlay activity closes.
            assertNull(host.top());
        }
    }
}
