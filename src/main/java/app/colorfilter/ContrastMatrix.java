/*
 * Builds a ColorMatrix that scales red, green and blue around 128, alpha untouched.
 */
package app.colorfilter;

import android.graphics.ColorMatrix;

// Contrast on a 0..100 scale, 50 neutral: scales red, green and blue by value / 50 around mid-gray.
public final class ContrastMatrix extends ColorMatrix {
    public ContrastMatrix(int value) {
        float scale = value / 50f;
        // The offset keeps 128 fixed: 100 gives scale 2 and offset -128, so 200 maps to 272,
        // clamped to 255.
        float offset = 128f * (1f - scale);
        set(new float[] {
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }
}
