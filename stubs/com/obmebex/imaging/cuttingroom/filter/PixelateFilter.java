/*
 * Stand-in for the cuttingroom imaging library's PixelateFilter (served by no registry): squares
 * of a sixteenth of the longer side (2 px at least), each filled with its average colour.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class PixelateFilter {
    public void apply(AndroidImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int block = Math.max(2, Math.max(w, h) / 16);
        for (int top = 0; top < h; top += block) {
            for (int left = 0; left < w; left += block) {
                int bottom = Math.min(h, top + block);
                int right = Math.min(w, left + block);
                int r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        r += image.getRed(x, y);
                        g += image.getGreen(x, y);
                        b += image.getBlue(x, y);
                    }
                }
                int n = (bottom - top) * (right - left);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        image.setPixelArgb(x, y, r / n, g / n, b / n);
                    }
                }
            }
        }
    }
}
