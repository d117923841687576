/*
 * Hosts the main screen and holds the ShortcutInput that arrives in the "input" extra, then
 * finishes a shortcut, widget or main flow when a child activity returns a result. onCreate reads
 * that input from the intent, or from saved state on recreation, and falls back to
 * ShortcutInput.DEFAULT. It then picks which shortcut-install broadcast action the current home
 * launcher accepts. The ShortcutProvider getters read the input. onActivityResult uses the request
 * code either to hand back a shortcut intent with the captured icon, or to write a row to the
 * widget table and redraw that widget. Fragment swaps arrive as FragmentEvent posts on the bus,
 * which the activity is registered to only between onStart and onStop.
 */
package com.jy.application;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.bitmap.BitmapTransforms;

import com.jy.application.core.IconCapture;
import com.jy.application.core.activity.BaseActivity;
import com.jy.application.core.fragment.BackPressFragment;
import com.jy.application.event.FragmentEvent;
import com.jy.application.lib.ads.AdBannerLoader;
import com.jy.application.lib.ads.AdSetup;
import com.jy.application.lib.model.ShortcutInput;
import com.jy.application.lib.model.ShortcutResult;
import com.jy.application.lib.util.LauncherUtil;
import com.jy.application.ui.MainFragment;
import com.jy.iconchanger.ad.R;
import com.jy.iconchanger.widget.RoomWidgetDbHelper;
import com.jy.framework.image.Convert;
import com.jy.iconchanger.widget.WidgetProvider;

import com.squareup.otto.Subscribe;

import shared.common.util.AdConfig;
import shared.common.util.BusProvider;
import shared.common.util.Logger;

import java.util.List;

public class MainActivity extends BaseActivity implements ShortcutProvider {

    private ShortcutInput inputData;

    private ShortcutResult shortcut;

