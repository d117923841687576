/*
 * Keeps the icon-editing state in static fields shared by the decorate screens, and rebuilds the
 * edited icon from the untouched original whenever a setting changes. setChangedIcon applies its
 * steps in a fixed order, replacing icon at each one: the selected filter, then downscaling,
 * corner rounding, the colour adjustments and finally a border. init resets every setting to its
 * neutral value, and recycle releases the three bitmaps.
 */
package com.jy.application.decorate;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.jy.framework.AppLog;
import com.jy.framework.image.Photoshop;
import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class Decorate {
    static final int FILTER_NONE = 0;
    static final int FILTER_CUSTOM = 1;
    static final int FILTER_GRAYSCALE = 2;
    static final int FILTER_SEPIA = 3;
    static final int FILTER_REVERSE = 4;
    static final int FILTER_BIGBRO = 5;
    static final int FILTER_EDGE = 6;
    static final int FILTER_MONITOR = 7;
    static final int FILTER_NEON = 8;
    static final int FILTER_PIXELATE = 9;


    /**
     * ori_icon is the source every rebuild starts from, icon holds the current result, and
     * filterIcon is the overlay used by FILTER_CUSTOM.
     */
    static Bitmap ori_icon;
    static Bitmap icon;
    static Bitmap filterIcon;

    static int iconSize = 100;
    static int iconEdge = 0;
    static int borderColor = 0;
    static int borderThick = 0;

    /**
     * Colour settings are slider positions from 0 to 100; 50 means unchanged and skips that step
     * in setChangedIcon.
     */
    static int brightness = 50;
    static int contrast = 50;
    static int hue = 50;
    static int saturation = 50;
    static int temperature = 50;
    static int tint = 50;

    static int iconFilter = FILTER_NONE;
    static PorterDuff.Mode filterMode;


    static void setChangedIcon() {

        AppLog.d("DEOCRATE", "change icon");
        // Frees the previous result before starting over, but not when it is the original, which
        // the rebuild still reads.
        if( icon != null && icon != ori_icon){
            icon.recycle();
        }
        icon = ori_icon;
        switch(iconFilter) {
            case FILTER_CUSTOM:
                icon = Photoshop.getCompositeBitmap(icon, filterIcon, filterMode);
                break;

            case FILTER_GRAYSCALE:
                icon = Photoshop.getGrayScaleBitmap(icon);
                break;

            case FILTER_SEPIA:
                icon = Photoshop.getSepiaBitmap(icon);
                break;

            case FILTER_REVERSE:
                icon = Photoshop.getReverseBitmap(icon);
                break;

            case FILTER_BIGBRO:

                icon = AndroidImage.getBigBrotherFilteredImage(icon);
                break;

            case FILTER_EDGE:
                icon = AndroidImage.getEdgeFilteredImage(icon);
                break;

            case FILTER_MONITOR:
                icon = AndroidImage.getMonitorFilteredImage(icon);
                break;

            case FILTER_NEON:
                icon = AndroidImage.getNeonFilteredImage(icon);
                break;

            case FILTER_PIXELATE:
                icon = AndroidImage.getPixelateFilteredImage(icon);
                break;

        }

        // Size is a percentage of the current bitmap, e.g. 75 turns a 192-pixel side into 144;
        // each side is kept at least 1 pixel.
        if (iconSize < 100) {
            int w = icon.getWidth() * iconSize / 100;
            int h = icon.getHeight() * iconSize / 100;
            if (w < 1)
                w = 1;
            if (h < 1)
                h = 1;
            icon = Photoshop.getResizedBitmap(icon, w, h);
        }
        if (iconEdge > 0) {
            // Converts percent to a ratio, e.g. iconEdge 30 gives 0.3.
            float f = ((float) iconEdge) / 100.0f;
            icon = Photoshop.getRoundedBitmap(icon, f);
        }

        if (brightness != 50) {
            // Cubic mapping from slider position to a brightness offset: 0 gives -255, 50 about
            // 1.4 and 100 about 265.7.
            float f = 0.0007f * brightness * brightness * brightness - 0.1034f * brightness * brightness + 8.5473f * brightness - 255;
            icon = Photoshop.adjustBrightnessBitmap(icon, f);
        }
        if (contrast != 50) {
            // Slider 0 gives a factor of 0.1, 50 gives 0.95 and 100 gives 2.8.
            float f = 0.0002f * contrast * contrast + 0.007f * contrast + 0.1f;
            icon = Photoshop.adjustContrastBitmap(icon, f);
        }
        if (hue != 50) {
            // Maps 0..100 linearly to -180..180 degrees, so 50 lands on 0.
            float f = ((360.0f * hue) / 100.0f) - 180.0f;
            icon = Photoshop.adjustHueBitmap(icon, f);
        }
        if (saturation != 50) {
            // Slider 0 gives 0, 50 gives 1.0 and 100 gives 4.5.
            float f = 0.0005f * saturation * saturation - 0.005f * saturation;
            icon = Photoshop.adjustSaturationBitmap(icon, f);
        }
        if (temperature != 50) {
            // Linear mapping: 0 gives 1000, 50 gives 6550 and 100 gives 12100.
            float f = 111.0f * temperature + 1000.0f;
            icon = Photoshop.adjustTemperatureBitmap(icon, f);
        }
        if (tint != 50) {
            icon = Photoshop.adjustSaturationBitmap(icon, tint);
        }

        if( borderThick > 0 ){
            // Thickness is scaled by a tenth, e.g. 20 becomes 2.0.
            float f = ((float)borderThick) * 0.1f;
            icon = Photoshop.getBorderedBitmap(icon, borderColor, f);
        }

    }

    static void init() {

        AppLog.d("DEOCRATE", "init decorate");
        iconSize = 100;
        iconEdge = 0;
        borderColor = 0;
        borderThick = 0;
        brightness = 50;
        contrast = 50;
        hue = 50;
        saturation = 50;
        temperature = 50;
        tint = 50;
        iconFilter = FILTER_NONE;
        // The blend mode falls back to the first PorterDuff mode, and the current icon becomes the
        // custom-filter overlay.
        filterMode = PorterDuff.Mode.values()[0];
        filterIcon = icon;
    }

    public static void recycle(){
        AppLog.d("DEOCRATE", "recycle icons");
        if (icon != null) {
            icon.recycle();
        }

        if (ori_icon != null) {
            ori_icon.recycle();
        }
        if (filterIcon != null) {
            filterIcon.recycle();
        }
    }

}
