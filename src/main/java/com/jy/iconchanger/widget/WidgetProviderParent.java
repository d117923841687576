/*
 * Base provider that rebuilds home-screen widgets from rows of the widget table. onUpdate hands
 * each id to the subclass's updateAppWidget. doUpdate rebuilds one widget from rows matching both
 * its id and a size code; doUpdateAll, also run from onEnabled, rebuilds every stored row. Each
 * rebuild parses the stored intent URI into a click PendingIntent, decodes the icon bytes, sets
 * title and text size, and pushes the RemoteViews through AppWidgetManager. onDeleted removes the
 * rows of deleted widgets so they are no longer rebuilt.
 */
package com.jy.iconchanger.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.jy.util.FileCmds;
import com.jy.util.R;

import java.net.URISyntaxException;

public abstract class WidgetProviderParent extends AppWidgetProvider {
    /**
     * Called once for each id that onUpdate receives.
     */
    protected abstract void updateAppWidget(Context context, 
            AppWidgetManager appWidgetManager, int appWidgetId);
    
    /**
     * Entry point for callers without an AppWidgetManager at hand.
     */
    public final static void doUpdateAll(Context context) {
        doUpdateAll(context, AppWidgetManager.getInstance(context));
    }
    
    private final static void doUpdateAll(Context context, AppWidgetManager appWidgetManager) {
        RoomWidgetDbHelper helper = new RoomWidgetDbHelper(context, WidgetDBHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The getters below read by index in this projection order: 0 widget_id, 2 intent, 3 name,
        // 4 icon, 5 textsize; size (1) is not checked in this method.
        Cursor cursor = db.query("widget", new String[] {"widget_id","size", "intent", "name", "icon", "textsize"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                int widgetId = cursor.getInt(0);
                // A row whose URI fails to parse is skipped without a log; the remaining rows
                // still update.
                Intent intent = Intent.parseUri(cursor.getString(2), 0);
                String name = cursor.getString(3);
                Bitmap icon = FileCmds.getBitmap(cursor.getBlob(4));
                float textSize = cursor.getFloat(5);
                RemoteViews showRemoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                showRemoteView.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
                showRemoteView.setImageViewBitmap(R.id.widget_icon, icon);
                showRemoteView.setTextViewText(R.id.widget_title, name);
                showRemoteView.setFloat(R.id.widget_title, "setTextSize", textSize);
                appWidgetManager.updateAppWidget(widgetId, showRemoteView);
            } catch (URISyntaxException e) {
            }
        }
        cursor.close();
        db.close();
    }
    
    static final void doUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int size) {
        RoomWidgetDbHelper helper = new RoomWidgetDbHelper(context, WidgetDBHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Besides the SQL id filter, the loop requires the size column to equal the caller's size:
        // doUpdate(ctx, mgr, 7, 2) against a row (widget_id 7, size 3) pushes nothing.
        Cursor cursor = db.query("widget", new String[] {"widget_id","size", "intent", "name", "icon", "textsize"}, "widget_id=" + appWidgetId, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                if (appWidgetId == cursor.getInt(0) && size == cursor.getInt(1)) {
                    Intent intent = Intent.parseUri(cursor.getString(2), 0);
                    String name = cursor.getString(3);
                    Bitmap icon = FileCmds.getBitmap(cursor.getBlob(4));
                    float textSize = cursor.getFloat(5);
                    RemoteViews showRemoteView = new RemoteViews(context.getPackageName(), R.layout.widget);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    showRemoteView.setImageViewBitmap(R.id.widget_icon, icon);
                    showRemoteView.setOnClickPendingIntent(R.id.widget_icon, pendingIntent);
                    showRemoteView.setTextViewText(R.id.widget_title, name);
                    showRemoteView.setFloat(R.id.widget_title, "setTextSize", textSize);
                    appWidgetManager.updateAppWidget(appWidgetId, showRemoteView);
                    Log.d("TAG", "updateAppWidget : " + appWidgetId);
                }
            } catch (URISyntaxException e) {
                // Unlike doUpdateAll, a bad URI here is printed as a stack trace.
                e.printStackTrace();
            }
        }
        cursor.close();
        db.close();
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is added, rebuilding every stored widget
        // regardless of size.
        WidgetProviderParent.doUpdateAll(context);
        super.onEnabled(context);
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        RoomWidgetDbHelper helper = new RoomWidgetDbHelper(context, WidgetDBHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Removes every row for each deleted id, duplicates included.
        for (int id: appWidgetIds)
            db.delete("widget", "widget_id=" + id, null);
        db.close();
        super.onDeleted(context, appWidgetIds);
    }
}
