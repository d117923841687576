/*
 * Robolectric tests drive the app's widget providers through a shadowed AppWidgetManager and the
 * Room widget database. A test seeds rows or icon files through offMain, calls onUpdate or
 * onDeleted, and then polls with await until the providers' background work shows in the rendered
 * view, the files or the tables. It then clicks the widget with tap to read the intent that was
 * started. Each test instance shares one context, manager, shadow and database, and closeDatabase
 * closes that database after the test.
 */
package widget.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.widget.db.WidgetItem2;

import com.jy.application.AppApplication;
import com.jy.application.StarterActivity;
import com.jy.iconchanger.R;
import com.jy.iconchanger.widget.WidgetProvider2x2;
import com.jy.iconchanger.widget.WidgetProviderBG1x1;
import com.jy.iconchanger.widget.WidgetProviderBG2x2;
import com.norvetec.ic.appwidget.WidgetProviderBackground;
import com.norvetec.ic.data.room.widget.WidgetDatabase;
import com.norvetec.ic.presentation.splash.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetProviderTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);
    /**
     * JUnit builds a fresh instance for each test method, so each test fetches the database here
     * and closeDatabase closes it afterwards.
     */
    private final WidgetDatabase db = AppApplication.getWidgetDatabase(context);

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Runs work on a new single-thread executor and blocks on get, so database calls leave the
     * test's main thread, where Room by default refuses queries. A throw inside work reaches the
     * caller wrapped in ExecutionException.
     */
    public static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The providers work on a background thread: waits until the check holds. */
    public static void await(Callable<Boolean> check) throws Exception {
        // Re-runs the check every 20 ms for at most 10 s. A null result counts as false, and a
        // check that throws ends the wait at once. For example, a check that first holds on its
        // third call returns after about 40 ms.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!Boolean.TRUE.equals(check.call())) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Binds the id to this provider's component, runs onUpdate, and waits until the shadow's view
     * for the id exists and contains viewId. viewId therefore picks the face the test expects,
     * such as chooseIcon for an unconfigured widget or widgetLabel for a stored row.
     */
    private View update(AppWidgetProvider provider, int id, int viewId) throws Exception {
        widgets.bindAppWidgetId(id, new ComponentName(context, provider.getClass()));
        provider.onUpdate(context, manager, new int[] {id});
        await(() -> widgets.getViewFor(id) != null && widgets.getViewFor(id).findViewById(viewId) != null);
        return widgets.getViewFor(id);
    }

    /**
     * Clicks the widget's root layout and takes the next activity the application was asked to
     * start; Robolectric gives null when nothing was started.
     */
    private Intent tap(View widget) {
        widget.findViewById(R.id.layout).performClick();
        return shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
    }

    /**
     * Writes an 8x8 PNG named after the widget id into the private widgets directory, replacing
     * any file already there, and returns it so a row can store its path.
     */
    static File iconFile(Context context, int widgetId) throws Exception {
        File file = new File(context.getDir("widgets", Context.MODE_PRIVATE), String.valueOf(widgetId));
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Counts widget2 rows with a raw query rather than a DAO lookup, so a duplicate row for the id
     * would show as 2.
     */
    private int widget2Rows(int widgetId) throws Exception {
        return offMain(() -> {
            try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM widget2 WHERE widget_id = ?", new Object[] {widgetId})) {
                c.moveToFirst();
                return c.getInt(0);
            }
        });
    }

    @Test
    public void anUnconfiguredWidgetShowsTheChooseFaceThatOpensTheConfigureFlow() throws Exception {
        Intent legacy = tap(update(new WidgetProvider2x2(), 1, R.id.chooseIcon));
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, legacy.getAction());
        assertEquals(SplashActivity.class.getName(), legacy.getComponent().getClassName());
        assertEquals(1, legacy.getIntExtra("appWidgetId", 0));
        assertEquals("sc", legacy.getStringExtra("type"));
        // Each getBooleanExtra default here and below is the opposite of the expected value, so an
        // absent extra also fails.
        assertTrue(legacy.getBooleanExtra("deprecated", false));

        Intent current = tap(update(new WidgetProviderBackground(), 2, R.id.chooseText));
        assertEquals(2, current.getIntExtra("appWidgetId", 0));
        assertEquals("bg", current.getStringExtra("type"));
        assertFalse(current.getBooleanExtra("deprecated", true));
    }

    @Test
    public void aStoredRowIsDrawnWithItsLabelAndItsTapStartsTheStoredIntent() throws Exception {
        Intent target = StarterActivity.createStarterIntent(context, new Intent(Intent.ACTION_VIEW).setPackage("com.example.mail"));
        File icon = iconFile(context, 3);
        WidgetItem2 row = new WidgetItem2(0, 3, target.toUri(0), icon.getPath(), "Mail", 14f, 0xFFFF0000, "black_50", "bg");
        offMain(() -> { db.getWidgetDao().insert(row); return null; });

        View widget = update(new WidgetProviderBG1x1(), 3, R.id.widgetLabel);

        TextView label = widget.findViewById(R.id.widgetLabel);
        assertEquals("Mail", label.getText().toString());
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
        // The test expects the stored 14 to be read as sp, so the view reports pixels: 14 times
        // scaledDensity, for example 28 px at a scaled density of 2.
        assertEquals(14f * context.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01f);
        Intent started = tap(widget);
        assertEquals(StarterActivity.class.getName(), started.getComponent().getClassName());
        // Intent has no value equality, so the round trip through the stored URI string is checked
        // by its data.
        assertEquals(target.getData(), started.getData());
    }

    @Test
    public void anOldRowIsMovedOnceAndARowThatCannotBeConvertedStays() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues old = new ContentValues();
        old.put("widget_id", 4);
        old.put("intent", new Intent(Intent.ACTION_VIEW).setPackage("com.example.clock").toUri(0));
        // The old table keeps the icon as PNG bytes of a 16x16 bitmap; after the move, the icon is
        // expected as a file named 4 in the widgets directory.
        old.put("icon", png.toByteArray());
        old.put("name", "Clock");
        ContentValues noIcon = new ContentValues();
        noIcon.put("widget_id", 9);
        offMain(() -> {
            // Rows go straight into the old widget table through the open helper, with no DAO; the
            // second row carries only widget_id and no icon.
            db.getOpenHelper().getWritableDatabase().insert("widget", SQLiteDatabase.CONFLICT_NONE, old);
            return db.getOpenHelper().getWritableDatabase().insert("widget", SQLiteDatabase.CONFLICT_NONE, noIcon);
        });

        WidgetProviderBG2x2 provider = new WidgetProviderBG2x2();
        View widget = update(provider, 4, R.id.widgetLabel);
        assertEquals("Clock", ((TextView) widget.findViewById(R.id.widgetLabel)).getText().toString());
        // the next update finds nothing left to move
        manager.updateAppWidget(4, new RemoteViews(context.getPackageName(), R.layout.widget_choose_bg));
        // A second update of widget 4; the counts below then show that it added no second widget2
        // row.
        update(provider, 4, R.id.widgetLabel);

        assertEquals(1, widget2Rows(4));
        assertTrue(new File(context.getDir("widgets", Context.MODE_PRIVATE), "4").exists());
        assertEquals(Integer.valueOf(9), offMain(() -> db.getOldWidgetDao().getAll()).get(0).getWidgetId());
        assertEquals(1, offMain(() -> db.getOldWidgetDao().getAll()).size());
    }

    @Test
    public void aDeletedWidgetLosesItsRowAndItsIconFile() throws Exception {
        File icon = iconFile(context, 5);
        WidgetItem2 row = new WidgetItem2(0, 5, "intent:#Intent;end", icon.getPath(), "Mail", 12f, -1, "black_50", "bg");
        offMain(() -> { db.getWidgetDao().insert(row); return null; });

        new WidgetProviderBackground().onDeleted(context, new int[] {5});

        // The check nests offMain because the DAO call must also leave the main thread, while the
        // file check runs directly.
        await(() -> !icon.exists() && offMain(() -> db.getWidgetDao().get(5)) == null);
    }
}
