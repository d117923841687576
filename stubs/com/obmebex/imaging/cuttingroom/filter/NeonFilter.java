/*
 * Stand-in for the cuttingroom imaging library's NeonFilter (served by no registry): the edges of
 * each colour glow in that colour on black; flat areas turn black.
 */
package com.obmebex.imaging.cuttingroom.filter;

import android.graphics.Color;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class NeonFilter {
    public void apply(AndroidImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] src = image.getPixels().clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int left = src[y * w + Math.max(0, x - 1)];
                int right = src[y * w + Math.min(w - 1, x + 1)];
                int up = src[Math.max(0, y - 1) * w + x];
                int down = src[Math.min(h - 1, y + 1) * w + x];
                image.setPixelArgb(x, y,
                        glow(Color.red(left), Color.red(right), Color.red(up), Color.red(down)),
                        glow(Color.green(left), Color.green(right), Color.green(up), Color.green(down)),
                        glow(Color.blue(left), Color.blue(right), Color.blue(up), Color.blue(down)));
            }
        }
    }

    private static int glow(int left, int right, int up, int down) {
        return Math.min(255, 2 * (Math.abs(right - left) + Math.abs(down - up)));
    }
}
