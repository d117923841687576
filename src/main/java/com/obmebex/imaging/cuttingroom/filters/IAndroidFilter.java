/*
 * Single-method contract for filters that turn one AndroidImage into another.
 */
package com.obmebex.imaging.cuttingroom.filters;

import com.obmebex.imaging.cuttingroom.core.AndroidImage;

public interface IAndroidFilter {
	AndroidImage process(AndroidImage image);
}
