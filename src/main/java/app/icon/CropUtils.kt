/*
 * Builds the uCrop intent that CropFragment launches to crop a picked image to a fixed size. When
 * encoding is requested, the source is decoded and re-saved as a PNG in a temp file, and that file
 * becomes the crop source; otherwise the given URI is used directly. The destination is another
 * timestamped PNG temp file. The intent fixes both the aspect ratio and the maximum output size to
 * width by height.
 */
package app.icon

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import app.tracking.AppLogger
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CropUtils {
  suspend fun createCropIntent(
    context: Context,
    uri: Uri,
    width: Int,
    height: Int,
    doEncodeImage: Boolean,
  ): Intent {
    // Encode image and create uCrop base uri
    getLogger().log("crop $uri $doEncodeImage")

    val uriSrc =
      if (doEncodeImage) {
        // If decoding fails, a blank width x height ARGB_8888 bitmap is saved instead, so the crop
        // still receives a source file.
        val bitmap = loadBitmap(context, uri) ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val nameSrc = "${System.currentTimeMillis()}-selected.png"
        val fileSrc = context.createTempFile(nameSrc)
        bitmap.saveBitmap(fileSrc, bitmap.compressionQuality())
        Uri.fromFile(fileSrc)
      } else {
        uri
      }

    val nameDst = "${System.currentTimeMillis()}-crop.png"
    val file = context.createTempFile(nameDst)
    val uriDst = Uri.fromFile(file)

    val options =
      UCrop.Options().also {
        it.setCompressionFormat(Bitmap.CompressFormat.PNG)
      }

    return UCrop
      .of(uriSrc, uriDst)
      .withOptions(options)
      .withMaxResultSize(width, height)
      .withAspectRatio(width.toFloat(), height.toFloat())
      .getIntent(context)
  }

  private fun getLogger(): AppLogger {
    return AppLogger.Companion.logger
  }

  private fun loadBitmap(
    context: Context,
    uri: Uri,
  ): Bitmap? {
    return try {
      // ImageDecoder is used from API 28 onward. Older versions use BitmapFactory, which yields
      // null for undecodable data, and a null stream also yields null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val src = ImageDecoder.createSource(context.contentResolver, uri)
        ImageDecoder.decodeBitmap(src)
      } else {
        context.contentResolver.openInputStream(uri)?.use { input ->
          BitmapFactory.decodeStream(input)
        }
      }
    } catch (e: Exception) {
      getLogger().logMessage(uri.toString(), e)
      null
    }
  }

  /**
   * Steps quality down as byteCount grows. For example, a 4000x3000 ARGB_8888 bitmap is 48,000,000
   * bytes, which is over 30,000,000 but not over 50,000,000, so it gets 70.
   */
  private fun Bitmap.compressionQuality(): Int {
    return when {
      byteCount > 90_000_000 -> 40
      byteCount > 70_000_000 -> 50
      byteCount > 50_000_000 -> 60
      byteCount > 30_000_000 -> 70
      byteCount > 10_000_000 -> 80
      else -> 100
    }
  }

  /**
   * Prefers a "crop" folder in the external cache, then the external Pictures files directory,
   * then a "crop" folder in the internal cache. The mkdir result is not checked, so an already
   * existing folder is fine.
   */
  private fun Context.createTempFile(name: String): File {
    val out =
      externalCacheDir?.let {
        File(it, "crop").also { it.mkdir() }
      } ?: getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(cacheDir, "crop").also { it.mkdir() }
    return File(out, name)
  }

  private suspend fun Bitmap.saveBitmap(
    file: File,
    quality: Int,
  ): Boolean {
    // Writing happens on the IO dispatcher so the suspended caller's thread is not blocked. The
    // Boolean returned is compress's success flag.
    return withContext(Dispatchers.IO) {
      file.outputStream().use { out ->
        compress(Bitmap.CompressFormat.PNG, quality, out)
      }
    }
  }
}
