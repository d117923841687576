/*
 * Stand-in for the cuttingroom imaging library's InvertFilter (served by no registry): the
 * negative, each colour channel turned to 255 less its value.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class InvertFilter {
    public void apply(AndroidImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setPixelArgb(x, y, 255 - image.getRed(x, y), 255 - image.getGreen(x, y), 255 - image.getBlue(x, y));
            }
        }
    }
}
