/*
 * Turns one stored widget2 row into RemoteViews and pushes them to the home-screen widget with the
 * same id. save is the only entry point and builds the whole view afresh on every call, so nothing
 * from an earlier draw carries over.
 */
package widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.widget.db.WidgetItem2
import com.norvetec.ic.R

/**
 * Draws a configured widget from its widget2 row: the icon file, the label in the stored size and
 * colours on the stored background drawable (named by bgColor, e.g. "black_50"), and a tap that
 * starts the stored intent.
 */
class WidgetStore(private val context: Context) {

    fun save(item: WidgetItem2) {
        val views = RemoteViews(context.packageName, R.layout.widget_item)
        views.setImageViewBitmap(R.id.widgetIcon, BitmapFactory.decodeFile(item.iconPath))

        // An empty label shows no text and no background.
        views.setViewVisibility(R.id.widgetLabel, if (item.name.isEmpty()) View.GONE else View.VISIBLE)
        views.setTextViewText(R.id.widgetLabel, item.name)
        // The size is read as scaled pixels, so it follows the user's font scale.
        views.setTextViewTextSize(R.id.widgetLabel, TypedValue.COMPLEX_UNIT_SP, item.textSize)
        views.setTextColor(R.id.widgetLabel, item.textColor)
        // getIdentifier gives 0 when no drawable carries that name, and setBackgroundResource(0)
        // then leaves the label without a background.
        val background = context.resources.getIdentifier(item.bgColor, "drawable", context.packageName)
        views.setInt(R.id.widgetLabel, "setBackgroundResource", background)

        // The widget id as request code keeps one PendingIntent per widget.
        val intent = Intent.parseUri(item.intent, 0)
        val pendingIntent = PendingIntent.getActivity(context, item.widgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.layout, pendingIntent)

        // updateAppWidget replaces the widget's whole view with this one, which is why every part
        // is set above even when it has not changed.
        AppWidgetManager.getInstance(context).updateAppWidget(item.widgetId, views)
    }
}
