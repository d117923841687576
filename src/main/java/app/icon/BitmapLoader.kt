/*
 * Maps each kind of icon to a bitmap: drawables are converted, memory icons come from BitmapCache
 * by id, files and URIs are decoded. Any exception while loading becomes null, as does an unlisted
 * icon kind.
 */
package app.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.appcompat.content.res.AppCompatResources
import app.bitmaps.BitmapUtils

/** Loads an icon as a bitmap on the calling thread; null when the icon can't be read. */
class BitmapLoader(private val context: Context) {
    fun load(icon: Icon2): Bitmap? = try {
        when (icon) {
            is Icon2.ExternalResource -> IconUtilsKt.getDrawable(icon, context)?.let(BitmapUtils::toBitmap)
            is Icon2.MemoryIcon -> BitmapCache.INSTANCE.get(icon.id)
            is Icon2.FileIcon -> BitmapFactory.decodeFile(icon.path)
            is Icon2.UriIcon -> context.contentResolver.openInputStream(icon.uri)?.use(BitmapFactory::decodeStream)
            is Icon2.DefaultIcon -> AppCompatResources.getDrawable(context, icon.resourceId)?.let(BitmapUtils::toBitmap)
            else -> null
        }
    } catch (e: Exception) {
        null
    }
}
