/*
 * Builds a ColorMatrix that rotates hue, alpha kept.
 */
package app.colorfilter;

import android.graphics.ColorMatrix;

// Hue on a 0..100 scale, 50 neutral: turns the colours around the gray axis by (value - 50) * 3.6
// degrees, keeping their luminance.
public final class HueMatrix extends ColorMatrix {
    /**
     * Luminance weights summing to 1; every matrix row then sums to 1, so gray pixels come out
     * unchanged at any angle.
     */
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    public HueMatrix(int value) {
        // Example: 75 gives 90 degrees, cos 0 and sin 1; 50 gives 0 and the identity matrix; 0 and
        // 100 give the same half turn.
        double radians = Math.toRadians((value - 50) * 3.6);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        set(new float[] {
                LUM_R + cos * (1 - LUM_R) - sin * LUM_R,
                LUM_G - cos * LUM_G - sin * LUM_G,
                LUM_B - cos * LUM_B + sin * (1 - LUM_B), 0, 0,
                LUM_R - cos * LUM_R + sin * 0.143f,
                LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                LUM_B - cos * LUM_B - sin * 0.283f, 0, 0,
                LUM_R - cos * LUM_R - sin * (1 - LUM_R),
                LUM_G - cos * LUM_G + sin * LUM_G,
                LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0});
    }
}
