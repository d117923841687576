/*
 * Checks AppSelectFragment's two tabs: page 0, a SelectShortcutFragment, lists apps with launcher
 * entries, and page 1, a SelectAppFragment, lists shortcut makers; a tapped entry is handed to the
 * Navigator. openScreen builds the host activity, registers two launcher apps and one shortcut
 * maker, and hosts the fragment with a proxy that stores each call's argument array in navigated.
 * rows reads a tab's adapter items until they match the expected labels, since the lists fill in
 * later, and tapFirst taps the first row once it is bound.
 */
package appselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.icon.Icon2;
import app.icon.Label;
import app.search.SelectAppFragment;
import app.search.ShortcutItem;

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;
import com.jy.iconchanger.R;
import com.norvetec.ic.presentation.common.AppArgument;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import navigation.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import select.SelectShortcutFragment;

@RunWith(RobolectricTestRunner.class)
public class AppSelectFragmentTest {
    private final AppArgument app = new AppArgument.Default(48, 48);
    /**
     * Only the argument arrays are kept, not the method names.
     */
    private final List<Object[]> navigated = new ArrayList<>();
    private ShadowPackageManager packages;
    private ActivityController<AppCompatActivity> controller;
    private AppSelectFragment fragment;

    @Before
    public void openScreen() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        packages = shadowOf(controller.get().getPackageManager());
        register("com.example.a", "Clock", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        register("com.example.b", "Browser", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // With no category this one answers only CREATE_SHORTCUT, so it is a shortcut maker and
        // not a launcher app.
        register("com.example.c", "Direct dial", Intent.ACTION_CREATE_SHORTCUT, null);
        fragment = AppSelectFragment.Companion.newInstance(app);
        fragment.setNavigator((Navigator) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Navigator.class},
                (proxy, method, args) -> navigated.add(args)));
        // The fragment is added after all three registrations, so its first load sees them.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void register(String pkg, String label, String action, String category) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        packages.addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(action);
        if (category != null) filter.addCategory(category);
        packages.addIntentFilterForActivity(new ComponentName(pkg, info.name), filter);
    }

    /** Waits for the tab's list to show the labels (the lists load off the main thread). */
    private RecyclerView rows(Class<? extends Fragment> tab, String... labels) throws InterruptedException {
        // Holds the last labels seen, for the failure message.
        List<String> shown = null;
        // Up to 100 rounds of 50 ms of main-looper time plus a 20 ms sleep, so lists filled on
        // other threads can arrive.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (!tab.isInstance(page) || page.getView() == null) continue;
                RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
                shown = new ArrayList<>();
                for (Object item : ((AsyncListDifferDelegationAdapter<?>) list.getAdapter()).getItems()) {
                    shown.add(((ShortcutItem) item).getLabel());
                }
                // The match is exact and ordered; a call with no labels waits for an empty list.
                if (shown.equals(Arrays.asList(labels))) return list;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(tab.getSimpleName() + " shows " + shown + ", not " + Arrays.asList(labels));
    }

    private void tapFirst(RecyclerView list) {
        // Idles the main looper until the first row is bound.
        while (list.findViewHolderForAdapterPosition(0) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsListSortSearchAndHandOnTheTappedApp() throws Exception {
        // Launcher apps are listed by label, with an Icon Changer entry the test does not
        // register; the first, Browser, is tapped.
        tapFirst(rows(SelectShortcutFragment.class, "Browser", "Clock", "Icon Changer"));
        Object[] handed = navigated.get(0);
        assertEquals(app, handed[0]);
        // The handed values are the argument, a FileIcon, a launch intent for the app's main
        // activity and its label.
        assertTrue(handed[1] instanceof Icon2.FileIcon);
        Intent launch = (Intent) handed[2];
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(new ComponentName("com.example.b", "com.example.b.Main"), launch.getComponent());
        assertEquals(new Label.TextLabel("Browser"), handed[3]);

        ((ViewPager2) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The second page lists the shortcut makers.
        rows(SelectAppFragment.class, "Direct dial", "Icon Changer");

        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("CLO", false);
        rows(SelectShortcutFragment.class, "Clock");
        rows(SelectAppFragment.class);

        // after a stop and start the lists are read again
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("", false);
        // Clock is removed while the screen is stopped; after the restart the list is read again
        // and no longer shows it.
        controller.pause().stop();
        packages.removeActivity(new ComponentName("com.example.a", "com.example.a.Main"));
        controller.start().resume();
        rows(SelectShortcutFragment.class, "Browser", "Icon Changer");
    }

    @Test
    public void withoutItsArgumentTheScreenIsLeft() {
        // An AppSelectFragment made without newInstance has no argument and finishes its activity.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppSelectFragment()).commitNow();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void shortcutFromTheMakerIsHandedOn() throws Exception {
        ((ViewPager2) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView list = rows(SelectAppFragment.class, "Direct dial", "Icon Changer");
        tapFirst(list);
        ShadowActivity host = shadowOf((Activity) controller.get());
        // Tapping a maker starts its CREATE_SHORTCUT activity for a result instead of navigating.
        Intent maker = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, maker.getAction());
        assertEquals("com.example.c", maker.getComponent().getPackageName());
        // A cancelled result hands nothing on.
        host.receiveResult(maker, Activity.RESULT_CANCELED, null);
        assertTrue(navigated.isEmpty());

        tapFirst(list);
        maker = host.getNextStartedActivityForResult().intent;
        Intent call = new Intent(Intent.ACTION_CALL).setPackage("com.example.c");
        // The maker's result carries the shortcut intent, name and icon resource in the standard
        // extras.
        Intent result = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mum")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(controller.get(), R.drawable.default_icon));
        host.receiveResult(maker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, navigated.size());
        Object[] handed = navigated.get(0);
        assertEquals(app, handed[0]);
        // The icon comes back as an ExternalResource with the package and full resource name that
        // fromContext stored, marked with DefaultSource.
        assertEquals(new Icon2.ExternalResource(controller.get().getPackageName(), controller.get().getResources().getResourceName(R.drawable.default_icon),
                Icon2.IconSource.DefaultSource.INSTANCE), handed[1]);
        // The shortcut's own intent and name are handed on, not the maker's.
        assertEquals(Intent.ACTION_CALL, ((Intent) handed[2]).getAction());
        assertEquals(new Label.TextLabel("Mum"), handed[3]);
    }
}
