/*
 * Serves as the base for the app's home-screen widget providers. Each platform callback launches
 * work on an IO coroutine that first moves rows from the old widget table into the newer item
 * form, writing each icon to a file, and then opens the widget database, acts and closes it.
 * Widgets that have a stored row are passed to WidgetStore. Widgets without one show a
 * tap-to-configure layout that opens the splash screen. Subclasses supply a source name, and
 * WidgetProviderBackground gets its own layout and configure flag.
 */
package widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import app.bitmap.BitmapTransforms
import app.bitmaps.BitmapUtils
import app.tracking.AppLogger
import app.widget.db.WidgetItem
import app.widget.db.WidgetItem2
import com.norvetec.ic.R
import com.norvetec.ic.appwidget.WidgetProviderBackground
import com.norvetec.ic.data.room.widget.WidgetDatabase
import com.norvetec.ic.presentation.splash.SplashActivity
import com.jy.application.AppApplication
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseWidgetProvider : AppWidgetProvider() {

    /**
     * Callbacks return as soon as they launch here, so the database and file work finishes after
     * the platform call has returned.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val logger = AppLogger.Companion.logger

    /**
     * Runs at the start of every callback. Converted rows are deleted, so a later run only sees
     * rows still left in the old table. Any exception is logged and stops the loop, and rows
     * converted before it stay converted.
     */
    private fun migrateOldWidgets(context: Context) {
        try {
            val database = AppApplication.getWidgetDatabase(context)
            val oldDao = database.getOldWidgetDao()
            val dao = database.getWidgetDao()

            val oldWidgets = oldDao.getAll()

            if(oldWidgets.isNotEmpty()) {
                // Context.getDir creates the private directory if it is missing. It is the same
                // directory onDeleted clears icon files from.
                val imgFilesDir = context.getDir("widgets", Context.MODE_PRIVATE)

                for(widget in oldWidgets) {
                    // Rows without a widget id, intent or icon cannot be converted; they stay in
                    // the old table and are skipped.
                    if(
                        widget.widgetId == null ||
                        widget.intent == null ||
                        widget.icon == null
                    ) {
                        continue
                    }

                    val dbWidget = createWidgetItem(
                        context,
                        widget,
                        imgFilesDir
                    )

                    // The new row is written before the old one is deleted, and only when conversion
                    // produced an item.
                    if(dbWidget != null) {
                        dao.insert(dbWidget)
                        // Because the delete comes after the insert, an exception thrown by insert
                        // leaves the old row in place for the next callback to try again.
                        oldDao.delete(widget)
                    }
                }
            }
            database.close()
        } catch (ex: Exception) {
            AppLogger.Companion.logger.logException(ex)
        }
    }

    /**
     * Returns null when the widget id or intent is missing. Otherwise it writes the icon to a file
     * named after the widget id, which replaces any earlier file, and returns a new item that
     * stores the file path instead of the icon bytes. Missing fields get defaults: an empty name,
     * text size 12, white text, background "black_50" and type "bg".
     */
    private fun createWidgetItem(
        context: Context,
        widget: WidgetItem,
        imgFilesDir: File
    ): WidgetItem2? {

        val widgetId = widget.widgetId ?: return null
        val intent = widget.intent ?: return null

        val imgFile = File(imgFilesDir, widgetId.toString())
        val out = FileOutputStream(imgFile)

        val iconBitmap = buildIconBitmap(context, widget)
        // Lossless WebP only exists from Android R (API 30) on; older devices use WEBP at quality
        // 100.
        val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bitmap.CompressFormat.WEBP_LOSSLESS
        } else {
            Bitmap.CompressFormat.WEBP
        }
        iconBitmap.compress(format, 100, out)
        out.close()

        return WidgetItem2(
            0,
            widgetId,
            intent,
            imgFile.path,
            widget.name ?: "",
            widget.textSize ?: 12f,
            widget.textColor ?: Color.WHITE,
            widget.bgColor ?: "black_50",
            widget.type ?: "bg",
        )
    }

    /**
     * For each removed widget, it deletes the stored row and the icon file named after that
     * widget's id.
     */
    override fun onDeleted(
        context: Context,
        appWidgetIds: IntArray
    ) {
        scope.launch {
            migrateOldWidgets(context)
            val widgetDb = AppApplication.getWidgetDatabase(context)
            val widgetDao = widgetDb.getWidgetDao()
            for(appWidgetId in appWidgetIds) {
                widgetDao.deleteByWidgetId(appWidgetId)

                val imgFilesDir = context.getDir("widgets", Context.MODE_PRIVATE)
                val imgFile = File(imgFilesDir, appWidgetId.toString())
                if(imgFile.exists())
                    imgFile.delete()
            }
            widgetDb.close()
        }
    }

    /**
     * Redraws every widget instance of this provider class, not only the ids passed to a single
     * update.
     */
    override fun onEnabled(context: Context) {
        scope.launch {
            migrateOldWidgets(context)
            val widgetDb = AppApplication.getWidgetDatabase(context)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateWidgets(context, widgetDb, appWidgetManager)
            widgetDb.close()
        }
    }

    /**
     * If the widget has a stored row, that row is handed on. Otherwise the widget gets a layout
     * whose tap opens the configure screen. Passing appWidgetId as the request code gives each
     * widget its own PendingIntent, so widgets do not overwrite each other's configure intent.
     */
    private fun updateWidget(
        context: Context,
        widgetDb: WidgetDatabase,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        val widget =
            widgetDb.getWidgetDao().get(appWidgetId)

        if(widget != null) {
            updateWidgetById(context, widget)
        } else {
            // Background widgets get the widget_choose_bg layout and pass false to
            // createConfigureIntent; all other providers get widget_layout and pass true.
            if(this is WidgetProviderBackground) {
                val pendingIntent = PendingIntent.getActivity(context, appWidgetId,
                    SplashActivity.createConfigureIntent(context, appWidgetId, this.getSourceName(), false),
                    PendingIntent.FLAG_MUTABLE)

                val views = RemoteViews(context.packageName, R.layout.widget_choose_bg)
                views.setOnClickPendingIntent(R.id.layout, pendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } else {
                val pendingIntent = PendingIntent.getActivity(context, appWidgetId,
                    SplashActivity.createConfigureIntent(context, appWidgetId, this.getSourceName(), true),
                    PendingIntent.FLAG_MUTABLE)

                val views = RemoteViews(context.packageName, R.layout.widget_layout)
                views.setOnClickPendingIntent(R.id.layout, pendingIntent)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    private fun updateWidgets(
        context: Context,
        widgetDb: WidgetDatabase,
        appWidgetManager: AppWidgetManager
    ) {
        // this::class.java is the concrete subclass, so only widgets placed from that provider are
        // listed.
        appWidgetManager
            .getAppWidgetIds(ComponentName(context, this::class.java))
            .forEach { appWidgetId ->
                updateWidget(
                    context,
                    widgetDb,
                    appWidgetManager,
                    appWidgetId
                )
            }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Redraws only the ids the platform passed in, using one database connection for all of
        // them.
        scope.launch {
            migrateOldWidgets(context)
            val widgetDb = AppApplication.getWidgetDatabase(context)
            for (appWidgetId in appWidgetIds) {
                updateWidget(
                    context,
                    widgetDb,
                    appWidgetManager,
                    appWidgetId
                )
            }

            widgetDb.close()
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        // The new size is not used: the widget is drawn again as stored.
        scope.launch {
            migrateOldWidgets(context)
            val widgetDb = AppApplication.getWidgetDatabase(context)
            updateWidget(context, widgetDb, appWidgetManager, appWidgetId)
            widgetDb.close()
        }
    }

    abstract fun getSourceName(): String

    companion object {
        /**
         * Hands the stored item to a new WidgetStore built for this context.
         */
        fun updateWidgetById(context: Context, widgetItem: WidgetItem2) {
            WidgetStore(context).save(widgetItem)
        }

        /**
         * Decodes the stored bytes and rescales them to the stored width and height when both are
         * known and differ. If the result's allocation is still larger than the screen budget, it
         * shrinks both sides by the same ratio.
         */
        private fun buildIconBitmap(
            context: Context,
            widget: WidgetItem
        ): Bitmap {

            val iconWidth: Int? = widget.iconWidth
            val iconHeight: Int? = widget.iconHeight
            val metrics = context.resources.displayMetrics
            // This is 1.45 times the bytes of a full-screen ARGB_8888 bitmap (4 bytes per pixel).
            // On a 1080×2400 screen it gives 1080·2400·4·1.45 = 15,033,600 bytes.
            val maxMemorySize = metrics.widthPixels *
                    metrics.heightPixels *
                    4 * 1.45

            val iconData = widget.icon
            if (iconData == null) {
                return Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
            }

            var iconBitmap: Bitmap = BitmapUtils.decodeBytes(iconData)

            // Scale only when resolution really differs
            if (
                iconWidth != null &&
                iconHeight != null &&
                (iconBitmap.width != iconWidth ||
                        iconBitmap.height != iconHeight)
            ) {
                iconBitmap = BitmapTransforms.scaleBitmap(
                    bitmap = iconBitmap,
                    newWidth = iconWidth,
                    newHeight = iconHeight
                )
            }

            // Memory clamp
            val allocationBytes = iconBitmap.allocationByteCount
            if (allocationBytes > maxMemorySize) {
                // Example: a 20,000,000-byte allocation against a 15,033,600-byte budget gives a
                // ratio of about 0.7517, so a 2000-pixel-wide bitmap is scaled to 1503 pixels
                // wide. The ratio is never above 1 here, so this step only ever shrinks the
                // bitmap.
                val ratio = maxMemorySize * 1.0 / allocationBytes
                iconBitmap = BitmapTransforms.scaleBitmap(
                    bitmap = iconBitmap,
                    newWidth = (iconBitmap.width * ratio).toInt(),
                    newHeight = (iconBitmap.height * ratio).toInt()
                )
            }

            return iconBitmap
        }
    }
}
