package app.decorate;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.Matrix;

// Holds scale and rotation values and exports them as an Android Matrix.
public final class TransformMatrix {
    public static final Companion Companion = new Companion(null);
    private final int width;
    private final int height;

    // Public: DecorateFragment's seek bar edits these through property references (Kotlin takes no
    // reference to a Java getter/setter pair).
    public int scale;
    public int rotation;

    public TransformMatrix(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private final float computeScale() {
        // A quadratic with its peak at scale 30, giving a factor of 1.9. Scale 0 gives 1, 10 gives
        // 1.5, 60 gives 1 again, and -10 gives 0.3.
        return scale * -0.001f * scale + scale * 0.06f + 1;
    }

    public final Matrix toMatrix() {
        var out = new Matrix();

        // Moving the center to the origin first makes the rotation (in degrees) and the scale
        // pivot on the center. The last translate moves it back.
        out.postTranslate(-width / 2f, -height / 2f);
        out.postRotate(rotation);
        out.postScale(computeScale(), computeScale());
        out.postTranslate(width / 2f, height / 2f);

        return out;
    }

    public final int getScale() {
        return scale;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
