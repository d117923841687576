/*
 * Drives the app inside Robolectric as a device would, from a JUnit run: it registers fake
 * launcher apps, shortcut makers, icon packs, a home screen and an optional home-screen widget,
 * starts the app's first activity, plays scripted steps and prints the visible view tree with a
 * PNG screenshot. `launch` pushes activity controllers onto `stack`, with `requests` kept index
 * for index beside it. `settle` is called after every start and step. It pumps the main looper,
 * turns the starts, pins, broadcasts and finishes that the app asked for into host actions, and
 * routes results back down the stack. Steps read `top()`, and the answers of outside apps go to
 * the request kept in `outside`.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host here, as the home screen does (the manifest's
 * MAIN/LAUNCHER activity) or with the given intent, plays the given steps, prints the screen's
 * views and texts and writes a screenshot. The host's part: installed apps, starting this app's
 * activities and handing their results back. Not part of the test run (README).
 *
 * System properties: start.class (an activity of the app, started by name), start.action, start.type, start.data, start.extras (k=v,k:int=1,k:bool=true,
 * k:uri=..., k:parcel=class/field=value&...), start.apps (package/Label,... launcher apps on the device), start.makers (package/Label,...
 * apps that offer shortcuts), start.packs (package=apk/Label,... icon packs on the device),
 * start.widget (provider class:widget id, a widget placed on the home screen), start.home (the home
 * screen's package[/the shortcut action it takes, or none]), start.steps (see
 * step()), start.out (PNG path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Application context whose package manager, system services and shadows stand in for the
     * device.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Controllers of the app's running activities; the last one is the visible top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * For each entry of `stack` at the same index, the request it was started for, or null when
     * nothing waits for its result.
     */
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /**
     * The latest outside start made for a result; the pick, icon, made and cancel steps answer
     * this request.
     */
    ShadowActivity.IntentForResult outside;
    /**
     * How many pinned shortcuts have been reported so far, so `settle` announces each new one
     * once.
     */
    private int pinned;
    /**
     * Action of the home screen's shortcut receiver; it stays null when the home takes "none", so
     * no broadcast matches it.
     */
    private String homeTakes;
    /**
     * How many sent broadcasts `settle` has already examined.
     */
    private int broadcasts;
    /** Activities of other apps that were started. */
    final List<Intent> outsideStarts = new ArrayList<>();
    /** Shortcuts the home screen took by the legacy broadcast. */
    final List<Intent> installed = new ArrayList<>();
    /**
     * Zero means no widget was placed, and `print` relies on that.
     */
    private int widgetId;
    /** The placed widget's size: whole home-screen cells of 80 dp. */
    private int widgetWidth, widgetHeight;
    /** What the first activity hands back to the one that started the app. */
    Intent result;
    /**
     * Set together with `result`, only when the last activity leaves the stack.
     */
    int resultCode;

    /**
     * Everything is installed before the first launch, so the app sees the device's apps from its
     * first query. Each step is followed by `settle` so that its effects finish before the next
     * step runs.
     */
    @Test
    public void start() throws Exception {
        // The split is limited to two parts, so a label may hold slashes. Without a label the
        // package name serves as one.
        for (String entry : list("start.apps")) {
            String[] parts = entry.split("/", 2);
            installApp(parts[0], parts.length > 1 ? parts[1] : parts[0], Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        }
        for (String entry : list("start.makers")) {
            String[] parts = entry.split("/", 2);
            installApp(parts[0], parts.length > 1 ? parts[1] : parts[0], Intent.ACTION_CREATE_SHORTCUT, Intent.CATEGORY_DEFAULT);
        }
        for (String entry : list("start.packs")) {
            installPack(entry);
        }
        // Without start.home the home screen is com.example.launcher, and it takes the legacy
        // shortcut action.
        installHome(System.getProperty("start.home", "com.example.launcher"));
        String widget = System.getProperty("start.widget");
        if (widget != null) {
            // "class:id", for example "com.x.Clock:7", places the provider com.x.Clock under
            // widget id 7.
            String[] parts = widget.split(":");
            placeWidget(parts[0], Integer.parseInt(parts[1]));
        }
        launch(startIntent(), null);
        settle();
        // Steps are separated by ';' and blank ones are skipped, so "tap:OK;;back" plays two
        // steps.
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.isBlank()) {
                System.out.println("== step " + step.trim());
                step(step.trim());
                settle();
            }
        }
        print();
    }

    /**
     * With no action and no class, the app's launcher activity is started. Otherwise an intent
     * limited to the app's package is built from the properties and sent to the named class, or to
     * the first activity whose filter matches.
     */
    Intent startIntent() throws Exception {
        String action = System.getProperty("start.action");
        String startClass = System.getProperty("start.class");
        Intent intent;
        if ((action == null || action.isEmpty()) && startClass == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            // The first matching activity is taken, with NEW_TASK as a home screen would add it.
            intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(action).setPackage(app.getPackageName());
            String data = System.getProperty("start.data");
            String type = System.getProperty("start.type");
            // Both go through setDataAndType, because Intent.setData clears the type and setType
            // clears the data.
            if (data != null && type != null) intent.setDataAndType(Uri.parse(data), type);
            else if (data != null) intent.setData(Uri.parse(data));
            else if (type != null) intent.setType(type);
            for (String extra : list("start.extras")) {
                // A typed key drops its suffix, so "count:int=3" puts int 3 under "count", and
                // "on:bool=true" puts boolean true under "on". The split keeps any '=' after the
                // first in the value.
                String[] kv = extra.split("=", 2);
                if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                else if (kv[0].endsWith(":uri")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Uri.parse(kv[1]));
                else if (kv[0].endsWith(":parcel")) intent.putExtra(kv[0].substring(0, kv[0].length() - 7), parcel(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            if (startClass != null) {
                // an activity of the app by its name, as "am start -n" starts it
                intent.setClassName(app, startClass);
            } else {
                // The intent is implicit within the app's package; if several activities match,
                // the first one the package manager returns wins.
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                if (found.isEmpty()) throw new IllegalStateException("no activity of the app takes " + intent);
                intent.setClassName(app, found.get(0).activityInfo.name);
            }
        }
        System.out.println("== start " + intent + " " + intent.getExtras());
        return intent;
    }

    /**
     * class/field=value&...: an object of a class of the app, made with its no-argument
     * constructor, with those public fields (int, Uri, enum or String) set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static android.os.Parcelable parcel(String spec) throws Exception {
        // For example "com.x.Item/n=2&kind=BIG" makes a com.x.Item, sets its int field n to 2 and
        // its enum field kind to BIG. The fields must be public, because getField finds no others.
        String[] parts = spec.split("/", 2);
        Object object = Class.forName(parts[0]).getDeclaredConstructor().newInstance();
        for (String field : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            String[] value = field.split("=", 2);
            java.lang.reflect.Field f = object.getClass().getField(value[0]);
            Class type = f.getType();
            // The value is converted by field type, and any other type gets the text as it is. The
            // class must implement Parcelable, or the cast below throws.
            f.set(object, type == int.class ? Integer.valueOf(value[1]) : type == Uri.class ? Uri.parse(value[1])
                    : type.isEnum() ? Enum.valueOf(type, value[1]) : value[1]);
        }
        return (android.os.Parcelable) object;
    }

    /** An app of the device: an activity taking the action, with the given label. */
    void installApp(String packageName, String label, String action, String category) {
        // The activity's name is the package plus the last segment of the action: package p gets
        // p.MAIN as a launcher app and p.CREATE_SHORTCUT as a shortcut maker, so one package can
        // be both.
        ComponentName component = new ComponentName(packageName, packageName + "." + action.substring(action.lastIndexOf('.') + 1));
        // addActivityIfNotPresent hands back the existing info when the component is already
        // known. The label is set on both the activity and its application, so either lookup shows
        // it.
        android.content.pm.ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The device's home screen (package[/action]): its HOME activity, and a receiver for the
     * action a launcher takes shortcuts by (com.android.launcher.action.INSTALL_SHORTCUT unless
     * given; "none": it takes none).
     */
    void installHome(String entry) {
        String[] parts = entry.split("/", 2);
        // The home activity is "<package>.Home", with MAIN, HOME and DEFAULT, as a query for the
        // home screen expects.
        ComponentName home = new ComponentName(parts[0], parts[0] + ".Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        String takes = parts.length > 1 ? parts[1] : "com.android.launcher.action.INSTALL_SHORTCUT";
        if (!takes.equals("none")) {
            homeTakes = takes;
            // The receiver is "<package>.InstallShortcut" and filters only the action it takes.
            ComponentName receiver = new ComponentName(parts[0], parts[0] + ".InstallShortcut");
            shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
            shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(takes));
        }
    }

    /** A widget of this app placed on the home screen, sized as its appwidget-provider XML says. */
    void placeWidget(String provider, int id) throws Exception {
        widgetId = id;
        ComponentName component = new ComponentName(app, provider);
        // GET_META_DATA is needed for metaData to be filled; its android.appwidget.provider entry
        // names the provider XML resource.
        android.content.pm.ActivityInfo receiver = app.getPackageManager().getReceiverInfo(component, android.content.pm.PackageManager.GET_META_DATA);
        // The parser is moved to its first start tag, the provider element, so the attribute set
        // below reads that element's minWidth, minHeight and configure.
        android.content.res.XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt("android.appwidget.provider"));
        while (xml.getEventType() != android.content.res.XmlResourceParser.START_TAG) xml.next();
        android.util.AttributeSet attrs = android.util.Xml.asAttributeSet(xml);
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = component;
        // The indices 0 and 1 follow the order of this array. A missing size reads as 0 pixels.
        android.content.res.TypedArray sizes = app.obtainStyledAttributes(attrs, new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        info.minWidth = sizes.getDimensionPixelSize(0, 0);
        info.minHeight = sizes.getDimensionPixelSize(1, 0);
        sizes.recycle();
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).bindAppWidgetId(id, component);
        float density = app.getResources().getDisplayMetrics().density;
        // The cells follow ceil((dp + 30) / 70), at 80 dp each. For example, at density 1 a
        // minWidth of 110 gives (110 + 30) / 70 = 2 cells, which is 160 px; at density 2 a
        // minWidth of 220 px is 110 dp, which is 2 cells of 160 px, so 320 px.
        widgetWidth = (int) Math.ceil((info.minWidth / density + 30) / 70) * Math.round(80 * density);
        widgetHeight = (int) Math.ceil((info.minHeight / density + 30) / 70) * Math.round(80 * density);
        // The configure attribute is looked up in the android namespace of the provider element.
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "configure") == null) {
            // a provider without a configure activity is asked to draw the new widget at once
            ((android.content.BroadcastReceiver) Class.forName(provider).getDeclaredConstructor().newInstance()).onReceive(app,
                    new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                            .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        }
    }

    /** The placed widget as the home screen shows it. */
    View widgetView() {
        // Null when the provider never set views for this id. Otherwise the views are measured and
        // laid out exactly at the placed cell size.
        View root = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        if (root == null) return null;
        root.measure(View.MeasureSpec.makeMeasureSpec(widgetWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(widgetHeight, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, widgetWidth, widgetHeight);
        return root;
    }

    /** An icon pack of the device (package=apk/Label): its resources from the apk, its ADW, Apex and GO entries. */
    void installPack(String entry) {
        // "com.p=/dir/icons.apk/Icons" gives package com.p, apk /dir/icons.apk and label Icons.
        // The apk ends at the last '/', so the label cannot contain one.
        String packageName = entry.substring(0, entry.indexOf('='));
        String apkAndLabel = entry.substring(entry.indexOf('=') + 1);
        String[] rest = {apkAndLabel.substring(0, apkAndLabel.lastIndexOf('/')), apkAndLabel.substring(apkAndLabel.lastIndexOf('/') + 1)};
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = rest[1];
        shadowOf(app.getPackageManager()).installPackage(info);
        android.content.res.AssetManager assets = new android.content.res.AssetManager();
        assets.addAssetPath(rest[0]);
        // The pack's resources are stored under its package name in ShadowPackageManager's
        // resources map, built on the app's own display metrics and configuration.
        org.robolectric.shadows.ShadowPackageManager.resources.put(packageName,
                new android.content.res.Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()));
        // THEME and theme are distinct last segments, so these make two separate activities in the
        // pack's package.
        for (String action : new String[] {"com.anddoes.launcher.THEME", "com.gau.go.launcherex.theme"}) {
            installApp(packageName, info.applicationInfo.nonLocalizedLabel.toString(), action, Intent.CATEGORY_DEFAULT);
        }
    }

    /**
     * The activity class is loaded by the component's class name, and setup() takes it through
     * create, start, resume and visible. The request is appended in step with `stack`.
     */
    void launch(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // the activity below is covered: paused and stopped until the new one finishes
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requests.add(request);
    }

    /** Runs the main looper, starts the app's activities that were asked for, hands results back. */
    void settle() throws Exception {
        // Each round handles at most one event and then loops again. Until round 25 it keeps
        // idling even when nothing is pending, so slow background work can still post; after that
        // a quiet round ends it, and 50 rounds is the limit.
        for (int round = 0; round < 50; round++) {
            // The sleep between two idles gives background threads time to post work onto the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            if (top == null) return;
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // each start is listed twice (with and without its request): the twin goes too
            if (next != null) shadowOf(app).getNextStartedActivity();
            // A start aimed at the app's own package becomes a new activity on the stack and keeps
            // its request for the result.
            if (next != null && next.intent.getComponent() != null
                    && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                launch(next.intent, next);
                continue;
            }
            if (next != null) {
                System.out.println("== started outside the app: " + next.intent + (next.requestCode >= 0 ? " (for a result: step pick, made or cancel)" : ""));
                outsideStarts.add(next.intent);
                // A request code of 0 or more means a result is awaited. A later outside request
                // replaces this one.
                if (next.requestCode >= 0) outside = next;
            }
            android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
            // New pins are compared against the count already seen. Pausing and resuming the top
            // stands for the accept dialog that covers it for a moment.
            if (shortcuts.getPinnedShortcuts().size() > pinned) {
                // the launcher's pin dialog comes up over the app and is accepted
                android.content.pm.ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(pinned++);
                System.out.println("== pinned on the home screen: \"" + shortcut.getShortLabel() + "\" " + shortcut.getIntent());
                stack.get(stack.size() - 1).pause().resume();
                continue;
            }
            // Each broadcast is looked at once. Only the home screen's action is recorded, and
            // with `homeTakes` null nothing is.
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (sent.size() > broadcasts) {
                Intent broadcast = sent.get(broadcasts++);
                if (broadcast.getAction() != null && broadcast.getAction().equals(homeTakes)) {
                    // the home screen takes a shortcut by the legacy broadcast
                    installed.add(broadcast);
                    System.out.println("== installed on the home screen: \"" + broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) + "\" "
                            + broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
                }
                continue;
            }
            // The finished activity and its request are removed at the same index, which keeps the
            // two lists aligned.
            if (top.isFinishing()) {
                int index = stack.size() - 1;
                ShadowActivity.IntentForResult request = requests.remove(index);
                stack.remove(index).pause().stop().destroy();
                Activity caller = top();
                System.out.println("== finished " + top.getClass().getSimpleName() + " result " + shadow.getResultCode()
                        + " " + shadow.getResultIntent() + (shadow.getResultIntent() != null ? " " + shadow.getResultIntent().getExtras() : ""));
                // Only the first activity's result is what the app hands back to its starter.
                if (stack.isEmpty()) {
                    resultCode = shadow.getResultCode();
                    result = shadow.getResultIntent();
                }
                if (caller != null) {
                    // it comes back: started again, handed the result, resumed
                    stack.get(stack.size() - 1).restart();
                    // The result is matched to the caller's request through the intent it was
                    // started with. Activities started without a request get none.
                    if (request != null) shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                    stack.get(stack.size() - 1).resume();
                }
                continue;
            }
            // Reached only when this round found nothing to do.
            if (next == null && round >= 25) return;
        }
    }

    /** Plays the steps as start.steps does. */
    StartApp play(String... steps) throws Exception {
        // Each step is settled, as in `start`. Returning this lets calls be chained.
        for (String step : steps) {
            step(step);
            settle();
        }
        return this;
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * tap:<text or @id> (tap:@id>n: its child n), widget:@id (a tap on the home screen's widget), start:<activity class>, type:@id=<text or seek bar value>, menu:<title> (an options menu item), tab:<name> (a TabHost's tab), back, wait:<seconds>; the answer of the outside app
     * started for a result: pick:<file> (a picture), icon:<file> (an icon pack's icon), made:<name>=<uri>
     * (a shortcut) or cancel; home:<label> (a tap on the shortcut the home screen took); rotate (the device turns).
     */
    void step(String step) throws Exception {
        // The root is the showing dialog when there is one, else the top activity's window.
        Activity top = top();
        View root = top != null ? rootView() : null;
        if (step.startsWith("wait:")) {
            // "wait:1.5" waits 1500 ms of real time, settling the app all the while.
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(step.substring(5)) * 1000);
            while (System.currentTimeMillis() < end) {
                // the app's clock goes on as the user waits
                long before = System.currentTimeMillis();
                settle();
                // The looper's clock is moved on by the real time each settle took, so delayed
                // posts and timers come due.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(System.currentTimeMillis() - before));
            }
        } else if (step.startsWith("made:")) {
            // The name comes before the first '=' and the target URI after it. They go in the
            // legacy shortcut extras a maker returns.
            String[] made = step.substring(5).split("=", 2);
            Intent data = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, made[0])
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse(made[1])));
            shadowOf(top).receiveResult(outside.intent, Activity.RESULT_OK, data);
        } else if (step.startsWith("start:")) {
            // an activity of the app by name, as start.class starts one
            launch(new Intent().setClassName(app, step.substring(6)), null);
        } else if (step.startsWith("widget:")) {
            // a tap on the home screen's widget, and the activity of the app it starts
            find(widgetView(), step.substring(7)).performClick();
            // The widget's click starts through the application, so its start is taken from the
            // application's list.
            Intent started = shadowOf(app).getNextStartedActivity();
            System.out.println("== the widget started " + started);
            launch(started, null);
            // The twin record of that same start is drained here, so `settle` does not launch it a
            // second time.
            shadowOf(top()).getNextStartedActivityForResult();
        } else if (step.startsWith("tab:")) {
            // a TabHost's tab by its name (Robolectric draws no tab indicators to tap)
            ((android.widget.TabHost) find(root, "@tabhost")).setCurrentTabByTag(step.substring(4));
        } else if (step.startsWith("menu:")) {
            // the item of the activity's options menu (its overflow) with that title
            android.view.Menu menu = new android.widget.PopupMenu(top, root).getMenu();
            top.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
            for (int i = 0; i < menu.size(); i++) {
                // Every item with exactly that title is run. When none matches, the step does
                // nothing.
                if (menu.getItem(i).getTitle().toString().equals(step.substring(5))) {
                    top.getWindow().performPanelIdentifierAction(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i).getItemId(), 0);
                }
            }
        } else if (step.startsWith("icon:")) {
            // The chosen icon is decoded from the file and returned as a Bitmap under the "icon"
            // extra.
            Intent data = new Intent().putExtra("icon", android.graphics.BitmapFactory.decodeFile(step.substring(5)));
            shadowOf(top).receiveResult(outside.intent, Activity.RESULT_OK, data);
        } else if (step.startsWith("pick:") || step.equals("cancel")) {
            // "cancel" returns RESULT_CANCELED with no data. A pick returns the file's absolute
            // file URI with RESULT_OK.
            Intent data = step.equals("cancel") ? null : new Intent().setData(Uri.fromFile(new File(step.substring(5)).getAbsoluteFile()));
            shadowOf(top).receiveResult(outside.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        } else if (step.startsWith("home:")) {
            // Pinned shortcuts match by short label. A copy of the intent is launched, so the
            // stored intent stays unchanged.
            for (android.content.pm.ShortcutInfo shortcut : app.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts()) {
                if (shortcut.getShortLabel().toString().equals(step.substring(5))) {
                    launch(new Intent(shortcut.getIntent()), null);
                }
            }
            for (Intent shortcut : installed) {
                if (step.substring(5).equals(shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))) {
                    Intent target = new Intent((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
                    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(target, 0);
                    // An implicit target is resolved to the first activity that takes it. Only a
                    // target in the app's own package is launched; anything else is recorded as an
                    // outside start.
                    if (target.getComponent() == null && !found.isEmpty()) target.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
                    if (target.getComponent() != null && app.getPackageName().equals(target.getComponent().getPackageName())) launch(target, null);
                    else {
                        System.out.println("== started outside the app: " + target);
                        outsideStarts.add(target);
                    }
                }
            }
        } else if (step.equals("back")) {
            // A showing dialog takes the back press first. ComponentActivity goes through its
            // dispatcher so that registered back callbacks run.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else if (top instanceof androidx.activity.ComponentActivity) ((androidx.activity.ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
            else top.onBackPressed();
        } else if (step.equals("rotate")) {
            // the device turns: the activity is made again unless it takes the change itself
            android.content.res.Configuration turned = new android.content.res.Configuration(top.getResources().getConfiguration());
            // Configuration orientation 1 is portrait and 2 is landscape, so this swaps them, and
            // the dp width and height are swapped to match.
            turned.orientation = turned.orientation == 2 ? 1 : 2;
            turned.screenWidthDp = top.getResources().getConfiguration().screenHeightDp;
            turned.screenHeightDp = top.getResources().getConfiguration().screenWidthDp;
            // The controller either recreates the activity or passes the change to it, depending
            // on what it declares it handles.
            stack.get(stack.size() - 1).configurationChange(turned);
            // an activity made again is shown in its window, as the first one was
            if (top() != top) stack.get(stack.size() - 1).visible();
        } else if (step.startsWith("tap:")) {
            String key = step.substring(4);
            // "tap:@list>2" finds @list and taps its child 2. A text key must equal a TextView's
            // whole text.
            View view = find(root, key.contains(">") ? key.substring(0, key.indexOf('>')) : key);
            if (view != null && key.contains(">")) view = ((ViewGroup) view).getChildAt(Integer.parseInt(key.substring(key.indexOf('>') + 1)));
            if (view == null) throw new IllegalStateException("nothing to tap: " + step);
            // The tap climbs to the nearest clickable ancestor, but it stops at a child of an
            // AdapterView so that rows get an item click.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                // The position comes from the adapter view itself, and the id from its adapter.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View view = find(root, kv[0]);
            // ProgressBar also covers SeekBar. Any view that is not a ProgressBar is treated as an
            // EditText.
            if (view instanceof android.widget.ProgressBar) ((android.widget.ProgressBar) view).setProgress(Integer.parseInt(kv[1]));
            else ((EditText) view).setText(kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /**
     * The latest dialog wins only while it is showing. With none showing, the top activity must
     * exist.
     */
    private View rootView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /**
     * The search is depth-first, parent before children, and returns the first match. A view that
     * is not VISIBLE hides its whole subtree.
     */
    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (key.startsWith("@") ? key.substring(1).equals(idName(view))
                : view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String idName(View view) {
        try {
            // Ids whose top byte is zero, such as those View.generateViewId makes, have no
            // resource name. A failed lookup also gives null.
            return view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The top activity is shown if there is one. Otherwise the placed widget is shown, and with
     * neither only a line is printed.
     */
    private void print() throws Exception {
        Activity top = top();
        View root;
        if (top != null) {
            root = rootView();
            System.out.println("== screen: " + top.getClass().getName());
        } else if (widgetId != 0) {
            root = widgetView();
            System.out.println("== the app has closed; the home screen's widget " + widgetId + ":");
        } else {
            System.out.println("== the app has closed");
            return;
        }
        dump(root, "");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        File out = new File(System.getProperty("start.out", "target/start/screen.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects a size of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private void dump(View view, String indent) {
        // Hidden views and their children are left out, matching what `find` can reach.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) line.append(" @").append(id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Comma-separated entries are trimmed and blank ones dropped. An unset property gives an empty
     * list.
     */
    private static List<String> list(String property) {
        List<String> items = new ArrayList<>();
        for (String item : System.getProperty(property, "").split(",")) {
            if (!item.isBlank()) items.add(item.trim());
        }
        return items;
    }
}
