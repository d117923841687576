/*
 * Stand-in for the cuttingroom imaging library's MonitorFilter (served by no registry): a green
 * phosphor screen, the luminance in green with every second row at half strength.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class MonitorFilter {
    public void apply(AndroidImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int lum = (image.getRed(x, y) * 30 + image.getGreen(x, y) * 59 + image.getBlue(x, y) * 11) / 100;
                if (y % 2 == 1) {
                    lum /= 2;
                }
                image.setPixelArgb(x, y, lum / 4, lum, lum / 4);
            }
        }
    }
}
