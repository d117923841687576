/*
 * Stand-in for the cuttingroom imaging library's BlackWhiteFilter (served by no registry): each
 * pixel black or white, by whether its luminance is below or above the middle.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class BlackWhiteFilter {
    public void apply(AndroidImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int lum = (image.getRed(x, y) * 30 + image.getGreen(x, y) * 59 + image.getBlue(x, y) * 11) / 100;
                int v = lum < 128 ? 0 : 255;
                image.setPixelArgb(x, y, v, v, v);
            }
        }
    }
}
