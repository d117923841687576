/*
 * Keeps a private copy of a source bitmap and, on each render call, paints it into a new bitmap of
 * the same size through the current transform Matrix and ColorMatrix, optionally clipped to a
 * rounded rectangle. The setters only swap in the objects that the next render reads, so they must
 * be called before render to take effect. Each returned bitmap is new and owned by the caller.
 */
package app.decorate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

// Draws a copy of a bitmap with a transform matrix, a color filter and optional rounded corners.
public final class RoundedBitmap {
    public static final Companion Companion = new Companion(null);

    private final Bitmap.Config config;
    private final Bitmap bitmapCopy;
    private final int width;
    private final int height;
    private final Bitmap snapshot;

    // Public: DecorateFragment's seek bar edits it through a property reference (Kotlin takes no
    // reference to a Java getter/setter pair).
    public int radius;
    private Matrix matrix;
    private ColorMatrix colorMatrix;

    public RoundedBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        // Hardware and null configs are replaced by ARGB_8888, since Bitmap.createBitmap refuses
        // the hardware config when render builds its target.
        Bitmap.Config config = bitmap.getConfig();
        if (config == Bitmap.Config.HARDWARE) {
            config = null;
        }
        
        this.config = config == null ? Bitmap.Config.ARGB_8888 : config;

        // The copies are immutable; render only reads them as a source.
        Bitmap copy = bitmap.copy(this.config, false);
        Intrinsics.checkNotNullExpressionValue(copy, "copy(...)");
        this.bitmapCopy = copy;

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        Bitmap copy2 = bitmap.copy(this.config, false);
        Intrinsics.checkNotNullExpressionValue(copy2, "copy(...)");
        this.snapshot = copy2;

        this.matrix = new Matrix();
        this.colorMatrix = new ColorMatrix();
    }

    private final Bitmap createTargetBitmap() {
        Bitmap createBitmap = Bitmap.createBitmap(this.width, this.height, this.config);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        return createBitmap;
    }

    public final Bitmap render() {
        Bitmap targetBitmap = createTargetBitmap();
        Canvas canvas = new Canvas(targetBitmap);

        // The matrix moves both the rounded mask and the bitmap, so the corners follow rotation
        // and scaling.
        canvas.setMatrix(this.matrix);

        Rect rect = new Rect(0, 0, this.width, this.height);
        RectF rectF = new RectF(rect);

        if (this.radius > 0) {
            float min = Math.min(this.bitmapCopy.getWidth(), this.bitmapCopy.getHeight()) / 2.0f;
            // For example, a 100x80 bitmap with radius 10 gives min 40 and a corner radius of 20,
            // and radius 20 reaches the full 40, half the shorter side.
            float cornerRadius = (this.radius * min) / 20;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // This fills the mask shape with the default opaque paint on the empty target.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }

        Paint bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setColorFilter(new ColorMatrixColorFilter(this.colorMatrix));

        if (this.radius > 0) {
            // SRC_IN keeps bitmap pixels only where the mask already drew, clipping them to the
            // rounded shape; with radius 0 there is no mask and the plain draw is kept.
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        canvas.drawBitmap(this.bitmapCopy, 0.0f, 0.0f, bitmapPaint);

        return targetBitmap;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        Intrinsics.checkNotNullParameter(colorMatrix, "<set-?>");
        this.colorMatrix = colorMatrix;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

    public final void setMatrix(Matrix matrix) {
        Intrinsics.checkNotNullParameter(matrix, "<set-?>");
        this.matrix = matrix;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
