/*
 * Exposes BitmapOps to Java as static methods and adds defaults for scaling, bilinear on and
 * source kept. With no @JvmOverloads, Java sees scaleBitmap only with all five arguments; the
 * defaults serve Kotlin callers.
 */
package app.bitmap

import android.graphics.Bitmap

/**
 * Static entry points that delegate to [BitmapOps].
 */
object BitmapTransforms {

    @JvmStatic fun applyMatrix(src: Bitmap, matrix20: FloatArray): Bitmap = BitmapOps.applyMatrix(src, matrix20)

    @JvmStatic fun toGrayscale(src: Bitmap): Bitmap = BitmapOps.toGrayscale(src)

    @JvmStatic fun toSepia(src: Bitmap): Bitmap = BitmapOps.toSepia(src)

    @JvmStatic fun invert(src: Bitmap): Bitmap = BitmapOps.invert(src)

    /**
     * Every argument, including recycleSource, reaches BitmapOps unchanged, so whether src stays
     * usable after this call is decided there.
     */
    @JvmStatic fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int, bilinear: Boolean = true, recycleSource: Boolean = false): Bitmap =
        BitmapOps.scaleBitmap(bitmap, newWidth, newHeight, bilinear, recycleSource)

    /**
     * Sizes are forwarded as given; this wrapper does no range checking of its own, even for zero
     * or negative values.
     */
    @JvmStatic fun computeSampleSize(srcSize: Int, dstSize: Int): Int = BitmapOps.computeSampleSize(srcSize, dstSize)
}
