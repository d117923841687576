/*
 * Stand-in for the cuttingroom imaging library's BigBrotherFilter (served by no registry): a
 * hard black-and-white picture with a cold blue cast, like a surveillance screen.
 */
package com.obmebex.imaging.cuttingroom.filter;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public class BigBrotherFilter {
    public void apply(AndroidImage image) {
        // luminance times 1.5, darkened by 60 (red, green) and 20 (blue)
        image.applyColorMatrix(new float[] {
                0.45f, 0.885f, 0.165f, 0, -60,
                0.45f, 0.885f, 0.165f, 0, -60,
                0.45f, 0.885f, 0.165f, 0, -20,
                0, 0, 0, 1, 0});
    }
}
