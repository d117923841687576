/*
 * Converts image data into Bitmaps: encoded bytes are decoded through BitmapFactory, and a
 * Drawable is either unwrapped when it is a BitmapDrawable or rendered onto a new ARGB_8888 bitmap
 * of a given size. All entry points are static, and the singleton instance holds no state.
 */
package app.bitmaps;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private BitmapUtils() {
    }

    public static final Bitmap decodeBytes(byte[] b) {
        Intrinsics.checkNotNullParameter(b, "b");
        return decodeBytesWithOptions(b, null);
    }

    public static final Bitmap decodeBytesWithOptions(byte[] b, BitmapFactory.Options options) {
        Intrinsics.checkNotNullParameter(b, "b");
        // decodeByteArray returns null when the bytes cannot be decoded, so the check on the next
        // line throws rather than handing null to the caller.
        Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(b, 0, b.length, options);
        Intrinsics.checkNotNullExpressionValue(bitmapDecodeByteArray, "decodeByteArray(...)");
        return bitmapDecodeByteArray;
    }

    public static final Bitmap drawToBitmap(Drawable d, int width, int height) {
        Intrinsics.checkNotNullParameter(d, "d");
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        // Setting the bounds to the full bitmap size makes the drawable scale to fill it; draw
        // paints only within these bounds.
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmapCreateBitmap;
    }

    public static final Bitmap toBitmap(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // The BitmapDrawable's own bitmap is returned as is, after a non-null check.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            Intrinsics.checkNotNull(bitmap);
        } else {
            // A drawable that reports no intrinsic size returns -1 here, and createBitmap throws
            // for a width or height that is not positive.
            bitmap = drawToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return bitmap;
    }
}
