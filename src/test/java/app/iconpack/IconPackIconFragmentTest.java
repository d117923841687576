/*
 * Checks IconPackIconFragment against a fake icon pack: the package is installed through the
 * shadow package manager and its resources are read from a prebuilt APK. open hosts the fragment
 * with a Navigator proxy that stores each call's name and arguments in opened. waitFor polls the
 * main looper because the list and its images fill in later. The second test opens a package that
 * is not installed.
 */
package app.iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.Icon2;
import app.icon.IconUtilsKt;
import app.icon.Label;

import com.jy.iconchanger.R;
import com.norvetec.ic.presentation.common.AppArgument;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import navigation.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IconPackIconFragmentTest {
    // src/test/iconpack: res/xml/appfilter names icon_red and icon_missing (no such drawable),
    // assets/appfilter.xml names icon_blue and icon_red again
    private static final String PACK = "com.example.testpack";
    private final AppArgument app = new AppArgument.Default(48, 48);
    private final Intent target = new Intent(Intent.ACTION_MAIN).setPackage("com.example.target");
    private final Label label = new Label.TextLabel("Target");
    /**
     * Each entry holds the method name and the raw argument array of one navigator call.
     */
    private final List<Object[]> opened = new ArrayList<>();

    private IconPackIconFragment open(AppCompatActivity activity, String packageName) {
        IconPackIconFragment fragment = IconPackIconFragment.Companion.newInstance(app, packageName, target, label);
        fragment.setNavigator((Navigator) java.lang.reflect.Proxy.newProxyInstance(Navigator.class.getClassLoader(),
                new Class<?>[]{Navigator.class}, (proxy, method, args) -> opened.add(new Object[]{method.getName(), args})));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Checks up to 200 times, sleeping 25 ms and then running due main-looper tasks, about five
     * seconds in all, and fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsThePackIconsAndHandsTheTappedOneOn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        info.applicationInfo.nonLocalizedLabel = "Test pack";
        shadowOf(activity.getPackageManager()).installPackage(info);
        AssetManager assets = new AssetManager();
        // Resources for the pack come from this APK and are registered under the pack's name, so
        // lookups of that package's resources reach them.
        assets.addAssetPath("target/test-iconpack.apk");
        Resources own = activity.getResources();
        ShadowPackageManager.resources.put(PACK, new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));

        // a name the pack does not hold gives no drawable
        assertNull(IconUtilsKt.getDrawable(new Icon2.ExternalResource(PACK, "icon_missing", new Icon2.IconSource.IconPackSource(PACK)), activity));

        IconPackIconFragment fragment = open(activity, PACK);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // Two rows: the names from both appfilter sources, with icon_red listed once and
        // icon_missing dropped because no drawable has that name.
        waitFor(() -> list.getChildCount() == 2);

        // The toolbar shows the pack's application label, and the progress bar is gone once the
        // list is filled.
        assertEquals("Test pack", ((Toolbar) fragment.requireView().findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.progressBar).getVisibility());
        ImageView first = list.getChildAt(0).findViewById(R.id.imageView);
        // The first row's image is awaited, since it may still be empty when the row appears.
        waitFor(() -> first.getDrawable() != null);
        list.getChildAt(0).performClick();
        assertEquals("openIcon", opened.get(0)[0]);
        // The tapped icon_blue is handed on as an ExternalResource in the pack, between the
        // argument and the untouched launch intent and label.
        assertEquals(List.of(app, new Icon2.ExternalResource(PACK, "icon_blue", new Icon2.IconSource.IconPackSource(PACK)),
                target, label), List.of((Object[]) opened.get(0)[1]));
    }

    @Test
    public void aPackThatIsNotInstalledSaysSoAndGoesBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        open(activity, "com.example.missing");

        // An uninstalled package shows this toast and finishes the host activity.
        assertEquals("Package not found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
