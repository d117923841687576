/*
 * Tests how CreateShortcutFragment turns an icon, label and target intent into a shortcut for each
 * way the screen is reached. It may pin through ShortcutManager or send the legacy install
 * broadcast, return the shortcut as the result to an asking launcher, or save a widget row with an
 * icon file and draw the widget. RxJava's computation scheduler is swapped for a TestScheduler so
 * the screen's timed wait is advanced by hand, and main-thread Rx work runs immediately. Every
 * test hands the icon over through BitmapCache under key 42, the key the MemoryIcon in create
 * names. ShortcutPreferences counters show what each path recorded.
 */
package shortcut.create;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static widget.provider.BaseWidgetProviderTest.await;
import static widget.provider.BaseWidgetProviderTest.offMain;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import app.icon.BitmapCache;
import app.icon.Icon2;
import app.icon.Label;
import app.widget.db.WidgetItem2;

import com.jy.application.AppApplication;
import com.jy.application.StarterActivity;
import com.jy.iconchanger.R;
import com.norvetec.ic.appwidget.WidgetProviderBackground;
import com.norvetec.ic.data.room.widget.WidgetDatabase;
import com.norvetec.ic.presentation.common.AppArgument;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateShortcutFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Virtual clock: nothing scheduled on the computation scheduler runs until advanceTimeBy moves
     * it.
     */
    private final TestScheduler time = new TestScheduler();
    private final Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
    private final Intent target = new Intent(Intent.ACTION_VIEW).setPackage("com.example.mail");

    @Before
    public void controlTheWait() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        // Trampoline runs main-thread Rx work on the calling thread at once, so results arrive
        // without waiting on the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Key 42 has to match the MemoryIcon built in create.
        BitmapCache.INSTANCE.put(42, icon);
    }

    @After
    public void reset() {
        // Both plugin sets are reset so the virtual clock and trampoline do not carry into other
        // test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Shows the create screen as the navigator does, and lets its wait run out. */
    private ActivityController<AppCompatActivity> create(AppArgument argument, Label label) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Icon2 image = new Icon2.MemoryIcon(42, Icon2.IconSource.NoSource.INSTANCE);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CreateShortcutFragment.Factory.newInstance(argument, image, target, label))
                .commitNow();
        // Three seconds of looper time run delays posted on the main thread. Ten seconds of
        // virtual time then end the Rx wait, and the last idle delivers whatever that posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        time.advanceTimeBy(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private void assertStarts(Intent starter) {
        assertEquals(StarterActivity.class.getName(), starter.getComponent().getClassName());
        // The starter carries the target as the string from toUri(0), so the two are compared in
        // that form.
        assertEquals(target.toUri(0), starter.getStringExtra(Intent.EXTRA_SHORTCUT_INTENT));
    }

    @Test
    public void fromTheLauncherIconTheShortcutIsPinnedOrElseBroadcast() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // With pin support on, the Default argument makes the fragment request a pin, which the
        // shadow records as a pinned shortcut.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        ActivityController<AppCompatActivity> pinning = create(new AppArgument.Default(64, 64), new Label.TextLabel("Mail"));

        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Mail", pinned.getShortLabel().toString());
        // sameAs compares pixels, so the pinned icon passes even if it is a different Bitmap
        // object.
        assertTrue(icon.sameAs(pinned.getIcon().getBitmap()));
        assertStarts(pinned.getIntent());
        // back from the launcher's pin dialog, the screen closes
        pinning.pause().resume();
        assertTrue(pinning.get().isFinishing());

        // without pinning, the legacy broadcast carries the icon fitted to the asked size
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        // With pin support now off, this creation has to fall back to the INSTALL_SHORTCUT
        // broadcast.
        create(new AppArgument.Send(64, 64, null), new Label.TextLabel("Mail"));
        Intent legacy = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
        assertEquals("Mail", legacy.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The cached icon is 96 px, and the broadcast carries it at 64, the width the argument
        // asked for.
        assertEquals(64, ((Bitmap) legacy.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        // Both creations, the pinned one and the broadcast one, raise the count to 2.
        assertEquals(2, new ShortcutPreferences(app).pinnedCount());
    }

    @Test
    public void aReviewThatCannotBeShownStillLetsTheShortcutBePinned() {
        ShortcutPreferences counts = new ShortcutPreferences(app);
        // Four earlier default creations set the counter so this fifth one asks for a review. A
        // nonzero lastReviewTime below shows the attempt was recorded even though no review could
        // be shown.
        for (int i = 0; i < 4; i++) counts.countDefault();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);

        create(new AppArgument.Default(64, 64), new Label.TextLabel("Mail"));

        assertTrue(counts.lastReviewTime() > 0);
        assertEquals("Mail", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void aLauncherAskingForAShortcutGetsItAsTheResult() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 33 for this path and restored in finally so later tests see the
        // real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            ActivityController<AppCompatActivity> controller = create(new AppArgument.Shortcut(64, 64, "com.example.launcher"), new Label.TextLabel("Mail"));

            assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
            Intent result = shadowOf(controller.get()).getResultIntent();
            assertEquals("Mail", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            // assertSame shows the result carries the cached 96 px bitmap itself, not a copy
            // scaled to the 64 asked for.
            assertSame(icon, result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
            assertStarts(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
            assertTrue(controller.get().isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aWidgetHostGetsTheRowTheIconFileAndTheDrawnWidget() throws Exception {
        // Binding id 11 to WidgetProviderBackground gives the widget path a real widget id to
        // update in the shadow manager.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(11, new ComponentName(app, WidgetProviderBackground.class));
        Label.ColorLabel.BackgroundColor blue = new Label.ColorLabel.BackgroundColor(Label.ColorLabel.BackgroundColor.Alpha.A30, Label.ColorLabel.BackgroundColor.Color.BLUE);

        ActivityController<AppCompatActivity> controller = create(new AppArgument.Widget("bg", 11, 64, 64, false), new Label.ColorLabel("Mail", 0xFF00FF00, blue));
        // The widget path finishes asynchronously. The condition idles the main looper each time
        // it is checked, so work posted by the background save gets delivered.
        await(() -> {
            shadowOf(getMainLooper()).idle();
            return controller.get().isFinishing();
        });

        WidgetDatabase db = AppApplication.getWidgetDatabase(app);
        WidgetItem2 row = offMain(() -> db.getWidgetDao().get(11));
        db.close();
        assertEquals("Mail", row.getName());
        assertEquals(0xFF00FF00, row.getTextColor());
        // BLUE with alpha A30 is stored as blue_30.
        assertEquals("blue_30", row.getBgColor());
        assertEquals("bg", row.getType());
        assertStarts(Intent.parseUri(row.getIntent(), 0));
        Bitmap stored = BitmapFactory.decodeFile(row.getIconPath());
        // The icon file sits in the app's widgets directory and is named after the widget id, 11.
        assertEquals(new File(app.getDir("widgets", 0), "11").getPath(), row.getIconPath());
        // Decoded from disk, the 96 px icon was saved at the asked 64.
        assertEquals(64, stored.getWidth());

        // getViewFor returns the views last applied to id 11, so the label there shows the
        // provider was actually updated.
        TextView drawn = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(11).findViewById(R.id.widgetLabel);
        assertNotNull(drawn);
        assertEquals("Mail", drawn.getText().toString());
        assertEquals(11, shadowOf(controller.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The widget path counts a created shortcut, once.
        assertEquals(1, new ShortcutPreferences(app).createdCount());
    }
}
