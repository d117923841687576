/*
 * Runs a widget's configuration. On first creation it refreshes the installed-app list and starts
 * IntermediateActivity for a result, passing a widget flag and the subclass's scale. An OK result
 * is turned into the widget's RemoteViews (click intent, icon, name, text size). The same data is
 * stored as a row in the widget table, the view is pushed through AppWidgetManager, and RESULT_OK
 * is returned with the widget id. Any other result cancels the configuration. The widget id sits
 * in a static field, so every instance of every subclass shares it between onCreate and
 * onActivityResult.
 */
package com.jy.iconchanger.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.jy.iconchanger.GoogleAnalyticsSessionManager;
import com.jy.iconchanger.InstalledAppList;
import com.jy.iconchanger.IntermediateActivity;
import com.jy.util.FileCmds;
import com.jy.util.R;

public abstract class WidgetConfigureParent extends Activity {
    private AppWidgetManager appWidgetManager;
    /**
     * Being static, the id outlives a recreated instance; when the launch intent has no extras it
     * keeps the value an earlier instance stored, or 0 if none did.
     */
    private static int mAppWidgetId;
    
    abstract int getSize();
    /**
     * Sent to IntermediateActivity as the "scale" extra.
     */
    abstract float getScale();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extras carry no id.
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        appWidgetManager = AppWidgetManager.getInstance(this);
        GoogleAnalyticsSessionManager.getInstance(getApplication()).incrementActivityCount();
        // Once, not on each start: the chain's result comes back after a new start.
        if (savedInstanceState != null)
            return;
        InstalledAppList.update(this);
        intent = new Intent(this, IntermediateActivity.class);
        intent.putExtra("widget", true);
        intent.putExtra("scale", getScale());
        // Request code 0 is the only case onActivityResult handles.
        startActivityForResult(intent, 0);
    }     
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back, cancel or any non-OK result reports RESULT_CANCELED, so the host does not add the
        // unconfigured widget.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        
        // With RESULT_OK but any request code other than 0, nothing is built and the activity
        // stays open.
        switch (requestCode) {
        case 0:
            RemoteViews showRemoteView = new RemoteViews(getPackageName(), R.layout.widget);
            // The chain is expected to return EXTRA_SHORTCUT_INTENT, EXTRA_SHORTCUT_ICON or
            // "iconarray", EXTRA_SHORTCUT_NAME and optionally "textsize".
            Intent shortCutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            // Request code 0 and no flags: the framework hands back an existing PendingIntent for
            // any intent equal under Intent.filterEquals, so such widgets share one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, shortCutIntent, 0);
            showRemoteView.setOnClickPendingIntent(R.id.widget_icon,
                    pendingIntent);
            Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            // Fall back to the icon passed as raw bytes
            if (icon == null) {
                byte[] img = data.getByteArrayExtra("iconarray");
                icon = BitmapFactory.decodeByteArray(img, 0, img.length);
            }
            showRemoteView.setImageViewBitmap(R.id.widget_icon, icon);           
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            showRemoteView.setTextViewText(R.id.widget_title, name);
            // Defaults to 13 when "textsize" is absent; setFloat calls
            // TextView.setTextSize(float), which reads the value as scaled pixels.
            float textSize = data.getFloatExtra("textsize", 13);
            showRemoteView.setFloat(R.id.widget_title, "setTextSize", textSize);
            
            // The row keeps everything needed to rebuild this same view.
            RoomWidgetDbHelper helper = new RoomWidgetDbHelper(this, WidgetDBHelper.VERSION);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("widget_id", mAppWidgetId);
            // widget.db's table records a widget's kind where this version kept its size: the
            // nxn widgets are shortcut widgets
            values.put("type", "sc");
            // Stored as a URI string so WidgetProviderParent can rebuild it with
            // Intent.parseUri(..., 0).
            values.put("intent", shortCutIntent.toUri(0));
            values.put("name", name);
            // Stored as bytes via FileCmds; the provider decodes them back with
            // FileCmds.getBitmap.
            values.put("icon", FileCmds.bitmapTobyte(icon));
            values.put("textsize", textSize);
            // Each completed configuration adds a row; onDeleted later removes every row with this
            // widget id.
            db.insert("widget", null, values);
            db.close();
            
            if (appWidgetManager == null)
                appWidgetManager = AppWidgetManager.getInstance(this);
            // The first view is pushed here rather than left to the provider's onUpdate.
            appWidgetManager.updateAppWidget(mAppWidgetId, showRemoteView);
            
            Intent resultValue = new Intent();
            // The host reads the widget id back from this RESULT_OK intent.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    } 
}
