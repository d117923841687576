/*
 * Draws home-screen widgets from rows of a local SQLite table keyed by widget id. Each row holds a
 * launch intent, an icon image and its size, label text and style, a background drawable name and
 * a widget type. Unconfigured widgets show a placeholder that opens MainActivity's configuration
 * screen for that id, while configured ones get an icon and label that start the stored intent.
 * Subclasses supply the type string passed to that screen, and deleting a widget removes its row.
 */
package com.jy.iconchanger.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.jy.application.activity.MainActivity;
import com.jy.framework.BitmapUtils;
import com.jy.iconchanger.ad.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

public abstract class WidgetProvider extends AppWidgetProvider {

    /**
     * Passed to the configuration screen as the type extra when a widget has no stored row yet.
     */
    abstract protected String getWidgetType();

    private void doUpdateAll(Context context, AppWidgetManager appWidgetManager) {
        // Uses the concrete subclass as the component, so each provider refreshes only its own
        // widgets.
        ComponentName name = new ComponentName(context, this.getClass());
        int ids[] = appWidgetManager.getAppWidgetIds(name);
        for (int id : ids) {
            doUpdate(context, appWidgetManager, id);
        }
    }

    /**
     * Refreshes every widget that has a stored row, across both subclasses, without needing a
     * provider instance; ids are copied out first so the cursor and database are closed before any
     * drawing.
     */
    public static void doUpdateAll2(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        RoomWidgetDbHelper DBHelper = new RoomWidgetDbHelper(context, 4);
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String colmns[] = { "widget_id" };
        Cursor cursor = db.query("widget", colmns, null, null, null, null, null);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        DBHelper.close();
        for (int id : ids) {
            doUpdateMain(context, appWidgetManager, id);
        }
    }

    private void doUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RoomWidgetDbHelper DBHelper = new RoomWidgetDbHelper(context, 4);
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String colmns[] = { "widget_id", "intent", "icon", "icon_width",
                "icon_height", "name", "textsize", "text_color", "bg_color" ,"type"};
        Cursor cursor = db.query("widget", colmns, "widget_id=" + appWidgetId,
                null, null, null, null);
        // At most one row is used; with no row the widget gets the placeholder view instead.
        if (cursor.moveToNext()) {
            doUpdateCursor(context, appWidgetManager, cursor);
        } else {
            // No stored configuration yet: show the maker view that opens the configuration screen
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),
                    MainActivity.class.getName());
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("type", getWidgetType());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Using the widget id as request code keeps each placeholder's pending intent
            // separate, and FLAG_CANCEL_CURRENT replaces any earlier one so the current extras are
            // delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_maker);
            views.setOnClickPendingIntent(R.id.widget_maker_image, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        cursor.close();
        db.close();
        DBHelper.close();
    }

    /**
     * Unlike doUpdate, this leaves a widget with no stored row untouched.
     */
    public static void doUpdateMain(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId) {
        RoomWidgetDbHelper DBHelper = new RoomWidgetDbHelper(context, 4);
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        String colmns[] = { "widget_id", "intent", "icon", "icon_width",
                "icon_height", "name", "textsize", "text_color", "bg_color" , "type"};
        Cursor cursor = db.query("widget", colmns, "widget_id=" + appWidgetId,
                null, null, null, null);
        if (cursor.moveToNext()) {
            doUpdateCursor(context, appWidgetManager, cursor);
        }
        cursor.close();
        db.close();
        DBHelper.close();
    }

    /**
     * Reads columns by position, so the cursor must come from a query whose projection lists
     * widget_id, intent, icon, icon_width, icon_height, name, textsize, text_color, bg_color and
     * type in that order.
     */
    private static void doUpdateCursor(Context context, AppWidgetManager appWidgetManager, 
            Cursor cursor) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The sample preference is kept as a string and parsed here, defaulting to 1 when unset.
        int sample = Integer.parseInt(sp.getString("sample", "1"));
        try {
            final int appWidgetId = cursor.getInt(0);
            final Intent intent = Intent.parseUri(cursor.getString(1), 0);
            Bitmap icon = BitmapUtils.getBitmap(cursor.getBlob(2), sample);
            final int widget_width = cursor.getInt(3);
            final int widget_height = cursor.getInt(4);
            final String name = cursor.getString(5);
            final float textSize = cursor.getFloat(6);
            final int color = cursor.getInt(7);
            final String background_resource= cursor.getString(8);
            final String widget_type= cursor.getString(9);
            // The decoded icon is stretched to the stored width and height, for example 96 by 96
            // pixels, whatever its own size.
            icon = Bitmap.createScaledBitmap(icon, widget_width, widget_height,true);
            // Privileged call intents are turned into dial intents, so tapping opens the dialer
            // with the number instead of placing the call.
            if ("android.intent.action.CALL_PRIVILEGED"
                    .equals(intent.getAction())) {
                intent.setAction(Intent.ACTION_DIAL);
            }
            final PendingIntent launchAppIntent = PendingIntent.getActivity(
                    context, 0, intent, 0);
            // Type sc and any unknown type use the shortcut layout; only bg selects the background
            // layout.
            int layout_id = R.layout.widget_shortcut;
            if (widget_type.equals("sc")) {
                layout_id = R.layout.widget_shortcut;
            } else if (widget_type.equals("bg")) {
                layout_id = R.layout.widget_background;
            }
            RemoteViews views = new RemoteViews(context.getPackageName(),layout_id);
            views.setImageViewBitmap(R.id.widget_icon, icon);
            views.setOnClickPendingIntent(R.id.widget_layout, launchAppIntent);
            int text_view_id = R.id.widget_title;
            // The label view is chosen by type. For bg, widget_title is kept and the background is
            // applied only when the name is non-empty. For sc, the label switches to
            // widget_title_noshadow and the background is always applied. A null background name
            // leaves widget_title without a background.
            if (background_resource == null) {
                // no background resource: keep the default title view
            } else if (widget_type.equals("bg") && (background_resource != null )) {
                text_view_id = R.id.widget_title;
                if (!name.equals("")) {
                    // The stored background name is resolved at draw time to a drawable id in this
                    // package.
                    int resource_id = context
                            .getResources().getIdentifier(
                                    background_resource, "drawable",
                                    context.getPackageName());
                    views.setInt(text_view_id,
                            "setBackgroundResource", resource_id);
                }
            } else if (widget_type.equals("sc") && (background_resource != null )) {
                text_view_id = R.id.widget_title_noshadow;
                int resource_id = context
                        .getResources().getIdentifier(
                                background_resource, "drawable",
                                context.getPackageName());
                views.setInt(text_view_id,
                        "setBackgroundResource", resource_id);
            }
            views.setViewVisibility(text_view_id, View.VISIBLE);
            // The label is padded with one space on each side, so "Mail" shows as " Mail ".
            views.setTextViewText(text_view_id, " "+name+" ");
            views.setTextColor(text_view_id, color);
            views.setFloat(text_view_id, "setTextSize", textSize);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            doUpdate(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // When the first widget of this provider is placed, all of its existing ids are drawn.
        doUpdateAll(context, AppWidgetManager.getInstance(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        RoomWidgetDbHelper DBHelper = new RoomWidgetDbHelper(context, 4);
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        for (int id : appWidgetIds) {
            // Removes the stored row for each deleted widget, so later full refreshes no longer
            // find it.
            db.delete("widget", "widget_id=" + id, null);
        }
        db.close();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(Context context,
            AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
                newOptions);
    }

}
