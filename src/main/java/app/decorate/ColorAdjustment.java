/*
 * Four integer adjustment levels, edited directly or through the getters and setters, are turned
 * on demand into a single Android ColorMatrix by chaining one filter matrix per non-zero level;
 * nothing is cached, so each toColorMatrix call reflects the current values.
 */
package app.decorate;

import android.graphics.ColorMatrix;

import app.colorfilter.BrightnessMatrix;
import app.colorfilter.ContrastMatrix;
import app.colorfilter.HueMatrix;
import app.colorfilter.SaturationMatrix;

// Holds color adjustment values and builds a ColorMatrix from them.
public final class ColorAdjustment {
    // Public: DecorateFragment's seek bar edits these through property references (Kotlin takes no
    // reference to a Java getter/setter pair).
    public int saturation;
    public int brightness;
    public int contrast;
    public int hue;

    public final ColorMatrix toColorMatrix() {
        var matrix = new ColorMatrix();

        // A zero level adds no matrix, so all zeros leave the default identity matrix; postConcat
        // applies the matrices in the order saturation, brightness, contrast, hue.
        if (saturation != 0) {
            matrix.postConcat(new SaturationMatrix(saturation * 7f));
        }

        if (brightness != 0) {
            // For example brightness 4 gives 50 + 20 = 70, and brightness -10 gives 0.
            matrix.postConcat(new BrightnessMatrix(50 + brightness * 5));
        }

        if (contrast != 0) {
            matrix.postConcat(new ContrastMatrix(50 + contrast * 5));
        }

        if (hue != 0) {
            matrix.postConcat(new HueMatrix(50 + hue * 3));
        }

        return matrix;
    }

    public final int getSaturation() {
        return saturation;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final int getContrast() {
        return contrast;
    }

    public final int getHue() {
        return hue;
    }

    public final void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public final void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public final void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public final void setHue(int hue) {
        this.hue = hue;
    }
}
