/*
 * Builds a ColorMatrix that shifts red, green and blue by one offset, alpha untouched.
 */
package app.colorfilter;

import android.graphics.ColorMatrix;

// Brightness on a 0..100 scale, 50 neutral: adds (value - 50) * 2.55 to red, green and blue.
public final class BrightnessMatrix extends ColorMatrix {
    public BrightnessMatrix(int value) {
        // Example: 70 gives 51 and 0 gives -127.5; drawn results are clamped to 0..255.
        float offset = (value - 50) * 2.55f;
        set(new float[] {
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
