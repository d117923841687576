/*
 * Runs bitmaps through fixed 4x5 colour matrices or rescales them. The three named filters all go
 * through applyMatrix, and computeSampleSize gives a power-of-two divisor.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/** Colour-matrix filters and scaling of bitmaps; each returns a new bitmap. */
object BitmapOps {
    /**
     * setSaturation(0) gives every channel the same weighted sum of red, green and blue, so each
     * pixel turns gray.
     */
    private val GRAYSCALE = ColorMatrix().apply { setSaturation(0f) }.array

    private val SEPIA = floatArrayOf(
        0.393f, 0.769f, 0.189f, 0f, 0f,
        0.349f, 0.686f, 0.168f, 0f, 0f,
        0.272f, 0.534f, 0.131f, 0f, 0f,
        0f, 0f, 0f, 1f, 0f,
    )

    /**
     * Example: red 55 becomes -55 + 255 = 200; alpha passes through.
     */
    private val INVERT = floatArrayOf(
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f,
    )

    /** Draws src through the 4x5 colour matrix given as 20 floats. */
    fun applyMatrix(src: Bitmap, matrix20: FloatArray): Bitmap {
        // ARGB_8888 whatever the source config, so the output always has an alpha channel.
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix20)) }
        Canvas(out).drawBitmap(src, 0f, 0f, paint)
        return out
    }

    fun toGrayscale(src: Bitmap): Bitmap = applyMatrix(src, GRAYSCALE)

    fun toSepia(src: Bitmap): Bitmap = applyMatrix(src, SEPIA)

    fun invert(src: Bitmap): Bitmap = applyMatrix(src, INVERT)

    fun scaleBitmap(src: Bitmap, w: Int, h: Int, bilinear: Boolean, recycleSource: Boolean): Bitmap {
        val out = Bitmap.createScaledBitmap(src, w, h, bilinear)
        // createScaledBitmap may return src itself when the size is unchanged; the identity check
        // keeps that returned bitmap from being recycled.
        if (recycleSource && out !== src) src.recycle()
        return out
    }

    /** The largest power of two that keeps srcSize / sample at least dstSize (1 at least). */
    fun computeSampleSize(srcSize: Int, dstSize: Int): Int {
        var sample = 1
        // Example: 1000 and 200: 500 and 250 pass, 125 fails, so 4. A dstSize of 0 or less skips
        // the loop and gives 1.
        while (dstSize > 0 && srcSize / (sample * 2) >= dstSize) sample *= 2
        return sample
    }
}
