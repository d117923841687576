/*
 * Sets saturation to 1 plus percent / 100; e.g. -50 gives 0.5.
 */
package app.colorfilter;

import android.graphics.ColorMatrix;

// Changes the saturation by a percentage: 0 keeps the colours, -100 gives gray, 70 gives 1.7 times.
public final class SaturationMatrix extends ColorMatrix {
    public SaturationMatrix(float percent) {
        setSaturation(1f + percent / 100f);
    }
}
