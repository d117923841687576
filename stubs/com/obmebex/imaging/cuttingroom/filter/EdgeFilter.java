/*
 * Stand-in for the cuttingroom imaging library's EdgeFilter (served by no registry): a pencil
 * sketch, dark where the luminance changes (Sobel), white where it is flat.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class EdgeFilter {
    public void apply(AndroidImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] lum = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                lum[y * w + x] = (image.getRed(x, y) * 30 + image.getGreen(x, y) * 59 + image.getBlue(x, y) * 11) / 100;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int gx = at(lum, w, h, x + 1, y - 1) + 2 * at(lum, w, h, x + 1, y) + at(lum, w, h, x + 1, y + 1)
                        - at(lum, w, h, x - 1, y - 1) - 2 * at(lum, w, h, x - 1, y) - at(lum, w, h, x - 1, y + 1);
                int gy = at(lum, w, h, x - 1, y + 1) + 2 * at(lum, w, h, x, y + 1) + at(lum, w, h, x + 1, y + 1)
                        - at(lum, w, h, x - 1, y - 1) - 2 * at(lum, w, h, x, y - 1) - at(lum, w, h, x + 1, y - 1);
                int v = 255 - Math.min(255, Math.abs(gx) + Math.abs(gy));
                image.setPixelArgb(x, y, v, v, v);
            }
        }
    }

    // Reads past the border repeat the edge pixel.
    private static int at(int[] lum, int w, int h, int x, int y) {
        return lum[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }
}
