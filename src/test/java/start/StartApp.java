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
 * System properties: start.action, start.type, start.data, start.extras (k=v,k:int=1,k:bool=true),
 * start.apps (package/Label,... launcher apps on the device), start.steps (see step()),
 * start.out (PNG path).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();

    @Test
    public void start() throws Exception {
        for (String entry : list("start.apps")) {
            String[] parts = entry.split("/", 2);
            installApp(parts[0], parts.length > 1 ? parts[1] : parts[0]);
        }
        launch(startIntent(), null);
        settle();
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.isBlank()) {
                System.out.println("== step " + step.trim());
                step(step.trim());
                settle();
            }
        }
        print();
    }

    private Intent startIntent() {
        String action = System.getProperty("start.action");
        Intent intent;
        if (action == null || action.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            intent.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(action).setPackage(app.getPackageName());
            String data = System.getProperty("start.data");
            String type = System.getProperty("start.type");
            if (data != null && type != null) intent.setDataAndType(Uri.parse(data), type);
            else if (data != null) intent.setData(Uri.parse(data));
            else if (type != null) intent.setType(type);
            for (String extra : list("start.extras")) {
                String[] kv = extra.split("=", 2);
                if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                else if (kv[0].endsWith(":uri")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Uri.parse(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no activity of the app takes " + intent);
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        System.out.println("== start " + intent + " " + intent.getExtras());
        return intent;
    }

    /** A launcher app of the device: its MAIN/LAUNCHER activity with the given label. */
    private void installApp(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        android.content.pm.ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void launch(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requests.add(request);
    }

    /** Runs the main looper, starts the app's activities that were asked for, hands results back. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            if (top == null) return;
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && app.getPackageName().equals(next.intent.getComponent().getPackageName())) {
                launch(next.intent, next);
                continue;
            }
            if (next != null) System.out.println("== started outside the app: " + next.intent);
            if (top.isFinishing()) {
                int index = stack.size() - 1;
                ShadowActivity.IntentForResult request = requests.remove(index);
                stack.remove(index).pause().stop().destroy();
                Activity caller = top();
                System.out.println("== finished " + top.getClass().getSimpleName() + " result " + shadow.getResultCode()
                        + " " + shadow.getResultIntent() + (shadow.getResultIntent() != null ? " " + shadow.getResultIntent().getExtras() : ""));
                if (caller != null && request != null) {
                    shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                continue;
            }
            if (next == null) return;
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** tap:<text or @id>, type:@id=<text>, back. */
    private void step(String step) {
        Activity top = top();
        View root = rootView();
        if (step.equals("back")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            else ((androidx.activity.ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
        } else if (step.startsWith("tap:")) {
            View view = find(root, step.substring(4));
            if (view == null) throw new IllegalStateException("nothing to tap: " + step);
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) find(root, kv[0])).setText(kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private View rootView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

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
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() throws Exception {
        Activity top = top();
        if (top == null) {
            System.out.println("== the app has closed");
            return;
        }
        View root = rootView();
        System.out.println("== screen: " + top.getClass().getName());
        dump(root, "");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        File out = new File(System.getProperty("start.out", "target/start/screen.png"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private void dump(View view, String indent) {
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

    private static List<String> list(String property) {
        List<String> items = new ArrayList<>();
        for (String item : System.getProperty(property, "").split(",")) {
            if (!item.isBlank()) items.add(item.trim());
        }
        return items;
    }
}
