/*
 * Tests MoreIconPackFragment against a real HTTP endpoint whose base URL it takes from the
 * ICON_STORE_URL_PROPERTY system property. One test runs a local server process and marks one pack
 * as installed through a launcher THEME intent. It then checks that the list shows a header plus
 * only the packs not installed, that icons load and the progress bar hides, and that a tap opens
 * the pack's page in the store app or, failing that, a browser. The other test points at a refused
 * port and checks for the failure toast, a hidden progress bar and an empty list.
 */
package iconpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter;
import com.jy.iconchanger.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreIconPackFragmentTest {
    private Process server;

    /**
     * Runs after every test: the property is cleared so no URL reaches the next test's fragment,
     * and the server process is ended so its port is freed.
     */
    @After
    public void stop() {
        System.clearProperty(MoreIconPackFragment.ICON_STORE_URL_PROPERTY);
        if (server != null) {
            server.destroy();
        }
    }

    /**
     * The property is set before commitNow because commitNow runs the fragment's creation at once,
     * before this method returns.
     */
    private RecyclerView open(AppCompatActivity activity, String storeUrl) {
        System.setProperty(MoreIconPackFragment.ICON_STORE_URL_PROPERTY, storeUrl);
        MoreIconPackFragment fragment = new MoreIconPackFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about 10 seconds. Each round idles the main
     * looper so results posted from network threads get delivered. The assertion fails the test if
     * the condition is still false at the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsTheStorePacksLessTheInstalledOnesAndOpensTheTappedOnesPage() throws Exception {
        // the stand-in server, started as the README says, on any free port
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/iconstore/IconStoreServer.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String url = line.substring(line.indexOf("http://127.0.0.1:"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A ResolveInfo answering the THEME intent with CATEGORY_DEFAULT is how the flat pack
        // counts as installed, so it must not appear in the list.
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.example.iconpack.flat";
        installed.activityInfo.name = "com.example.iconpack.flat.Theme";
        installed.activityInfo.applicationInfo = new ApplicationInfo();
        installed.activityInfo.applicationInfo.packageName = "com.example.iconpack.flat";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.anddoes.launcher.THEME").addCategory(Intent.CATEGORY_DEFAULT), installed);

        RecyclerView list = open(activity, url);
        // Three children are the header and the two packs left after the installed one is dropped.
        waitFor(() -> list.getChildCount() == 3);

        // The adapter's items are compared by equality against a list whose first entry is the
        // header, so order and every field of each MoreIconPackItem matter.
        assertEquals(List.of(MoreIconPackHeader.INSTANCE,
                new MoreIconPackItem("com.example.iconpack.round", "Round Icons", "Example Studio", url + "images/round.png"),
                new MoreIconPackItem("com.example.iconpack.line", "Line Icons", "Demo Design", url + "images/line.png")),
                ((AsyncListDifferDelegationAdapter<?>) list.getAdapter()).getItems());
        assertEquals("Icon packs you can get from the Play Store", ((TextView) list.getChildAt(0)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("Round Icons", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Example Studio", ((TextView) row.findViewById(R.id.developer)).getText().toString());
        // Icons load asynchronously from the server, so the test waits for the drawable rather
        // than checking it at once.
        waitFor(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        String page = "https://play.google.com/store/apps/details?id=com.example.iconpack.round";
        // Activity checks are still off, so this first click records the intent aimed at package
        // com.android.vending even though no such app exists.
        row.performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        // without the Play Store app, the page opens in a browser
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only an https VIEW handler is registered, so with checks on the store-package intent no
        // longer resolves and the fragment has to retry without a package.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        row.performClick();
        Intent inBrowser = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, inBrowser.getDataString());
        // A null package shows the retry is a plain VIEW intent that any matching browser can
        // take.
        assertNull(inBrowser.getPackage());
    }

    @Test
    public void aFailedLoadStopsTheProgressBarAndSaysSo() throws Exception {
        // Binding to port 0 and closing at once yields a port that was free a moment ago, so
        // connecting to it is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        RecyclerView list = open(activity, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A further second of main-looper time lets anything else the failure scheduled run before
        // the final checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Could not load the icon packs", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // No header is added when loading fails, so the adapter holds nothing.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
