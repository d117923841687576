/*
 * Both public loads share one generic path. It queries the package manager for the activities that
 * match an intent and builds one row per activity from the label, the package, a launch intent URI
 * and a cached icon file. The caller's lambda only chooses the row type. Icons are written again
 * on every load.
 */
package datasource

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import app.select.db.SelectAppItem
import app.select.db.SelectShortcutItem
import java.io.File

/**
 * Reads from the package manager the activities that answer an intent: the label, the intent that
 * starts each one, and its icon, written as a PNG file into cacheDir (the rows keep its path).
 */
class PackageIconLoader(private val packageManager: PackageManager, private val cacheDir: File) {

    /** Installed apps with a launcher entry; each intent launches the app as the launcher does. */
    fun loadApps(): List<SelectAppItem> =
        load(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) { label, packageName, intent, iconPath ->
            SelectAppItem(null, label, packageName, intent, iconPath)
        }

    /** Activities that make shortcuts; each intent starts one of them for its result. */
    fun loadShortcuts(): List<SelectShortcutItem> =
        load(Intent(Intent.ACTION_CREATE_SHORTCUT)) { label, packageName, intent, iconPath ->
            SelectShortcutItem(null, label, packageName, intent, iconPath)
        }

    /**
     * Runs the query and the file writes on the calling thread. Flags 0 add no extra matching, and
     * the result keeps the package manager's order.
     */
    private fun <T> load(query: Intent, row: (String, String, String, String?) -> T): List<T> =
        packageManager.queryIntentActivities(query, 0).map { info ->
            val activity = info.activityInfo
            // Copying the query keeps its action and category. Setting the component makes the
            // intent start exactly this activity, not whichever one matches.
            val intent = Intent(query).setComponent(ComponentName(activity.packageName, activity.name))
            // toUri(0) turns the intent into a string the row can store. A null icon path still
            // yields a row.
            row(info.loadLabel(packageManager).toString(), activity.packageName, intent.toUri(0), writeIcon(info))
        }

    /** The icon's file path, or null when the icon cannot be drawn or written. */
    private fun writeIcon(info: ResolveInfo): String? = runCatching {
        // Package and class name together name the file, so each activity has one file and a later
        // load overwrites it. For example, package p with activity p.Main gives p_p.Main.png.
        val file = File(cacheDir, "${info.activityInfo.packageName}_${info.activityInfo.name}.png")
        val bitmap = info.loadIcon(packageManager).toBitmap()
        // PNG is lossless, so the quality of 100 is ignored. use closes the stream even when
        // compress throws, and runCatching then turns the failure into null.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.path
    }.getOrNull()
}
