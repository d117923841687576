package app.bitmap;

import android.graphics.Bitmap;

/**
 * Static entry points that delegate to {@link BitmapOps}.
 */
public abstract class BitmapTransforms {

    public static final Bitmap applyMatrix(Bitmap src, float[] matrix20) { return BitmapOps.applyMatrix(src, matrix20); }

    public static final Bitmap toGrayscale(Bitmap src) { return BitmapOps.toGrayscale(src); }

    public static final Bitmap toSepia(Bitmap src) { return BitmapOps.toSepia(src); }

    public static final Bitmap invert(Bitmap src) { return BitmapOps.invert(src); }

    /**
     * Every argument, including recycleSource, reaches BitmapOps unchanged, so whether src stays
     * usable after this call is decided there.
     */
    public static final Bitmap scaleBitmap(Bitmap src, int w, int h, boolean bilinear, boolean recycleSource) { return BitmapOps.scaleBitmap(src, w, h, bilinear, recycleSource); }

    /** Default-argument variant of scaleBitmap; mask selects which arguments take their defaults. */
    public static Bitmap scaleBitmap$default(Bitmap src, int w, int h, boolean bilinear, boolean recycleSource, int mask, Object marker) { return BitmapOps.scaleBitmap$default(src, w, h, bilinear, recycleSource, mask, marker); }

    /**
     * Sizes are forwarded as given; this wrapper does no range checking of its own, even for zero
     * or negative values.
     */
    public static final int computeSampleSize(int srcSize, int dstSize) { return BitmapOps.computeSampleSize(srcSize, dstSize); }
}
