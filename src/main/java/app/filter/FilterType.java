/*
 * Maps each filter choice to a bitmap transformation and applies it through apply. Each constant
 * stores a function set at construction. NONE hands back its input, GRAY_SCALE, SEPIA and REVERSE
 * call BitmapTransforms, and the other five call AndroidImage. The five AndroidImage wrappers
 * throw an exception on a null result instead of passing it on. The functions are untyped, so
 * inputs and outputs are cast to Bitmap.
 */
package app.filter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import app.bitmap.BitmapTransforms;
import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public enum FilterType {
    /**
     * Returns the very same Bitmap object, so callers cannot assume that apply yields a new
     * bitmap.
     */
    NONE(bitmap -> passThrough((Bitmap) bitmap)),
    GRAY_SCALE(bitmap -> applyGrayScale((Bitmap) bitmap)),
    SEPIA(bitmap -> applySepia((Bitmap) bitmap)),
    REVERSE(bitmap -> applyReverse((Bitmap) bitmap)),
    BIG_BROTHER(bitmap -> applyBigBrother((Bitmap) bitmap)),
    EDGE(bitmap -> applyEdge((Bitmap) bitmap)),
    MONITOR(bitmap -> applyMonitor((Bitmap) bitmap)),
    NEON(bitmap -> applyNeon((Bitmap) bitmap)),
    PIXELATE(bitmap -> applyPixelate((Bitmap) bitmap));

    /**
     * Holds the constants in declaration order, built once when the enum class initialises.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * This is a raw Function1 that takes and returns Object, hence the Bitmap casts in each lambda
     * and in apply.
     */
    private final Function1 transform;

    FilterType(Function1 transform) {
        this.transform = transform;
    }

    private static final Bitmap passThrough(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "b");
        return bitmap;
    }

    private static final Bitmap applyGrayScale(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        return BitmapTransforms.toGrayscale(bitmap);
    }

    private static final Bitmap applySepia(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        return BitmapTransforms.toSepia(bitmap);
    }

    private static final Bitmap applyReverse(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        return BitmapTransforms.invert(bitmap);
    }

    private static final Bitmap applyBigBrother(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        Bitmap result = AndroidImage.getBigBrotherFilteredImage(bitmap);
        // Throws if the library returned null, so this path never hands null to apply. The four
        // methods below do the same.
        Intrinsics.checkNotNullExpressionValue(result, "getBigBrotherFilteredImage(...)");
        return result;
    }

    private static final Bitmap applyEdge(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        Bitmap result = AndroidImage.getEdgeFilteredImage(bitmap);
        Intrinsics.checkNotNullExpressionValue(result, "getEdgeFilteredImage(...)");
        return result;
    }

    private static final Bitmap applyMonitor(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        Bitmap result = AndroidImage.getMonitorFilteredImage(bitmap);
        Intrinsics.checkNotNullExpressionValue(result, "getMonitorFilteredImage(...)");
        return result;
    }

    private static final Bitmap applyNeon(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        Bitmap result = AndroidImage.getNeonFilteredImage(bitmap);
        Intrinsics.checkNotNullExpressionValue(result, "getNeonFilteredImage(...)");
        return result;
    }

    private static final Bitmap applyPixelate(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "it");
        Bitmap result = AndroidImage.getPixelateFilteredImage(bitmap);
        Intrinsics.checkNotNullExpressionValue(result, "getPixelateFilteredImage(...)");
        return result;
    }

    /**
     * Rejects a null input before delegating, then casts the function's result back to Bitmap.
     */
    public final Bitmap apply(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        return (Bitmap) transform.invoke(bitmap);
    }
}