    /**
     * Resolves the default home activity and stores, through LauncherUtil, the install-shortcut
     * action that launcher should receive. It checks in this order: no usable package (null or the
     * platform package "android") gives the standard action; a receiver for the standard action in
     * that launcher; a receiver for the Trebuchet action. If neither is found, it stores the
     * standard action anyway and shows a one-time warning.
     */
    private static void checkLauncher(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager()
                .resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        String current = resolveInfo.activityInfo.packageName;
        Logger.debug("CheckLauncher", "Current Launcher : " + current);
        if(current == null || current.equalsIgnoreCase("android")) {
            LauncherUtil.setShortcutAction(context, "com.android.launcher.action.INSTALL_SHORTCUT");
            return;
        }
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.setPackage(current);

        // setPackage limits the query to the resolved launcher, so only that launcher's receivers
        // count and receivers in other apps are ignored.
        if(context.getPackageManager().queryBroadcastReceivers(intent, 0).size() != 0) {
            LauncherUtil.setShortcutAction(context, "com.android.launcher.action.INSTALL_SHORTCUT");
            Logger.debug("CheckLauncher", "Launcher Action : com.android.launcher.action.INSTALL_SHORTCUT");
            return;
        }

        intent = new Intent("com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT");
        intent.setPackage(current);

        if(context.getPackageManager().queryBroadcastReceivers(intent, 0).size() != 0) {
            LauncherUtil.setShortcutAction(context, "com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT");
            Logger.debug("CheckLauncher", "Launcher Action : com.cyanogenmod.trebuchet.action.INSTALL_SHORTCUT");
            return;
        }

        // This point is reached only when the launcher declares neither action, so the standard
        // action is kept as a best guess.
        LauncherUtil.setShortcutAction(context, "com.android.launcher.action.INSTALL_SHORTCUT");
        // warn only once per launcher
        if(current.equals(LauncherUtil.getWarnedLauncher(context)))
            return;
        // The launcher is recorded before the dialog is shown, so the warning will not appear
        // again for this package even if the dialog never completes.
        LauncherUtil.setWarnedLauncher(context, current);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(R.string.main_not_support);
        builder.setNegativeButton(android.R.string.ok, null);
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Guards every getter: inputData can be null after onRestoreInstanceState, which applies no
     * fallback. In that case it is reported with Log.wtf and replaced by ShortcutInput.DEFAULT.
     */
    private void ensureInputData() {
        if(inputData == null) {
            Log.wtf(TAG, "mInputData is null");
            inputData = ShortcutInput.DEFAULT;
        }
    }

    /**
     * Builds one widget-table row from the child's result. The icon is taken from IconCapture, not
     * from the intent. Text size defaults to 12 and text color to white when those extras are
     * missing.
     */
    private ContentValues buildWidgetValues(Intent data) {
        Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap icon = IconCapture.getIcon();

        float size = data.getFloatExtra("text_size", 12f);
        int color = data.getIntExtra("text_color", Color.WHITE);
        String bgColor = data.getStringExtra("bg_color");

        // The width and height are captured before any compression, so icon_width and icon_height
        // always hold the uncompressed size.
        int w = icon.getWidth();
        int h = icon.getHeight();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String scaleStr = pref.getString("compress", "100%");
        if(!scaleStr.equals("100%")) {
            // The "compress" preference is a percentage of area. For "50%", f = 0.5 and the side
            // scale is sqrt(0.5) ≈ 0.707, so a 192x192 icon becomes 135x135, about half the
            // pixels. The trailing "%" is stripped before parsing, and a non-numeric value makes
            // parseFloat throw.
            float f = Float.parseFloat(scaleStr.substring(0, scaleStr.length() - 1)) / 100;
            float imageScale = (float) Math.pow(f, 0.5d);
            icon = BitmapTransforms.scaleBitmap(icon, (int) (w * imageScale), (int) (h * imageScale), true, false);
        }
        byte[] b = Convert.bitmapTobyte(icon);

        ContentValues values = new ContentValues();
        values.put("widget_id", getWidgetId());
        values.put("intent", shortcutIntent.toUri(0));
        values.put("icon", b);
        values.put("icon_width", w);
        values.put("icon_height", h);
        values.put("name", name);
        values.put("textsize", size);
        values.put("text_color", color);
        values.put("type", inputData.type);
        // bg_color is written only when the extra is present; otherwise the column is left out of
        // the row.
        if(bgColor != null)
            values.put("bg_color", bgColor);
        // The bitmap is recycled after its bytes are encoded into b; nothing below reads its
        // pixels.
        icon.recycle();
        return values;
    }

    // ================= ShortcutProvider =================

    @Override
    public ShortcutResult getShortcut() {
        return shortcut;
    }

    @Override
    public String getType() {
        ensureInputData();
        return inputData.type;
    }

    @Override
    public int getMode() {
        ensureInputData();
        // Maps the input mode to the request-code constants that onActivityResult switches on. Any
        // mode other than SHORTCUT or WIDGET is treated as ACTION_MAIN.
        switch(inputData.mode) {
            case SHORTCUT:
                return Const.ACTION_SHORTCUT;
            case WIDGET:
                return Const.ACTION_WIDGET;
            default:
                return Const.ACTION_MAIN;
        }
    }

    @Override
    public int getWidgetId() {
        ensureInputData();
        return inputData.widgetId;
    }

    @Override
    public int getSize() {
        ensureInputData();
        return inputData.size;
    }

    @Override
    public void initShortcut(Intent intent) {
        // Replaces any earlier result. The value survives recreation through the "shortcut" key in
        // onSaveInstanceState.
        shortcut = new ShortcutResult(this, intent);
    }

    // ====================Activity===================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case Const.ACTION_MAIN:
                // The main flow closes this activity only when the child succeeded and the "exit"
                // preference is on; otherwise the user stays here.
                if(resultCode == RESULT_OK
                        && PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean("exit", false)) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            case Const.ACTION_SHORTCUT:

                if(resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    // The icon extra is added after setResult, but on the same Intent object that
                    // setResult received, before finish sends the result back.
                    data.putExtra(Intent.EXTRA_SHORTCUT_ICON, IconCapture.getIcon());
                    finish();
                }
                break;

            case Const.ACTION_WIDGET:
                if(resultCode == RESULT_OK && data != null) {
                    ContentValues values = buildWidgetValues(data);

                    SQLiteOpenHelper sql = new RoomWidgetDbHelper(this, 4);
                    SQLiteDatabase db = sql.getWritableDatabase();

                    // Looks up an existing row for this widget id, then updates it or inserts a
                    // new one, so this path leaves at most one row per id.
                    Cursor q = db.query("widget",
                            new String[]{"widget_id"},
                            "widget_id=" + getWidgetId(),
                            null, null, null, null);
                    if(q.moveToNext()) {
                        Logger.warn(TAG, "widget id is already taken");
                        db.update("widget", values,
                                "widget_id=" + getWidgetId(), null);
                    } else {
                        db.insert("widget", null, values);
                    }
                    q.close();
                    db.close();
                    sql.close();

                    AppWidgetManager manager = AppWidgetManager.getInstance(this);
                    // The widget is redrawn only after the row is written and the database is
                    // closed, so the update reads the new values. The id is then returned to the
                    // caller in EXTRA_APPWIDGET_ID.
                    WidgetProvider.doUpdateMain(this, manager, getWidgetId());

                    Intent intent = new Intent();
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        boolean shouldBack =false;

        for(Fragment fragment : fragments) {
            if(fragment instanceof  BackPressFragment && fragment.isVisible()) {
                // The call is placed before "|| shouldBack" so every visible BackPressFragment
                // gets the event even after one has consumed it. The default back action runs only
                // when none consumed it.
                shouldBack = ((BackPressFragment) fragment).onBackPressed() || shouldBack;
            }
        }
        if(!shouldBack)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        AdSetup.init(this);

        // MainFragment is added only on first creation. On recreation the fragment manager
        // restores it, and adding it again would stack a duplicate in main_container.
        if(savedInstanceState == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.main_container, new MainFragment());
            trans.commit();

            inputData = getIntent().getParcelableExtra("input");
        } else {
            inputData = savedInstanceState.getParcelable("input");
            shortcut = savedInstanceState.getParcelable("shortcut");
        }

        if(inputData == null) {
            Logger.error(TAG, new RuntimeException("mInputData is null"));
            inputData = ShortcutInput.DEFAULT;
        }

        // Runs on every creation, including recreation. The warned-launcher check keeps the dialog
        // from repeating.
        checkLauncher(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites the values onCreate already read from the same keys, with no DEFAULT
        // fallback; ensureInputData covers a null here.
        inputData = savedInstanceState.getParcelable("input");
        shortcut = savedInstanceState.getParcelable("shortcut");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, into the ad_content container.
        AdBannerLoader.load(this, (ViewGroup) findViewById(R.id.ad_content),
                AdConfig.AdUnitId.AdBannerMain);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("input", inputData);
        outState.putParcelable("shortcut", shortcut);
    }

    @Subscribe
    public void onShowFragment(FragmentEvent event) {
        // Events for a finishing activity are dropped so no transaction is started on it.
        if(isFinishing())
            return;

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        trans.replace(R.id.main_container, event.getFragment());

        for(androidx.core.util.Pair<View, String> pair : event.getSharedElements())
            trans.addSharedElement(pair.first, pair.second);

        if(event.isAddToBackStack())
            trans.addToBackStack(event.getBackStackName());

        // Bus events can arrive after onSaveInstanceState but before unregistering in onStop, when
        // a plain commit() would throw.
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onShowFragment receives events only while the
        // activity is started.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public int getIconSize() {
        ensureInputData();
        return inputData.iconSize;
    }

    @Override
    public Uri getIconUri() {
        ensureInputData();
        return inputData.iconUri;
    }
}
